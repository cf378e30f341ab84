/*
 * A GridLayoutManager that reports no support for predictive item animations, so RecyclerView
 * animates adapter changes without them. Each constructor only passes its arguments to
 * GridLayoutManager.
 */
package com.vallenor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A GridLayoutManager without predictive item animations ("Npa"); see NpaLinearLayoutManager.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NpaGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false holds whatever item animator the RecyclerView uses, so no change to the
     * animator brings predictive animations back.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
