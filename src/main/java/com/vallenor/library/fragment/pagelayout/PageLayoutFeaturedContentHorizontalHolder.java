/*
 * Binds one page-layout section made of a title, an optional banner image, an optional view-all
 * button and a horizontally scrolling RecyclerView of cards sized from the banner view width. The
 * holder keeps its card adapter, item decoration and recycled view pool across binds, and reuses
 * the adapter while the bound entry is the same object. Scroll position moves through
 * mSavedListState: storeState writes the layout manager's state into the page Bundle, restoreState
 * reads it back, and applyStoredState hands it to the layout manager. bindViewEntry clears that
 * field and sets the layout manager, so restoreState and applyStoredState only take effect when
 * they run after a bind.
 */
package com.vallenor.library.fragment.pagelayout;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.Config;
import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutFeaturedContentHorizontalBinding;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.util.ThemeHelper;

public class PageLayoutFeaturedContentHorizontalHolder extends AbstractPageLayoutItemHolder<PageLayoutFeaturedContentHorizontalBinding> {
    private static final boolean DEBUG = false;
    private static final String TAG = PageLayoutFeaturedContentHorizontalHolder.class.getSimpleName();

    /**
     * Rebuilt only when the bound entry is a different object, so rebinding the same entry keeps
     * the existing card adapter.
     */
    private HorizontalPagerAdapter adapter;
    private HorizontalItemOffsetDecoration horizontalItemOffsetDecoration;
    /**
     * Taken from the list on each bind and null until the first bind, which turns storeState into
     * a no-op.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Captured from the list on the first bind and put back onto the list on later binds.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Scroll state waiting to be applied; cleared on every bind and after applyStoredState uses it
     * once.
     */
    private Parcelable mSavedListState;

    /**
     * Constructs a new PageLayoutFeaturedContentHorizontalHolder.
     */
    public PageLayoutFeaturedContentHorizontalHolder(PageLayoutFeaturedContentHorizontalBinding binding, PageLayoutFragment pagelayoutFragment, PageLayoutAdapter adapter, Bundle instanceState) {
        super(binding, pagelayoutFragment, adapter);
    }

    /**
     * Created lazily once; each card gets a quarter of the featured-content margin on both sides,
     * so a 40 px margin gives 10 px left and right and 20 px between neighbouring cards.
     */
    private HorizontalItemOffsetDecoration getHorizontalItemOffsetDecoration() {
        if (horizontalItemOffsetDecoration == null) {
            final int margin = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_margin);
            horizontalItemOffsetDecoration = new HorizontalItemOffsetDecoration(margin / 2 / 2);
        }

