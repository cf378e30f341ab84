package com.vallenor.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.vallenor.library.LibApplication;

import org.json.JSONObject;
import org.w3c.dom.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Assorted helpers: HTML text, colours from XML, small drawables, the soft keyboard, files and
 * URLs.
 */
public final class Utils {
    /**
     * Log tag of this class.
     */
    private static final String TAG = Utils.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Text that already carries its own line or block markup.
     */
    private static final Pattern HTML_BLOCK_TAG = Pattern.compile("(?i)<\\s*(br|p|div|ul|ol|li|h[1-6]|table|blockquote)\\b");

    /**
     * Characters not allowed in file names on the devices' file systems.
     */
    private static final Pattern INVALID_FILENAME_CHARS = Pattern.compile("[\\\\/:*?\"<>|\\p{Cntrl}]");
    /**
     * Counted in characters, the kept extension included; see satinizeFilename.
     */
    private static final int MAX_FILENAME_LENGTH = 120;

    /**
     * Bitmap.compress quality, on a scale of 0 to 100.
     */
    private static final int JPG_QUALITY = 90;

    private Utils() {
    }

    /**
     * The HTML as styled text; null gives empty text.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // Html.fromHtml is never given null; null and "" both give empty text.
        final String source = html != null ? html : "";
        // FROM_HTML_MODE_LEGACY renders like the one-argument call below, which is deprecated from
        // N on, so every API level shows the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * Turns text written in the XML with plain line breaks (the church description, alert
     * messages) into HTML for fromHtml: the line breaks become &lt;br/&gt;. Text that has its own
     * HTML line or block tags is kept as it is. Null gives "".
     */
    public static String getPreformattedFromXML(String text) {
        if (text == null) {
            return "";
        }
        // Line ends are made "\n" before the replace, so "a\r\nb" gives "a<br/>b" and a lone "\r"
        // still breaks the line.
        final String trimmed = text.replace("\r\n", "\n").replace('\r', '\n').trim();
        // One block tag anywhere keeps the whole text as it is; its plain line breaks then render
        // as spaces in fromHtml.
        if (HTML_BLOCK_TAG.matcher(trimmed).find()) {
            return trimmed;
        }
        return trimmed.replace("\n", "<br/>");
    }

