/*
 * Feeds a horizontal RecyclerView row with cards for one MenuItem, led by a text cell when the
 * item has non-blank content text. The constructor looks up the item's area in the activity's
 * church. For a basic feed area, it observes an area-keyed view model scoped to the fragment, and
 * setLoadedArea copies each delivered area into the item's group children and refreshes the list.
 * Count, ids and card binding share one rule: when the text cell is present it takes position 0,
 * and each card index is the position minus one.
 */
package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.databinding.FeaturedContentHorizontalItemText;
import com.vallenor.library.databinding.HorizontalCardListItemBinding;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.common.HorizontalCardHolder;
import com.vallenor.library.fragment.common.HorizontalCardListHolder;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.viewmodel.AreaViewModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class HorizontalPagerAdapter extends RecyclerView.Adapter<HorizontalCardHolder> {
	private static final String TAG = HorizontalPagerAdapter.class.getSimpleName();
	private static final boolean DEBUG = false;
	/**
	 * Pixel height that setItemHeight gives every bound cell; the width field below is used the
	 * same way.
	 */
	private final int height;
	public static final float CARD_WIDTH = 0.55f;
	private final int width;
	/**
	 * Weak references, so the adapter alone does not keep the activity or fragment alive; each use
	 * must allow for get() returning null.
	 */
	private final WeakReference<LibAbstractActivity> activityRef;
	private final WeakReference<PageLayoutFragment> fragmentRef;
	/**
	 * The row's menu item; its group children are the card data, and setLoadedArea replaces them.
	 */
	private final MenuItem item;
	private ThemeHelper themeHelper;
	private final AreaViewModel<AbstractBasicFeedArea> areaViewModel;


	public HorizontalPagerAdapter(LibAbstractActivity activity, PageLayoutFragment fragment, MenuItem item, int width, int height) {
		this.activityRef = new WeakReference<>(activity);
		this.fragmentRef = new WeakReference<>(fragment);
		this.item = item;
		this.width = width;
		this.height = height;
		this.themeHelper = new ThemeHelper(activity);

		// Stable ids come from getItemId, which mixes each card's goto item id with its position.
		setHasStableIds(true);

		Church church = activity.getChurch();
		// A missing or non-feed area takes the else branch and leaves the group children as they
		// are.
		AbstractArea area = church.getAreaById(item.getAreaId());
		if (area instanceof AbstractBasicFeedArea) {


			// Keying the provider by area id gives each area its own view model in the fragment's
			// store, so rows for different areas do not share data.
			areaViewModel = new ViewModelProvider(fragment).get(area.getId(), AreaViewModel.class);
			LiveData<AbstractBasicFeedArea> liveData = areaViewModel.getSelectedArea();
			// Requests the area for this church; the result arrives through the LiveData observed
			// below.
			areaViewModel.selectArea(church, area.getId());

			// With the fragment as lifecycle owner, the observer gets values only while the
			// fragment is active and is removed when it is destroyed.
			liveData.observe(fragment, this::setLoadedArea);

		} else {
			Log.w(TAG, "Area with id: " + item.getAreaId() + " is not a valid area for church id " + church.getId());
			areaViewModel = null;
		}

	}

	/**
	 * Sets both height and width from the constructor, so text and card cells have the same size;
	 * the view must already carry layout params.
	 */
	private void setItemHeight(View itemView) {
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		itemView.setLayoutParams(layoutParams);
	}

	public MenuItem getItem() {
		return item;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		count += item.getGroupInfo().getChildren().size();
		// The text cell adds one slot on top of the cards, so 4 children plus content text give a
		// count of 5.
		if (getItemViewType(0) == R.layout.griditem_featuredcontent_horizontal_text_layout) {
			count++;
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		int pos = position;
		// Shifts past the text cell: position 0 becomes -1, the text cell, and position 1 maps to
		// child 0.
		if (getItemViewType(0) == R.layout.griditem_featuredcontent_horizontal_text_layout) {
			pos--;
		}
		if (pos == -1) {
			// the leading text item
			return -2L;
		}
		ClickTarget clickTarget = item.getGroupInfo().getChildren().get(pos);
		String contentId = clickTarget.getGotoItemId();
		if (contentId == null) {
			Log.e(TAG, "ERROR item position " + position + ", clickTarget.class: " + clickTarget.getClass().getSimpleName());
			return position;
		}

		// A null goto item id is logged above and falls back to the position as its id.
		int hash = contentId.hashCode();
		int length = contentId.length();

		// The product is computed in int arithmetic, so large values wrap before widening to long;
		// for goto id "ab" (hash 3105, length 2) at position 1 the id is 1 + 3105 * 2 * 17 =
		// 105571.
		return position + hash * length * 17;
	}


	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be the text cell, and only when content text is non-blank; layout
		// resource ids double as view type values.
		if (StringUtils.isNotBlank(item.getContentText()) && position == 0) {
			return R.layout.griditem_featuredcontent_horizontal_text_layout;
		} else {
			return R.layout.griditem_horizontal_cards_list_item;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull HorizontalCardHolder holder, int position) {
		// A bare cell made while the fragment was gone is left unbound.
		if (!AbstractFragment.isLiveFragment(activityRef.get(), fragmentRef.get())) {
			return;
		}
		setItemHeight(holder.itemView);
		holder.bindView(item, position);
	}

	@NonNull
	@Override
	public HorizontalCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LibAbstractActivity activity = activityRef.get();
		PageLayoutFragment fragment = fragmentRef.get();

		// Returns a bare cell when the activity or fragment is gone.
		if (!AbstractFragment.isLiveFragment(activity, fragment)) {
			return new HorizontalCardHolder(fragment, new View(parent.getContext()), null);
		}

		if (viewType == R.layout.griditem_featuredcontent_horizontal_text_layout) {
			FeaturedContentHorizontalItemText view = FeaturedContentHorizontalItemText.inflate(LayoutInflater.from(activity), parent, false);
			return new TextHorizontalViewHolder(fragment, view, null);
		} else {
			HorizontalCardListItemBinding view = HorizontalCardListItemBinding.inflate(LayoutInflater.from(activity), parent, false);
			// Cards are built with no click listener; ImageHorizontalViewHolder sets itself as the
			// card's listener when it is bound.
			return new ImageHorizontalViewHolder(fragment, null, view, null);
		}
	}

	public void setLoadedArea(AbstractBasicFeedArea area) {
		// Clearing first means a null area leaves no cards, only the text cell if content text is
		// set.
		item.getGroupInfo().clearChildren();
		if (area != null) {
			// Caps the cards at the group's display limit: a limit of 5 with 3 entries adds 3, and
			// with 8 entries adds 5.
			int entriesToAdd = Math.min(item.getGroupInfo().getMaxItemsToDisplay(), area.getEntriesCount());
			List<ClickTarget> entries = area.getEntries();
			for (int addIdx = 0; addIdx < entriesToAdd; ++addIdx) {
				try {
					ClickTarget clickTarget = entries.get(addIdx);
					item.getGroupInfo().addChildren(clickTarget);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// The whole child list was replaced, so every cell is rebound and its item id recomputed.
		notifyDataSetChanged();

	}

	/**
	 * Cell for the leading content text; it ignores the position and colours the title against the
	 * item's background colour.
	 */
	public class TextHorizontalViewHolder extends HorizontalCardHolder<MenuItem> {


		private final TextView titleView;

		public TextHorizontalViewHolder(AbstractFragment fragment, FeaturedContentHorizontalItemText view, Bundle savedState) {
			super(fragment, view.getRoot(), savedState);
			titleView = view.title;
		}

		@Override
		public void bindView(MenuItem item, int position) {
			titleView.setText(item.getContentText());
			themeHelper.setComplementaryTextColor(item.getBackgroundColor(), titleView);
		}
	}

	/**
	 * Card cell for one group child; child and imageURL hold the values of the latest bind and are
	 * read by the getters below and by onClick.
	 */
	public class ImageHorizontalViewHolder extends HorizontalCardHolder<MenuItem> {

		private String imageURL;
		private ClickTarget child;

		public ImageHorizontalViewHolder(AbstractFragment fragment, HorizontalCardListHolder.OnClickListener onClickListener, HorizontalCardListItemBinding binding, Bundle savedState) {
			super(fragment, onClickListener, binding, savedState);
		}

		@Override
		protected String getImageUrl(MenuItem item, int position) {
			// Falls back to the group's placeholder image when the child gave no non-blank URL.
			return StringUtils.isNotBlank(imageURL) ?
					imageURL : HorizontalPagerAdapter.this.item.getGroupInfo().getPlaceholderImgUrl();
		}

		@Override
		protected String getTitle(MenuItem item, int position) {
			return child.getTitle();
		}

		@Override
		protected boolean hasImageUrl(MenuItem dataItem, int position) {
			// Reports an image whenever either the child URL or the placeholder exists, matching
			// the fallback in getImageUrl.
			return StringUtils.isNotBlank(imageURL) || HorizontalPagerAdapter.this.item.getGroupInfo().getPlaceholderImgUrl() != null;
		}

		@Override
		public void bindView(MenuItem dataItem, int position) {
			int index = position;
			// Same shift as getItemId: with a text cell, position 2 reads child 1.
			if (HorizontalPagerAdapter.this.getItemViewType(0) == R.layout.griditem_featuredcontent_horizontal_text_layout) {
				index--;
			}
			ClickTarget clickTarget = dataItem.getGroupInfo().getChildren().get(index);
			this.child = clickTarget;

			// The first matching branch wins; a sermon series with no main image URL uses its
			// square image URL.
			if (child instanceof RecentEntry) {
				this.imageURL = ((RecentEntry)child).getImageURL();
			} else if (child instanceof SermonSeriesArea) {
				this.imageURL = ((SermonSeriesArea)child).getImageURL();

				if(this.imageURL == null){
					this.imageURL = ((SermonSeriesArea)child).getSquareImageUrl();
				}
			} else if (child instanceof AbstractArea) {
				this.imageURL = ((AbstractArea)child).getBannerURL();
			}

			// child and imageURL are set before the superclass bind so the getters above see this
			// position's values.
			super.bindView(dataItem, position);

			HorizontalCardListItemBinding cardBinding = (HorizontalCardListItemBinding) binding;
			// Forces full alpha, so a translucent label or text colour from the item is drawn
			// opaque.
			cardBinding.cardContent.setBackgroundColor(ColorUtils.setAlphaComponent(dataItem.getLabelColor(), 0xFF));
			cardBinding.title.setTextColor(ColorUtils.setAlphaComponent(dataItem.getTextColor(), 0xFF));

			cardBinding.cardView.setTag(child);
			if (child.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
				cardBinding.cardView.setOnClickListener(this);
			} else {
				// Clearing the listener does not reset clickability on a recycled card, so it is
				// switched off explicitly; setting a listener again turns it back on.
				cardBinding.cardView.setOnClickListener(null);
				cardBinding.cardView.setClickable(false);
			}
		}

		@Override
		public void onClick(View v) {
			LibAbstractActivity activity = activityRef.get();
			// The activity may already be collected; in that case the click is dropped.
			if (activity == null) {
				return;
			}
			activity.handleClick(child);
		}

	}

}