        return horizontalItemOffsetDecoration;
    }

    /**
     * The key starts with the item id prefix, so each section keeps its list state under its own
     * Bundle key.
     */
    private String getRecyclerStoreId() {
        return getItemIdPrefix() + "SAVEDSTATE_RECYCLER";

    }

    /**
     * Applies the list state which was stored in the bundle for restored instance state
     */
    @Override
    public void applyStoredState() {
        // Needs both a pending state and a layout manager, otherwise nothing is applied and super
        // is not called; the state is dropped after use so a later call does not scroll the list
        // back.
        if (mSavedListState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(mSavedListState);
            super.applyStoredState();
            mSavedListState = null;
        }
    }

    @Override
    public void bindViewEntry() {
        super.bindViewEntry();

        // Reset the saved list state
        mSavedListState = null;

        // The row itself takes no clicks; input comes from the view-all button and the cards.
        itemView.setClickable(false);
        itemView.setEnabled(false);

        final MenuItemGroupInfo groupInfo = entry.getGroupInfo();
        itemView.setBackgroundColor(entry.getBackgroundColor());
        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setText(entry.getTitle());
        themeHelper.setComplementaryTextColor(entry.getBackgroundColor(), title);

        // Sections limited to fewer than 500 items show the button; INVISIBLE in the other case
        // still keeps its space in the title bar.
        if (groupInfo.getMaxItemsToDisplay() < 500) {
            binding.viewAllButton.setVisibility(View.VISIBLE);
            binding.viewAllButton.setOnClickListener(this);
            themeHelper.setBackgroundShadowedColor(entry.getBackgroundColor(), binding.viewAllButton);
        } else {
            binding.viewAllButton.setVisibility(View.INVISIBLE);
        }

        final RecyclerView recyclerView = binding.horizontalViewPager;
        layoutManager = recyclerView.getLayoutManager();
        if (mRecycledViewPool == null) {
            // Keep the pool of this list to reuse it on later binds
            mRecycledViewPool = recyclerView.getRecycledViewPool();
        } else {
            // Apply the stored pool to the list
            recyclerView.setRecycledViewPool(mRecycledViewPool);
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        final int margin = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_cards_margin);
        // Half the cards margin is the list's top margin when a banner shows, and it also reduces
        // card width and side padding below.
        final int topMargin = margin / 2;

        if (entry.hasImageURL()) {
            binding.bannerContainer.setVisibility(View.VISIBLE);
            params.topMargin = topMargin;
            Glide.with(fragment)
                    .load(entry.getImageURL()).placeholder(R.drawable.image_big_rounder_placeholder)
                    .transform(ThemeHelper.getCenterCropTransformation(), ThemeHelper.getBigRoundedCornersTransformation())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.banner);
        } else {
            binding.bannerContainer.setVisibility(View.GONE);
            params.topMargin = 0;
        }

        // The holder is recycled, so without this check each bind would add another decoration and
        // widen the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(getHorizontalItemOffsetDecoration());
        }

        // Cards take 55% of the banner view width minus topMargin; a 1000 px width with a 32 px
        // cards margin gives topMargin 16 and itemWidth 534.
        final int itemWidth = (int) (Config.getBannerViewWidth(fragment.getActivity()) * 0.55F - topMargin);
        // A 16:9 image of the card width plus the text size and 10 dp; for itemWidth 534 the image
        // part is 300.375 px before the sum is truncated to int.
        final int itemHeight = (int) (itemWidth * 9F / 16F + fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_horizontal_text_size) + ThemeHelper.dipToPixels(10));

        if (adapter == null || adapter.getItem() != entry) {
            adapter = new HorizontalPagerAdapter(activity, fragment, entry, itemWidth, itemHeight);
        }

        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }

        // The list is exactly one card tall.
        params.height = itemHeight;
        recyclerView.setLayoutParams(params);

        // With clipping off, the side padding only insets the first and last card while cards
        // scroll under it; margin 32 and topMargin 16 give 32 - 8 = 24 px each side.
        recyclerView.setClipToPadding(false);
        final int padding = margin - topMargin / 2;
        recyclerView.setPadding(padding, 0, padding, 0);

        recyclerView.setHasFixedSize(true);
    }

    /**
     * Restores the saved state of the horizontal list
     *
     * @param currentPageState The current instance state
     */
    @Override
    public void restoreState(Bundle currentPageState) {
        // Only keeps the state; applyStoredState applies it once a layout manager exists.
        mSavedListState = currentPageState.getParcelable(getRecyclerStoreId());

        super.restoreState(currentPageState);
    }

    /**
     * Stores the state of the horizontal list
     */
    @Override
    public void storeState(Bundle currentPageState) {
        // Before the first bind there is no list state, so nothing is written and super.storeState
        // is skipped.
        if (layoutManager == null) {
            // not initialized
            return;
        }

        mSavedListState = layoutManager.onSaveInstanceState();
        // With a null bundle the state stays only in mSavedListState, and super still runs with
        // null.
        if (currentPageState != null) {
            currentPageState.putParcelable(getRecyclerStoreId(), mSavedListState);
        }

        super.storeState(currentPageState);
    }

    /**
     * Gives every card the same offset on its left and right and none above or below.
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
}
