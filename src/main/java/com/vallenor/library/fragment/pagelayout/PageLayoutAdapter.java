/*
 * Adapts a page-layout area's menu items to row holders. The holder is chosen by the area's menu
 * type and, for featured content, by each item's group type. Layout resource ids serve as view
 * types, so getItemViewType and onCreateViewHolder must use the same ids. One Bundle is shared
 * with the holders: binding restores and applies it, recycling stores into it, and storeState and
 * restoreState also pass it to the holders attached to the fragment's RecyclerView. Item ids are
 * plain positions.
 */
package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsBinding;
import com.vallenor.library.databinding.PageLayoutFeaturedContentHorizontalBinding;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalBinding;
import com.vallenor.library.databinding.PageLayoutListViewBinding;
import com.vallenor.library.databinding.PageLayoutSquareBinding;
import com.vallenor.library.databinding.PageLayoutStackedBinding;
import com.vallenor.library.databinding.PageLayoutThumbnailBinding;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.util.ThemeHelper;

public class PageLayoutAdapter extends AbstractAreaItemsAdapter<MenuItem, PageLayoutArea, AbstractPageLayoutItemHolder<? extends ViewDataBinding>, PageLayoutFragment> {
	private final static boolean DEBUG = false;
	private static final String TAG = PageLayoutAdapter.class.getSimpleName();
	/**
	 * Field initialisers run after the superclass constructor, so getActivity is available here.
	 */
	final ThemeHelper themeHelper = new ThemeHelper(getActivity());
	/**
	 * The shared state bundle; while it is null, binding and recycling neither restore nor store.
	 */
	private Bundle state;

	public PageLayoutAdapter(PageLayoutFragment fragment, Bundle state) {
		super(fragment);
		this.state = state;
	}

