package com.vallenor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps all touches from its children (e.g. a map shown as a preview) and
 * handles them itself, so a tap anywhere on it runs its own click listener.
 */
public class NoChildEventsLinearLayout extends LinearLayout {

    public NoChildEventsLinearLayout(Context context) {
        super(context);
    }

    public NoChildEventsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoChildEventsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is intercepted from ACTION_DOWN on, so children never receive a touch. This
        // layout's onTouchEvent handles them, and a click listener makes it clickable.
        return true;
    }
}
