package com.vallenor.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Facts about the device: network, telephony, display and this app.
 */
public final class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();
    private static final boolean DEBUG = false;

    private DeviceUtil() {
    }

    /**
     * True when the device has a connected network.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the device can place phone calls.
     */
    public static boolean hasPhoneAbility(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package may declare no version name.
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getAppVersion()", e);
            return "";
        }
    }

    /**
     * Display width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Display height in pixels.
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height in pixels of the text laid out in a TextView of that width and text size (both
     * pixels); e.g. "O" gives the height of one line.
     */
    public static float getTextViewHeight(Context context, String text, float textSizePx, int widthPx) {
        final TextView textView = new TextView(context);
        // Pixels, so the size is not scaled again as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        textView.setText(text);
        // The theme's default padding would add to the height; only the text is measured.
        textView.setPadding(0, 0, 0, 0);
        // AT_MOST wraps the text at widthPx; a negative width is clamped to 0.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(widthPx, 0), View.MeasureSpec.AT_MOST);
        // Unbounded height, so all wrapped lines count.
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * True when the activity keeps no history: declared with android:noHistory, or started with
     * FLAG_ACTIVITY_NO_HISTORY.
     */
    public static boolean isActivityNoHistory(Context context, Activity activity) {
        final Intent intent = activity.getIntent();
        // The launch flag is checked first; it needs no package lookup.
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
            return true;
        }
        try {
            // The android:noHistory attribute of the manifest entry.
            final ActivityInfo info = context.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return (info.flags & ActivityInfo.FLAG_NO_HISTORY) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity the package manager does not know counts as keeping history.
            return false;
        }
    }
}