	public void applyStoredState() {
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the Stacked menu type lets an item use its own span; other types use 1, and a missing
	 * item reports 0.
	 */
	public int getItemSpan(int position) {
		MenuItem item = getItem(position);
		if (item != null) {
			return getArea().getMenuType() == PageLayoutArea.MENUTYPE.Stacked ? item.getItemSpan() : 1;
		}
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		MenuItem item = getItem(position);
		PageLayoutArea area = getArea();
		// 1 matches no branch in onCreateViewHolder, so an unmatched menu or group type ends with
		// a null holder.
		int layoutId = 1;
		switch (area.getMenuType()) {
			case Stacked:
				layoutId = R.layout.griditem_stacked_page_layout;
				break;
			case Square:
				layoutId = R.layout.griditem_square_page_layout;
				break;
			case Thumbnail:
				layoutId = R.layout.griditem_thumbnail_page_layout;
				break;
			case ListView:
				layoutId = R.layout.griditem_listview_page_layout;
				break;
			case FeaturedContent:
				// Only this branch reads the item, so only featured content needs a non-null item
				// at this position.
				MenuItemGroupInfo groupInfo = item.getGroupInfo();
				switch (groupInfo.getGroupType()) {
					case Horizontal:
						layoutId = R.layout.griditem_featuredcontent_horizontal_page_layout;
						break;
					case Cards:
						layoutId = R.layout.griditem_featuredcontent_cards_page_layout;
						break;
					case Vertical:
						// With no break this falls into default, which only breaks, so the
						// vertical id stands.
						layoutId = R.layout.griditem_featuredcontent_vertical_page_layout;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return layoutId;
	}

	@Override
	public void onBindViewHolder(@NonNull AbstractPageLayoutItemHolder<? extends ViewDataBinding> holder, int position) {
		super.onBindViewHolder(holder, position);
		// After the superclass bind, a held bundle is read into the holder and then applied, in
		// that order: restoreState loads values and applyStoredState acts on them.
		if (state != null) {
			holder.restoreState(state);
			holder.applyStoredState();
		}
	}

	@NonNull
	@Override
	public AbstractPageLayoutItemHolder<? extends ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		AbstractPageLayoutItemHolder<? extends ViewDataBinding> item;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// View type 0 builds a banner holder from the area's first banner, or with null when the
		// area has none.
		if (viewType == 0) {
			View inflate = inflater.inflate(R.layout.include_banner, parent, false);
			item = new BannerPageLayoutHolder(
					inflate,
					fragment,
					this,
					getArea().getBanners().length > 0 ? getArea().getBanners()[0] : null);
		} else if (viewType == R.layout.griditem_stacked_page_layout) {
			PageLayoutStackedBinding binding = PageLayoutStackedBinding.inflate(inflater, parent, false);
			item = new PageLayoutStackedHolder(binding, fragment, this);
		} else if (viewType == R.layout.griditem_square_page_layout) {
			PageLayoutSquareBinding binding = PageLayoutSquareBinding.inflate(inflater, parent, false);
			item = new PageLayoutSquareHolder(binding, fragment, this);
		} else if (viewType == R.layout.griditem_thumbnail_page_layout) {
			PageLayoutThumbnailBinding binding = PageLayoutThumbnailBinding.inflate(inflater, parent, false);
			item = new PageLayoutThumbnailHolder(binding, fragment, this);
		} else if (viewType == R.layout.griditem_listview_page_layout) {
			PageLayoutListViewBinding binding = PageLayoutListViewBinding.inflate(inflater, parent, false);
			item = new PageLayoutListViewHolder(binding, fragment, this);
		} else if (viewType == R.layout.griditem_featuredcontent_cards_page_layout) {
			PageLayoutFeaturedContentCardsBinding binding = PageLayoutFeaturedContentCardsBinding.inflate(inflater, parent, false);
			// Only the cards and horizontal featured holders receive the bundle when they are
			// constructed.
			item = new PageLayoutFeaturedContentCardsHolder(binding, fragment, this, state);
		} else if (viewType == R.layout.griditem_featuredcontent_horizontal_page_layout) {
			PageLayoutFeaturedContentHorizontalBinding binding = PageLayoutFeaturedContentHorizontalBinding.inflate(inflater, parent, false);
			item = new PageLayoutFeaturedContentHorizontalHolder(binding, fragment, this, state);
		} else if (viewType == R.layout.griditem_featuredcontent_vertical_page_layout) {
			PageLayoutFeaturedContentVerticalBinding binding = PageLayoutFeaturedContentVerticalBinding.inflate(inflater, parent, false);
			item = new PageLayoutFeaturedContentVerticalHolder(binding, fragment, this);
		} else {
			// Unknown view types yield null, including the fallback value 1 from getItemViewType.
			return null;
		}
		return item;
	}

	@Override
	public void onViewRecycled(@NonNull AbstractPageLayoutItemHolder<? extends ViewDataBinding> holder) {
		if (state != null) {
			// Saving before the superclass recycle lets a later bind of the same row restore it
			// from the bundle.
			holder.storeState(state);
		}
		super.onViewRecycled(holder);
	}

	/**
	 * Adopts the bundle for later binds and loads it now into each attached holder that has an
	 * entry; detached holders get it at their next bind. Unlike onBindViewHolder, it does not call
	 * applyStoredState. Every child must be an AbstractPageLayoutItemHolder, or the cast fails.
	 */
	public void restoreState(Bundle state) {
		this.state = state;

		RecyclerView recyclerView = fragment.mRecyclerView;
		int childCount = fragment.mRecyclerView.getChildCount();
		for (int ii = 0; ii < childCount; ++ii) {
			RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(ii));
			AbstractPageLayoutItemHolder item = (AbstractPageLayoutItemHolder)childViewHolder;
			if (item.getEntry() != null) {
				item.restoreState(state);
			}
		}
	}

	/**
	 * Adopts the bundle, so later recycles also write into it, and writes each attached holder
	 * that has an entry into it now.
	 */
	public void storeState(Bundle state) {
		this.state = state;

		RecyclerView recyclerView = fragment.mRecyclerView;
		int childCount = fragment.mRecyclerView.getChildCount();
		for (int ii = 0; ii < childCount; ++ii) {
			RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(ii));
			AbstractPageLayoutItemHolder item = (AbstractPageLayoutItemHolder)childViewHolder;
			if (item.getEntry() != null) {
				item.storeState(state);
			}
		}
	}

}
