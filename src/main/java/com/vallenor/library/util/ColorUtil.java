package com.vallenor.library.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * Colour helpers.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * True when white text reads better than black on the colour (perceived brightness under
     * one half).
     */
    public static boolean isDarkColor(@ColorInt int color) {
        // E.g. pure red gives 0.299 (dark, white text); yellow (255, 255, 0) gives 0.886 (light).
        final double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness < 0.5;
    }

    /**
     * The colour with its alpha set to the fraction (0 transparent to 1 opaque), e.g. .2f.
     */
    @ColorInt
    public static int setAlpha(@ColorInt int color, float alpha) {
        // Clamped to 0..1 first; e.g. .2f gives alpha 51.
        final int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
