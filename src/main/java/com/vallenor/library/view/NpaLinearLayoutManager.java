package com.vallenor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager without predictive item animations ("Npa"), which keeps RecyclerView from
 * failing with "Inconsistency detected" when an adapter's data changes under a running animation.
 */
public class NpaLinearLayoutManager extends LinearLayoutManager {

    public NpaLinearLayoutManager(Context context) {
        super(context);
    }

    public NpaLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NpaLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // false turns off the pre-layout pass that animates items moving in from off screen or out
        // of it. Adds and removes still animate in place.
        return false;
    }
}
