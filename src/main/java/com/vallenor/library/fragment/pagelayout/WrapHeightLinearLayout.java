/*
 * A LinearLayout that gives its cards one shared height when the parent does not fix its height.
 * onMeasure works out a card width, measures each child that holds a card view at that width with
 * no height limit, shrinks the description text when a card is too tall, and keeps the tallest
 * result as a cached height. It then measures itself at exactly that height plus padding, capped
 * at twice the child content width. The cache is reused on later passes until resetMeasures clears
 * it, and is recomputed when the last pass had no children.
 */
package com.vallenor.library.fragment.pagelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.vallenor.library.R;
import com.vallenor.library.util.DeviceUtil;

public class WrapHeightLinearLayout extends LinearLayout {
    @SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration", "RedundantSuppression"})
    @SuppressLint("LongLogTag")
    private static final String TAG = WrapHeightLinearLayout.class.getSimpleName();
    private static final boolean DEBUG = false;


    /**
     * Cached content height, where 0 means not yet measured; forcedDefaultHeight marks that the
     * cache holds the 16:9 default from a pass with no children, so the next pass measures again.
     */
    private int height = 0;
    private boolean forcedDefaultHeight = false;

    public WrapHeightLinearLayout(@NonNull Context context) {
        super(context);
    }

    public WrapHeightLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private int measureViewHeight(View v, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        int totalHorizontalPadding = v.getPaddingLeft() + v.getPaddingRight();
        int requestedWidth = layoutParams.width;
        // The child's own horizontal padding is passed as the padding argument to
        // getChildMeasureSpec, and its layout width decides between an exact and a bounded width;
        // the height spec is passed through unchanged.
        int constrainedWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, totalHorizontalPadding, requestedWidth);

        v.measure(constrainedWidthMeasureSpec, heightMeasureSpec);
        int height = v.getMeasuredHeight();
        return height;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredMargin = getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_cards_margin);

        int childContentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // A zero width, as an unspecified spec can give, falls back to the display width.
        if (childContentWidth == 0)
            childContentWidth = DeviceUtil.getDisplayWidth(getContext()) - getPaddingLeft() - getPaddingRight();

        final float PEEKING_RATIO = 0.85f;
        // With a single child use the full width, otherwise narrow it so the next card peeks in
        if (getChildCount() != 1)
            childContentWidth = (int) (childContentWidth * PEEKING_RATIO);

        // Example: a 1000 px spec with 20 px padding on each side gives 960; with three children
        // 0.85 narrows it to 816, and a 16 px margin leaves 816 - 32 = 784 for the card, with a
        // 1632 px height cap and a 459 px 16:9 default.
        int cardContentWidth = childContentWidth - (desiredMargin * 2);

        int maxChildHeight = childContentWidth * 2;
        // Default height at a 16:9 ratio
        int measuredContentHeight = (int) (childContentWidth * 9.0 / 16.0);

        // Children are measured with no height limit, so each reports its full content height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // When the parent gives an EXACTLY height, all of this is skipped and the spec reaches the
        // base class unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            if (height == 0 || forcedDefaultHeight) {

                int maxContentHeight = 0;
                if (getChildCount() > 0) {
                    for (int index = 0; index < getChildCount(); index++) {
                        View child = getChildAt(index);
                        LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        if (lp == null)
                            continue;

                        // The exact width adds the child's own padding to the card width, so its
                        // content gets exactly cardContentWidth.
                        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cardContentWidth + child.getPaddingLeft() + child.getPaddingRight(), MeasureSpec.EXACTLY);

                        int h = measureViewHeight(child, childWidthMeasureSpec, childHeightMeasureSpec);
                        // Only children containing a card view count toward the tallest height;
                        // other children are measured but ignored.
                        AdaptableCardView itemView = (AdaptableCardView) child.findViewById(R.id.card_view);
                        if (itemView != null) {
                            TextView childTitle = (TextView) child.findViewById(R.id.title);
                            TextView childDescription = (TextView) child.findViewById(R.id.description);
                            boolean hasTitle = (childTitle.getVisibility() == View.VISIBLE);
                            boolean hasDescription = (childDescription.getVisibility() == View.VISIBLE);

                            int textWidth = MeasureSpec.getSize(h - child.getPaddingLeft() - child.getPaddingRight());

                            if (hasTitle) {

                                LinearLayout.LayoutParams lpTitle = (LayoutParams) childTitle.getLayoutParams();
                                int textTopPadding = childTitle.getPaddingTop();
                                int textBottomPadding = childTitle.getPaddingBottom();
                                int textTopMargin = lpTitle.topMargin;

                                int textHeight = (int) DeviceUtil.getTextViewHeight(getContext(), "O", childTitle.getTextSize(), childContentWidth);
                            }
                            if (hasDescription) {
                                LinearLayout.LayoutParams lpDescription = (LayoutParams) childDescription.getLayoutParams();
                                int textTopPadding = childDescription.getPaddingTop();
                                int textBottomPadding = childDescription.getPaddingBottom();
                                int textTopMargin = lpDescription.topMargin;

                                float textSize = TextViewCompat.getAutoSizeMaxTextSize(childDescription);
                                int textHeight = (int) DeviceUtil.getTextViewHeight(getContext(), "O", textSize, childContentWidth);
                            }

                            // A card taller than the cap has its description text shrunk and is
                            // measured again, and the new height is the one that counts.
                            if (h > maxChildHeight) {
                                itemView.autoResizeDescriptionTextSize();
                                h = measureViewHeight(child, childWidthMeasureSpec, childHeightMeasureSpec);
                            }
                            maxContentHeight = Math.max(maxContentHeight, h);
                            itemView.fixContentContentHeight();
                        }
                    }
                    // The cache is stored even when no child held a card view; its height of 0
                    // then makes the next pass measure again.
                    forcedDefaultHeight = false;
                } else {
                    maxContentHeight = measuredContentHeight;
                    forcedDefaultHeight = true;
                }
                height = maxContentHeight;
            }

            int totalHeight = height + getPaddingBottom() + getPaddingTop();
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(
                            maxChildHeight, // Exact height, capped at the maximum
                            totalHeight),
                    View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resetMeasures() {
        // Clearing the cache makes the next measure pass recompute; invalidate only schedules a
        // redraw, so the new height applies once the view is next measured.
        height = 0;
        forcedDefaultHeight = false;
        invalidate();
        int childCount = getChildCount();

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Only direct children that are themselves AdaptableCardView are restored.
            if (child instanceof AdaptableCardView) {
                ((AdaptableCardView) child).restoreContentContentHeight();
            }
        }
    }
}
