/*
 * Each instance method reads the theme colour and its complementary colour from the activity's
 * church at call time, falling back to dark grey and white, and pushes them into text colours,
 * tints, colour filters and elevations of the given views. Static methods convert dp to pixels and
 * lazily build shared Glide bitmap transformations. Varargs setters skip null entries, and
 * single-view setters return early on a null view. The shadowed-colour and complementary-text
 * methods instead choose black or white from the brightness of a colour.
 */
package com.vallenor.library.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.button.MaterialButton;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.model.Church;

/**
 * Applies the current church's colours to views of an activity. The church is read at each call,
 * so the helper follows the activity when it switches churches.
 */
public class ThemeHelper {
    private static final String TAG = ThemeHelper.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Corner radii and elevation in dp, turned into pixels through dipToPixels where they are
     * used.
     */
    private static final float SMALL_CORNER_RADIUS_DP = 4;
    private static final float BIG_CORNER_RADIUS_DP = 12;
    private static final float SHADOW_ELEVATION_DP = 4;

    /**
     * One instance of each transformation is shared by all callers, created on first request under
     * the class lock because the getters are static synchronized.
     */
    private static Transformation<Bitmap> centerCrop;
    private static Transformation<Bitmap> smallRoundedCorners;
    private static Transformation<Bitmap> bigRoundedCorners;

    private final LibAbstractActivity activity;

    public ThemeHelper(LibAbstractActivity activity) {
        this.activity = activity;
    }

    /**
     * Dp to pixels at the device's density.
     */
    public static float dipToPixels(float dp) {
        // Uses Resources.getSystem() display metrics, so no Context is needed; for example 4 dp at
        // density 2.0 gives 8 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static synchronized Transformation<Bitmap> getCenterCropTransformation() {
        if (centerCrop == null) {
            centerCrop = new CenterCrop();
        }
        return centerCrop;
    }

    /**
     * Rounded corners for thumbnails.
     */
    public static synchronized Transformation<Bitmap> getSmallRoundedCornersTransformation() {
        if (smallRoundedCorners == null) {
            // RoundedCorners takes whole pixels, so the radius is rounded and kept at least 1 so
            // that a very low density cannot produce a zero radius.
            smallRoundedCorners = new RoundedCorners(Math.max(1, Math.round(dipToPixels(SMALL_CORNER_RADIUS_DP))));
        }
        return smallRoundedCorners;
    }

    /**
     * Rounded corners for featured banners.
     */
    public static synchronized Transformation<Bitmap> getBigRoundedCornersTransformation() {
        if (bigRoundedCorners == null) {
            // For example 12 dp at density 3.0 gives a radius of 36 px.
            bigRoundedCorners = new RoundedCorners(Math.max(1, Math.round(dipToPixels(BIG_CORNER_RADIUS_DP))));
        }
        return bigRoundedCorners;
    }

    private Church getChurch() {
        return activity != null ? activity.getChurch() : null;
    }

    private int getThemeColor() {
        final Church church = getChurch();
        // With no activity or no church, dark grey is the theme colour.
        return church != null ? church.getThemeColor() : Color.DKGRAY;
    }

    private int getThemeComplementaryColor() {
        final Church church = getChurch();
        // The complementary colour comes from the church as configured, not from a computation;
        // the white fallback pairs with the dark grey fallback.
        return church != null ? church.getThemeComplementaryColor() : Color.WHITE;
    }

    private static int complementary(@ColorInt int color) {
        // Picks white or black from perceived brightness; for example yellow (255, 255, 0) gives
        // (0.299*255 + 0.587*255)/255 = 0.886, not under 0.5, so black.
        return ColorUtil.isDarkColor(color) ? Color.WHITE : Color.BLACK;
    }

    /**
     * Text in the theme colour.
     */
    public void setChurchThemeColor(TextView... views) {
        final int color = getThemeColor();
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    /**
     * Flat buttons: text and icons (compound drawables) in the theme colour.
     */
    public void setChurchButtonTheme(Button... buttons) {
        final int color = getThemeColor();
        for (Button button : buttons) {
            if (button != null) {
                button.setTextColor(color);
                tintCompoundDrawables(button, color);
            }
        }
    }

    /**
     * A filled button: background in the theme colour, text and icons in its complementary colour.
     */
    public void setComplementaryChurchButtonTheme(Button button) {
        if (button == null) {
            return;
        }
        final int complementary = getThemeComplementaryColor();
        // A background tint recolours the button's existing background drawable and keeps its
        // shape, instead of replacing it with a flat colour.
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(getThemeColor()));
        button.setTextColor(complementary);
        tintCompoundDrawables(button, complementary);
    }

