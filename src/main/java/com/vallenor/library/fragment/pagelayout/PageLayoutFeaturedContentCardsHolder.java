/*
 * Shows a featured-content row as a horizontally scrolling strip of cards inside a
 * WrapHeightLinearLayout. Card holders come from a CardsPagerAdapter built for the bound entry and
 * are kept until a different entry is bound. Each bind rebinds the holders in order and re-adds
 * their views. The strip's horizontal scroll offset goes into the shared bundle under a key built
 * from the item id prefix; restoreState loads it and applyStoredState applies it once.
 */
package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsBinding;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class PageLayoutFeaturedContentCardsHolder extends AbstractPageLayoutItemHolder<PageLayoutFeaturedContentCardsBinding> {
	private static final String TAG = PageLayoutFeaturedContentCardsHolder.class.getSimpleName();
	private static final boolean DEBUG = false;
	private WrapHeightLinearLayout mLinearLayout;
	private CardsPagerAdapter pagerAdapter;
	private List<CardsPagerAdapter.CardViewHolder> mViewHolders = new ArrayList<>();

	public String imageUrl;
	/**
	 * Scroll offset waiting to be applied, with -1 meaning none; it starts at 0, so the first
	 * apply scrolls to the start.
	 */
	private int mSavedScrollPosition = 0;
	/**
	 * The layout's own top padding, recorded on first use; -1 until then.
	 */
	private int mBaseTopPadding = -1;

	public PageLayoutFeaturedContentCardsHolder(PageLayoutFeaturedContentCardsBinding binding, PageLayoutFragment fragment, PageLayoutAdapter adapter, Bundle savedState) {
		super(binding, fragment, adapter);
	}


	private String getScrollPositionStoreId() {
		return getItemIdPrefix() + "SAVEDSTATE_SCROLL_POSITION";
	}

	private void setTopPadding(View root, int topPadding) {
		// Adds to the layout's original top padding, recorded on the first call, so repeated binds
		// do not accumulate.
		if (mBaseTopPadding < 0) {
			mBaseTopPadding = root.getPaddingTop();
		}
		// With an original padding of 10 px, an untitled bind gives 10 plus 3 dp in pixels, and a
		// later titled bind goes back to 10.
		root.setPadding(root.getPaddingLeft(), mBaseTopPadding + (int) ThemeHelper.dipToPixels(topPadding), root.getPaddingRight(), root.getPaddingBottom());
	}

	@Override
	public void applyStoredState() {
		super.applyStoredState();
		if (mSavedScrollPosition >= 0) {
			binding.cardsScroll.scrollTo(mSavedScrollPosition, 0);
			// Clearing to -1 stops later applies from scrolling the strip again until new state is
			// restored.
			mSavedScrollPosition = -1;
		}
	}

	@Override
	public void bindViewEntry() {
		super.bindViewEntry();
		this.mLinearLayout = binding.cardsViewPager;
		this.itemView.setClickable(false);
		this.itemView.setEnabled(false);
		entry.getGroupInfo();
		this.itemView.setBackgroundColor(entry.getBackgroundColor());

		if (StringUtils.isNotBlank(entry.getTitle())) {
			binding.title.setVisibility(View.VISIBLE);
			binding.title.setText(entry.getTitle());
			setTopPadding(binding.getRoot(), 0);
			themeHelper.setComplementaryTextColor(entry.getBackgroundColor(), binding.title);
		} else {
			binding.title.setVisibility(View.GONE);
			setTopPadding(binding.getRoot(), 3);
		}

		// The check is by reference: holders are rebuilt only for a different entry object, one
		// per group child.
		if (pagerAdapter == null || pagerAdapter.getItem() != entry) {
			mLinearLayout.resetMeasures();
			pagerAdapter = new CardsPagerAdapter(activity, fragment, entry);

			for (CardsPagerAdapter.CardViewHolder viewHolder : mViewHolders) {
				ViewGroup parent = (ViewGroup) viewHolder.itemView.getParent();
				// Old card views are detached from their current parent before the holder list is
				// dropped.
				parent.removeView(viewHolder.itemView);
			}
			mViewHolders.clear();

			for (int ii = 0; ii < entry.getGroupInfo().getChildrenCount(); ++ii) {
				CardsPagerAdapter.CardViewHolder viewHolder = pagerAdapter.onCreateViewHolder(mLinearLayout);
				mViewHolders.add(viewHolder);
			}
		}

		// Views are removed before re-adding because a view that already has a parent cannot be
		// added again.
		mLinearLayout.removeAllViews();
		int ii = 0;
		for (CardsPagerAdapter.CardViewHolder viewHolder : mViewHolders) {
			viewHolder.bindCard(entry, ii++);
			mLinearLayout.addView(viewHolder.itemView);
		}
	}

	@Override
	public void restoreState(Bundle savedState) {
		super.restoreState(savedState);
		// A missing key gives 0, so the strip starts at the left.
		this.mSavedScrollPosition = savedState.getInt(getScrollPositionStoreId(), 0);
	}

	@Override
	public void storeState(Bundle savedState) {
		super.storeState(savedState);
		// Before the first bind there is no strip to read, so nothing is stored.
		if (mLinearLayout != null) {
			mSavedScrollPosition = binding.cardsScroll.getScrollX();
			if (savedState != null) {
				savedState.putInt(getScrollPositionStoreId(), mSavedScrollPosition);
			}
		}
	}

	@Override
	public void unbindViewEntry() {
		super.unbindViewEntry();
	}

}
