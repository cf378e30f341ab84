/*
 * Hosts a nested horizontal RecyclerView as one row of a pull-to-refresh list. Each bind applies
 * the background colour, reuses one recycled view pool and adds a single spacing decoration. It
 * then sizes cards from the banner width, creates the card adapter once through the createAdapter
 * hook, and sets the list height and padding. The setters for background, page margin and top
 * margin take effect only on the next bindView, and the entry passed to bindView is neither stored
 * nor shown.
 */
package com.vallenor.library.fragment.common;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.Config;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.databinding.HorizontalCardListBinding;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.ThemeHelper;

public class HorizontalCardListHolder<I extends Entry, AD extends AbstractAreaItemsAdapter, F extends AbstractPullToRefreshListAreaFragment> extends AreaItemHolder<I, HorizontalCardListBinding,AD, F> {
    private static final String TAG = HorizontalCardListHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final OnClickListener onClickListener;
    private HorizontalItemOffsetDecoration horizontalItemOffsetDecoration;
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    private RecyclerView.LayoutManager layoutManager;
    private final AbstractBasicFeedArea providerArea;
    private HorizontalAreaItemsCardAdapter adapter;
    private int pageMargin;
    private int backgroundColor = Color.WHITE;
    private int topMargin;

    /**
     * Gives every card the same left and right inset and no vertical inset, so two neighbours are
     * separated by twice the offset.
     */
    private static class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public HorizontalItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(mItemOffset, 0, mItemOffset, 0);
        }
    }

    public HorizontalCardListHolder(HorizontalCardListBinding binding, F fragment, AbstractBasicFeedArea providerArea, OnClickListener onClickListener) {
        super(binding, fragment);

        this.providerArea = providerArea;
        this.onClickListener = onClickListener;
        this.topMargin = 0;
        // The page margin defaults to the detail_margin dimension; setPageMargin can replace it
        // before the next bind.
        this.pageMargin = fragment.getResources().getDimensionPixelSize(R.dimen.detail_margin);
    }

    /**
     * Built lazily and kept, with an offset of a quarter of detail_margin whatever pageMargin is
     * later set to. For example, 32px gives 16, then 8.
     */
    private HorizontalItemOffsetDecoration getHorizontalItemOffsetDecoration(){
        if (horizontalItemOffsetDecoration==null) {
            final int itemOffsetPx = fragment.getResources().getDimensionPixelSize(R.dimen.detail_margin)/2;
            horizontalItemOffsetDecoration = new HorizontalItemOffsetDecoration(itemOffsetPx/2);
        }

        return horizontalItemOffsetDecoration;
    }

    /**
     * Override to supply another adapter; a holder calls this at most once, on its first bind.
     */
    protected HorizontalAreaItemsCardAdapter createAdapter(ChurchActivity activity, AbstractPullToRefreshListAreaFragment fragment, AbstractBasicFeedArea providerArea, OnClickListener onClickListener, int itemWidth, int listHeight) {
        return new HorizontalAreaItemsCardAdapter(activity, fragment, onClickListener, itemWidth, listHeight, providerArea);
    }


    public void bindView(final I entry, int position) {
        final RecyclerView horizontalViewPager = binding.horizontalViewPager;
        horizontalViewPager.setBackgroundColor(backgroundColor);
        layoutManager = horizontalViewPager.getLayoutManager();

        // The pool read on the first bind is set back on the list in later binds.
        if (mRecycledViewPool == null)
            mRecycledViewPool = horizontalViewPager.getRecycledViewPool();
        else
            horizontalViewPager.setRecycledViewPool(mRecycledViewPool);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) horizontalViewPager.getLayoutParams();

        final int itemOffsetPx = pageMargin/2;
        // Checking the count stops repeated binds from stacking decorations; any decoration
        // already present also stops this one being added.
        if (horizontalViewPager.getItemDecorationCount() == 0)
            horizontalViewPager.addItemDecoration(getHorizontalItemOffsetDecoration());

        // A card is 55% of the banner width less half the page margin. For example, a 1000px
        // banner with a 32px margin gives 550 - 16 = 534px.
        final int itemWidth = (int) (Config.getBannerViewWidth(fragment.getActivity()) * 0.55f - pageMargin/2);
        // The height fits a 16:9 image plus the text size dimension plus 10dp. For a 534px card
        // the image part is 534 * 9 / 16 = 300.375, and the sum is truncated to an int.
        final int listHeight =  (int) (itemWidth * 9f / 16f + fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_horizontal_text_size) + ThemeHelper.dipToPixels(10f));

        // The adapter keeps the itemWidth and listHeight from the first bind, even if margins
        // change later.
        if (adapter==null)
            adapter = createAdapter((ChurchActivity) fragment.getActivity(), fragment, providerArea, onClickListener, itemWidth, listHeight);

        // Skipping setAdapter when the adapter is unchanged stops RecyclerView from discarding its
        // current views.
        if (horizontalViewPager.getAdapter()!=adapter)
            horizontalViewPager.setAdapter(adapter);

        // topMargin is applied as top and bottom padding, so it counts twice in the height.
        layoutParams.height = listHeight + topMargin * 2;

        horizontalViewPager.setLayoutParams(layoutParams);
        horizontalViewPager.setClipToPadding(false);
        // Side padding is pageMargin less a quarter of it; 32px gives 32 - 8 = 24px. With
        // clipToPadding off, cards scroll through the padding.
        horizontalViewPager.setPadding(pageMargin - itemOffsetPx/2, topMargin, pageMargin - itemOffsetPx/2, topMargin);
        horizontalViewPager.setHasFixedSize(true);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }


    public interface OnClickListener {
        public void onClick(Entry horizontalItem);
    }
}
