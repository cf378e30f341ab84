/*
 * CardView whose layout can be switched at runtime. Two methods turn uniform auto-sizing on or off
 * for the descendant with id `description`. The other two set the card and each direct child to
 * match_parent or wrap_content height. Each method changes one aspect, so callers pair them, e.g.
 * fixContentContentHeight with restoreContentContentHeight.
 */
package com.vallenor.library.fragment.pagelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;

import com.vallenor.library.R;

public class AdaptableCardView extends CardView {
    private static final boolean DEBUG = false;
    private static final String TAG = AdaptableCardView.class.getSimpleName();

    public AdaptableCardView(@NonNull Context context) {
        super(context);
    }

    public AdaptableCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptableCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void autoResizeDescriptionTextSize() {
        // Assumes a descendant with id `description` exists; findViewById returns null otherwise.
        TextView textView = findViewById(R.id.description);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // Layout and redraw are requested so the new auto-size mode takes effect on the next pass.
        requestLayout();
        invalidate();
    }

    public void fixContentContentHeight() {
        // Needs layout params already set by a parent. setLayoutParams is called again so the
        // height change triggers a relayout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        // Only direct children are changed; deeper descendants keep their own heights.
        for (int i = 0; i < getChildCount(); i++) {
            View child =
                    getChildAt(i);
            params = child.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            child.setLayoutParams(params);
        }
    }

    public void fixDescriptionTextSize() {
        TextView textView = findViewById(R.id.description);
        // AUTO_SIZE_TEXT_TYPE_NONE switches off auto-sizing, undoing
        // autoResizeDescriptionTextSize.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);

        requestLayout();
        invalidate();
    }

    public void restoreContentContentHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            params = child.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            child.setLayoutParams(params);
        }
    }
}
