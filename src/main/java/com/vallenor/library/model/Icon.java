package com.vallenor.library.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.util.ThemeHelper;

/**
 * An icon drawn from a glyph of the FontAwesome font (the code points of FontAwesome 4, e.g.
 * 0xF015 "home"). Icons are plain values, created in static initialisers without a Context; the
 * drawables are made on demand, each a new instance that callers may tint.
 */
public class Icon {
    private static final String TAG = Icon.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final float DEFAULT_SIZE_DP = 24;

    /**
     * Loaded once on first use; access goes through the synchronized getTypeface.
     */
    private static Typeface fontAwesome;

    /**
     * Where the glyph comes from.
     */
    public enum TYPE {
        FONTAWESOME_FONT
    }

    /**
     * The size of the icon at each place of the UI, in dp.
     */
    public enum SIZE {
        ABOUT_US_BUTTON(36),
        MORE_ITEM(24),
        FLOAT_ACTION_BUTTON(24),
        EVENT_CALENDAR(28),
        ACTIVITY_ICON(24),
        PAGELAYOUT_LISTVIEW(24),
        PAGELAYOUT_STACKED_HALF(40),
        PAGELAYOUT_STACKED_FULL(48),
        PAGELAYOUT_STACKED_THIRD(32),
        PAGELAYOUT_STACKED_FEATURE(56),
        PLAYER_BUTTON(32),
        PRAYERWALL_ICON(24),
        DRAWER_ITEM(24),
        ACTION_MENU(24);

        private final float dp;

        SIZE(float dp) {
            this.dp = dp;
        }

        public float getDp() {
            return dp;
        }
    }

    private final TYPE type;
    private final int codePoint;

    /**
     * The code point is only turned into characters when a drawable is made, so an invalid one
     * fails there, not here.
     */
    public Icon(TYPE type, int codePoint) {
        this.type = type;
        this.codePoint = codePoint;
    }

    public TYPE getType() {
        return type;
    }

    public int getCodePoint() {
        return codePoint;
    }

    /**
     * The glyph as a drawable of that size (a default size for null), in black.
     */
    public Drawable getDrawable(SIZE size) {
        return getDrawable(size, DEFAULT_COLOR);
    }

    /**
     * The glyph as a drawable of that size (a default size for null), in that ARGB colour.
     */
    public Drawable getDrawable(SIZE size, int color) {
        final float dp = size != null ? size.getDp() : DEFAULT_SIZE_DP;
        // Code points above 0xFFFF become a surrogate pair, so the glyph string may hold two
        // chars. The size in dp is rounded to whole pixels.
        return new GlyphDrawable(getTypeface(), new String(Character.toChars(codePoint)), Math.round(ThemeHelper.dipToPixels(dp)), color);
    }

    /**
     * Sets the icon on an action bar item, in the colour that reads on the church's toolbar.
     */
    public void setAsMenuIcon(Church church, MenuItem item) {
        if (item == null) {
            return;
        }
        // Without a church, white for the toolbar; the sub-menu variant falls back to black.
        item.setIcon(getDrawable(SIZE.ACTION_MENU, church != null ? church.getNavBarComplementaryColor() : Color.WHITE));
    }

    /**
     * Sets the icon on an item of a pop-up (sub) menu, in the church's theme colour.
     */
    public void setAsSubMenuIcon(Church church, MenuItem item) {
        if (item == null) {
            return;
        }
        item.setIcon(getDrawable(SIZE.ACTION_MENU, church != null ? church.getThemeColor() : DEFAULT_COLOR));
    }

    /**
     * Synchronized so that threads calling at the same time load the font only once. Needs the
     * application instance to exist.
     */
    private static synchronized Typeface getTypeface() {
        if (fontAwesome == null) {
            final Context context = LibApplication.getInstance();
            fontAwesome = ResourcesCompat.getFont(context, R.font.fontawesome);
        }
        return fontAwesome;
    }

    /**
     * Draws one glyph centred in its bounds, as large as the bounds allow. Supports alpha, a
     * colour filter and tinting.
     */
    private static class GlyphDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        private final Rect glyphBounds = new Rect();
        private final String glyph;
        private final int sizePx;
        private ColorFilter colorFilter;
        private ColorStateList tint;
        private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
        private ColorFilter tintFilter;

        GlyphDrawable(Typeface typeface, String glyph, int sizePx, int color) {
            this.glyph = glyph;
            this.sizePx = sizePx;
            paint.setTypeface(typeface);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            // Bounds start at the intrinsic size, so the drawable draws even if the caller never
            // sets bounds.
            setBounds(0, 0, sizePx, sizePx);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            final Rect bounds = getBounds();
            // Empty bounds would give a text size of zero, so nothing is drawn.
            if (bounds.isEmpty()) {
                return;
            }
            float textSize = Math.min(bounds.width(), bounds.height());
            paint.setTextSize(textSize);
            // Some glyphs are wider than high; shrink those to the bounds' width.
            final float width = paint.measureText(glyph);
            if (width > bounds.width()) {
                // For example, bounds 48 px wide and a glyph measuring 60 px at size 48 give 48 ×
                // 48 / 60 = 38.4.
                textSize = textSize * bounds.width() / width;
                paint.setTextSize(textSize);
            }
            // Measured after any shrinking, so the centring below uses the final text size.
            paint.getTextBounds(glyph, 0, glyph.length(), glyphBounds);
            // An explicit colour filter wins; the tint applies only when none is set.
            paint.setColorFilter(colorFilter != null ? colorFilter : tintFilter);
            // drawText takes the baseline. The glyph's centre lies above the baseline (negative
            // y), so subtracting it places the glyph's visual centre at the centre of the bounds.
            canvas.drawText(glyph, bounds.exactCenterX(), bounds.exactCenterY() - glyphBounds.exactCenterY(), paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return sizePx;
        }

        @Override
        public int getIntrinsicHeight() {
            return sizePx;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public int getAlpha() {
            return paint.getAlpha();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }

        @Override
        public ColorFilter getColorFilter() {
            return colorFilter;
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            this.tint = tint;
            updateTintFilter();
            invalidateSelf();
        }

        @Override
        public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
            // Null restores SRC_IN, which keeps the glyph's shape and alpha and replaces its
            // colour with the tint.
            this.tintMode = tintMode != null ? tintMode : PorterDuff.Mode.SRC_IN;
            updateTintFilter();
            invalidateSelf();
        }

        @Override
        public boolean isStateful() {
            // Only a state-dependent tint list makes the framework pass state changes here.
            return tint != null && tint.isStateful();
        }

        @Override
        protected boolean onStateChange(int[] state) {
            if (tint != null) {
                updateTintFilter();
                // True reports that the look may have changed, so the view redraws.
                return true;
            }
            return false;
        }

        private void updateTintFilter() {
            tintFilter = tint != null
                    ? new PorterDuffColorFilter(tint.getColorForState(getState(), tint.getDefaultColor()), tintMode)
                    : null;
        }

        @Override
        public int getOpacity() {
            // The glyph covers only part of its bounds, so the drawable is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
