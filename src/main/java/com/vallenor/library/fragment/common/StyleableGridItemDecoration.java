/*
 * Spaces the cells of a two-column grid so that the outer gaps match the gaps between cells, and
 * shrinks each gap by the shadow size so card shadows fill part of it. Offsets are worked out
 * again from the area's margin and drop-shadow flag on every call.
 */
package com.vallenor.library.fragment.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.util.ThemeHelper;

public class StyleableGridItemDecoration extends RecyclerView.ItemDecoration {

    static private final String TAG = "StyleableGridItemDecoration";
    static private final boolean DEBUG = false;

    private final AbstractStylableFeedArea area;

    public StyleableGridItemDecoration(AbstractStylableFeedArea i_area) {
        super();
        area = i_area;
    }

    protected int getAdapterItemCount(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getAdapter().getItemCount();
    }

    protected int getAdapterPosition(View view, RecyclerView parent, RecyclerView.State state) {
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getAbsoluteAdapterPosition();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = getAdapterPosition(view, parent, state);  // presumes grid of 2
        long adapterItemCount = getAdapterItemCount(view, parent, state);  // presumes grid of 2

        int margin = area.getMargin();
        boolean showDropShadow = area.isShowTextDropShadow();

        float[] elevations = StylableGridItemHolder.getElevations( area);

        float shadowElevation;
        float shadowEdge;
        if (showDropShadow) {
            shadowElevation = elevations[1];
            shadowEdge = elevations[1] * (float)1.5;
        } else {
            shadowElevation = 0.0f;
            shadowEdge = 0.0f;
        }

        // The base gap is three times the maximum elevation unless the margin is larger.
        float edge = elevations[1] * (float)1.5 * 2;
        if(margin > edge){
            edge = margin;
        }

        float originMargin = edge;
        float halfMargin = edge / 2;

        // Horizontal gaps lose the max elevation and vertical ones 1.5 times it; the dp results
        // are converted to pixels and then truncated by the int cast.
        float originMargin_withoutElevation = ThemeHelper.dipToPixels(originMargin - shadowElevation);
        float halfMargin_withoutElevation = ThemeHelper.dipToPixels(halfMargin - shadowElevation);

        float originMargin_withElevation = ThemeHelper.dipToPixels(originMargin - shadowEdge);
        float halfMargin_withElevation = ThemeHelper.dipToPixels(halfMargin - shadowEdge);


        float left;
        float right;
        // Even positions are the left column: a full outer left and a half inner right, so two
        // neighbouring halves add up to one full gap.
        if (position % 2 == 0) {
            left = originMargin_withoutElevation;
            right = halfMargin_withoutElevation;
        } else {
            left = halfMargin_withoutElevation;
            right = originMargin_withoutElevation;
        }
        float top;
        if (position < 2) {
            top = originMargin_withElevation;
        } else {
            top = halfMargin_withElevation;
        }
        float bottom;
        // The last row is the final two items for an even count, or the single final item for an
        // odd count.
        if (adapterItemCount % 2 == 0) {
            if (position >= adapterItemCount - 2) {
                bottom = originMargin_withElevation;
            } else {
                bottom = halfMargin_withElevation;
            }
        } else {
            if (position >= adapterItemCount - 1) {
                bottom = originMargin_withElevation;
            } else {
                bottom = halfMargin_withElevation;
            }
        }


        // Example, margin 20 with shadow on: elevations 6.0 and 7.8 give an edge of 23.4, so
        // position 0 gets left 15.6, right 3.9 and top 11.7 dp, and an inner bottom of 0 dp.
        outRect.set((int) left, (int) top, (int) right, (int) bottom);
    }

}
