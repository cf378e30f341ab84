/*
 * Base holder for page-layout rows. It styles a TextView from a MenuItem's title, colors, size,
 * weight and horizontal placement. It also keeps the row's measured height across state saves in a
 * Bundle, keyed by the entry id. The expected order is storeState, then restoreState, then
 * applyStoredState, which applies the height once. unbindViewEntry drops any pending height and
 * returns the row to wrap_content before reuse.
 */
package com.vallenor.library.fragment.pagelayout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.util.ThemeHelper;

public abstract class AbstractPageLayoutItemHolder<VDB extends ViewDataBinding> extends AreaItemHolder<MenuItem, VDB, PageLayoutAdapter, PageLayoutFragment> {
    @NonNull
    protected final ThemeHelper themeHelper;
    /**
     * Set only by the binding constructor; the ClickTarget constructor leaves it null.
     */
    protected final PageLayoutAdapter pageLayoutAdapter;
    protected ClickTarget clickTarget = null;

    private static final boolean DEBUG = false;
    private static final String TAG = AbstractPageLayoutItemHolder.class.getSimpleName();

    protected String getItemIdPrefix() {
        // Prefix for per-entry Bundle keys, e.g. id "42" gives "42_" and a height key of
        // "42_SAVEDSTATE_HEIGHT".
        return entry.getId() + "_";
    }

    private String getHeightStoreId() {
        return getItemIdPrefix() + "SAVEDSTATE_HEIGHT";
    }

    protected PageLayoutArea getPageLayoutArea() {
        return fragment.getArea();
    }

    /**
     * Pending height in pixels; -1 means nothing is waiting to be applied.
     */
    private int mSavedHeight = -1;

    protected void applyItemStyle(@NonNull final MenuItem section, @NonNull final TextView textView) {
        // TITLE TEXT
        textView.setText(section.getTitle());
        textView.setTextColor(section.getTextColor());

        // The size is taken as raw pixels. Light weight then overrides it to 90%, e.g. 20 px
        // becomes 18 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, section.getTextSize());

        // TITLE BACKGROUND COLOR
        textView.setBackgroundColor(section.getLabelColor());

        switch(section.getTextWeight()) {
            case Light:
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, section.getTextSize() * 0.9f);
                break;

            case Bold:
                textView.setTypeface(null, Typeface.BOLD);
                break;

            case Normal:
            default:
                textView.setTypeface(null, Typeface.NORMAL);
        }

        switch(section.getTextPlacementHorizontal()) {
            case Right:
                textView.setGravity(Gravity.RIGHT);
                break;

            case Center:
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;

            // None and any unrecognised placement fall back to left alignment.
            case Left:
            case None:
            default:
                textView.setGravity(Gravity.LEFT);
                break;
        }
    }

    public AbstractPageLayoutItemHolder(VDB binding, PageLayoutFragment fragment, PageLayoutAdapter adapter) {
        super(binding, fragment);
        this.pageLayoutAdapter = adapter;
        this.themeHelper = adapter.themeHelper;
    }

    public AbstractPageLayoutItemHolder(View itemView, PageLayoutFragment fragment, PageLayoutAdapter adapter, ClickTarget clickTarget) {
        super(itemView, fragment, adapter);
        this.pageLayoutAdapter = null;
        this.themeHelper = adapter.themeHelper;
        this.clickTarget = clickTarget;
    }

    public void applyStoredState() {
        // Zero or negative means no usable height was stored, so the layout height is left as it
        // is.
        if (mSavedHeight <= 0) {
            // nothing stored, keep the current height
        } else {
            itemView.getLayoutParams().height = mSavedHeight;
            // Cleared after use so the stored height is applied only once and not again on later
            // calls.
            mSavedHeight = -1;
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        // A missing key yields -1, so a later applyStoredState does nothing.
        mSavedHeight = savedInstanceState.getInt(getHeightStoreId(), -1);
    }

    public void storeState(Bundle outState) {
        // A height of zero means the view has not been measured yet; nothing is recorded then. The
        // value is still kept in memory when outState is null.
        if (itemView.getMeasuredHeight() > 0) {
            mSavedHeight = itemView.getMeasuredHeight();

            if (outState != null) {
                outState.putInt(getHeightStoreId(), mSavedHeight);
            }
        }
    }

    @Override
    public void unbindViewEntry() {
        super.unbindViewEntry();

        mSavedHeight = -1;
        // Resets to wrap_content so a recycled row does not keep a fixed height from its previous
        // entry.
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