    /**
     * Outlined material buttons: text, icon, stroke and ripple in the theme colour.
     */
    public void setChurchMaterialButtonTheme(MaterialButton... buttons) {
        final ColorStateList color = ColorStateList.valueOf(getThemeColor());
        for (MaterialButton button : buttons) {
            if (button != null) {
                button.setTextColor(color);
                button.setIconTint(color);
                button.setStrokeColor(color);
                button.setRippleColor(color);
            }
        }
    }

    /**
     * A filled material button: background in the theme colour, text and icon in its complementary
     * colour.
     */
    public void setChurchMaterialButtonComplementaryTheme(MaterialButton button) {
        if (button == null) {
            return;
        }
        final ColorStateList complementary = ColorStateList.valueOf(getThemeComplementaryColor());
        button.setBackgroundTintList(ColorStateList.valueOf(getThemeColor()));
        button.setTextColor(complementary);
        button.setIconTint(complementary);
    }

    /**
     * Delegates to setChurchThemeColor, so titles get the same theme colour and the same skipping
     * of null views.
     */
    public void setDialogTitlesTextColor(TextView... views) {
        setChurchThemeColor(views);
    }

    /**
     * An icon on a raised circle of the theme colour, the icon in the complementary colour.
     */
    public void setBackgroundShadowedColor(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        final int color = getThemeColor();
        // Only positive explicit layout sizes count; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // become 0, so the circle has no intrinsic size and the view's own bounds decide how large
        // it is drawn.
        final int width = imageView.getLayoutParams() != null && imageView.getLayoutParams().width > 0 ? imageView.getLayoutParams().width : 0;
        final int height = imageView.getLayoutParams() != null && imageView.getLayoutParams().height > 0 ? imageView.getLayoutParams().height : 0;
        imageView.setBackground(Utils.drawCircle(imageView.getContext(), width, height, color));
        // SRC_IN keeps the icon's alpha shape but fills it with black or white chosen from the
        // circle colour, not with the church's configured complementary colour.
        imageView.setColorFilter(new PorterDuffColorFilter(complementary(color), PorterDuff.Mode.SRC_IN));
        ViewCompat.setElevation(imageView, dipToPixels(SHADOW_ELEVATION_DP));
    }

    /**
     * A raised button filled with the colour, its text in a colour that reads on it.
     */
    public void setBackgroundShadowedColor(@ColorInt int color, Button button) {
        if (button == null) {
            return;
        }
        // This overload takes its colour from the caller rather than the church, and picks the
        // text colour from that colour's brightness.
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color));
        button.setTextColor(complementary(color));
        ViewCompat.setElevation(button, dipToPixels(SHADOW_ELEVATION_DP));
    }

    /**
     * Text in white or black, whichever reads on the background colour.
     */
    public void setComplementaryTextColor(@ColorInt int backgroundColor, TextView textView) {
        if (textView != null) {
            textView.setTextColor(complementary(backgroundColor));
        }
    }

    public void setProgressBarTheme(ProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        final ColorStateList color = ColorStateList.valueOf(getThemeColor());
        // Both the indeterminate and the determinate tint are set, so spinning and filling bars
        // take the theme colour alike.
        progressBar.setIndeterminateTintList(color);
        progressBar.setProgressTintList(color);
    }

    /**
     * Both the relative (start/end) and the absolute (left/right) sets are tinted, since a
     * button's icons may have been set either way.
     */
    private static void tintCompoundDrawables(TextView view, @ColorInt int color) {
        final Drawable[] drawables = view.getCompoundDrawablesRelative();
        final Drawable[] absolute = view.getCompoundDrawables();
        for (Drawable[] set : new Drawable[][]{drawables, absolute}) {
            for (Drawable drawable : set) {
                if (drawable != null) {
                    // mutate() gives the drawable its own state, so the colour filter does not
                    // spread to other views that share the same drawable resource.
                    drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }
}