    /**
     * The colour in the element's attribute ("#RRGGBB", "#AARRGGBB", "#RGB", with or without
     * "#"), else the colour resource.
     */
    @ColorInt
    public static int decodeHexColor(Context context, Element element, String attributeName, @ColorRes int defaultColorRes) {
        // DOM getAttribute gives "" for a missing attribute, so a missing value and an empty one
        // both fall to the default.
        final String value = element != null ? element.getAttribute(attributeName).trim() : "";
        if (value.length() > 0) {
            String hex = value.startsWith("#") ? value.substring(1) : value;
            // A "0x" prefix is accepted after the "#" too, e.g. "#0xFF8800".
            if (hex.startsWith("0x") || hex.startsWith("0X")) {
                hex = hex.substring(2);
            }
            try {
                if (hex.length() == 3) {
                    // Each digit is doubled: "F80" becomes "FF8800".
                    hex = new String(new char[]{hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2)});
                }
                if (hex.length() == 6) {
                    // Six digits get full alpha: "FF8800" gives 0xFFFF8800.
                    return 0xFF000000 | Integer.parseInt(hex, 16);
                }
                if (hex.length() == 8) {
                    // Parsed as a long because alpha above 7F overflows Integer.parseInt. The cast
                    // keeps the low 32 bits: "80FF8800" gives 0x80FF8800.
                    return (int) Long.parseLong(hex, 16);
                }
            } catch (NumberFormatException e) {
                // falls back to the default
            }
            // Reached on parse failures and on any length other than 3, 6 or 8.
            Log.w(TAG, "decodeHexColor() bad colour " + attributeName + "=\"" + value + "\"");
        }
        return ContextCompat.getColor(context, defaultColorRes);
    }

    /**
     * A filled circle (oval) of that size and colour.
     */
    public static Drawable drawCircle(Context context, int widthPx, int heightPx, @ColorInt int color) {
        // OvalShape fills its bounds, so the shape is a circle only when the width equals the
        // height.
        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        // Views use the intrinsic size when they size the drawable.
        circle.setIntrinsicWidth(widthPx);
        circle.setIntrinsicHeight(heightPx);
        circle.getPaint().setColor(color);
        circle.getPaint().setAntiAlias(true);
        return circle;
    }

    /**
     * Hides the soft keyboard from the activity's focused view (or its window).
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still names the window to hide
            // from.
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyboard(view, activity);
    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void focusEditText(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request, and the system may decline it.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isEmailValid(String email) {
        // Only the match ignores surrounding spaces; the caller's string is unchanged.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Where the http(s) URL leads after its redirects; the URL itself when it is blank, not
     * http(s), or cannot be reached. Does network I/O: call it off the main thread.
     */
    public static String getRedirectUrl(String url) {
        // Null and blank URLs come back as they are, so null stays null.
        if (StringUtils.isBlank(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        try {
            final LibApplication app = LibApplication.getInstance();
            // Uses the app loader's client when the application object exists, otherwise a default
            // client.
            final OkHttpClient client = app != null ? app.getLoader().getHttpClient() : new OkHttpClient();
            // HEAD fetches headers only. OkHttp follows redirects by default, so
            // response.request() is the last request of the chain.
            final Request request = new Request.Builder().url(url).head().build();
            try (Response response = client.newCall(request).execute()) {
                // Any status, an error status included, still gives the final URL; only an
                // exception gives back the input.
                return response.request().url().toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "getRedirectUrl() " + url + ": " + e);
            return url;
        }
    }

    /**
     * A map of names to integers stored in the preferences as a JSON object under the key, e.g.
     * {"post1":3}; empty when the key is missing or unreadable.
     */
    public static Map<String, Integer> loadIntegerMap(SharedPreferences prefs, String key) {
        final Map<String, Integer> map = new HashMap<>();
        final String json = prefs.getString(key, null);
        if (StringUtils.isBlank(json)) {
            return map;
        }
        try {
            final JSONObject object = new JSONObject(json);
            final Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                final String name = keys.next();
                // A value that is not a number ends the loop, and the entries read before it stay
                // in the map.
                map.put(name, object.getInt(name));
            }
        } catch (Exception e) {
            Log.w(TAG, "loadIntegerMap() " + key + " not readable", e);
        }
        return map;
    }

    /**
     * Writes the bitmap to the file as a JPEG.
     */
    public static void saveAsJPG(Bitmap bitmap, File file) throws IOException {
        // try-with-resources closes the stream on failure too; the file is created or emptied even
        // when compress fails.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, out)) {
                throw new IOException("Bitmap not written to " + file);
            }
        }
    }

    /**
     * (sic) The name with the characters file systems refuse replaced by "_", trimmed and cut to
     * a safe length (keeping its extension).
     */
    public static String satinizeFilename(String name) {
        if (name == null) {
            return "";
        }
        // Control characters are replaced as well, so a tab becomes "_". Trimming comes after the
        // replacement.
        final String clean = INVALID_FILENAME_CHARS.matcher(name).replaceAll("_").trim();
        if (clean.length() <= MAX_FILENAME_LENGTH) {
            return clean;
        }
        // Too long: the base name is cut, a short extension (".mp3") is kept.
        final int dot = clean.lastIndexOf('.');
        // dot > 0: a leading dot, as in ".hidden", is not an extension. An extension is at most 10
        // characters, its dot included.
        final String extension = dot > 0 && clean.length() - dot <= 10 ? clean.substring(dot) : "";
        // Example: a 150-character name ending in ".mp3" becomes its first 116 characters plus
        // ".mp3", 120 in all.
        return clean.substring(0, MAX_FILENAME_LENGTH - extension.length()) + extension;
    }
}
