/*
 * Binds a sermon series area to an image-and-title row and gives the row a context menu with a
 * single delete entry. The image comes from the full image URL, or from the square image URL when
 * that is blank. The description is shown only when a summary exists.
 */
package com.vallenor.library.fragment.sermonseries;

import android.view.ContextMenu;
import android.view.View;

import com.vallenor.library.R;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.databinding.ItemImageTitleBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.util.StringUtils;

public class SermonSeriesListItemHolder extends AreaItemHolder<SermonSeriesArea, ItemImageTitleBinding, SermonSeriesListAdapter, SermonSeriesListFragment> implements View.OnCreateContextMenuListener
{
	private static final String TAG = SermonSeriesListItemHolder.class.getSimpleName();
	private static final boolean DEBUG = false;

	public SermonSeriesListItemHolder(ItemImageTitleBinding binding, SermonSeriesListFragment fragment)
	{
		super(binding, fragment);
	}

	@Override
	public void bindViewEntry()
	{
		final String imageUrl;

		// A blank full image URL, whether empty or whitespace only, falls back to the square image
		// URL.
		if (StringUtils.isNotBlank(entry.getImageURL()))
		{
			imageUrl = entry.getImageURL();
		}
		else
		{
			imageUrl = entry.getSquareImageUrl();
		}

		loadImage(fragment, imageUrl, binding.itemImage);

		binding.itemTitle.setText(entry.getTitle());

		// GONE, not INVISIBLE, so a row without a summary takes no space for the description.
		if (StringUtils.isNotBlank(entry.getSummary()))
		{
			binding.itemDescription.setVisibility(View.VISIBLE);
			binding.itemDescription.setText(entry.getSummary());
		}
		else
		{
			binding.itemDescription.setVisibility(View.GONE);
		}

		itemView.setOnCreateContextMenuListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		// The item's group id carries the row's adapter position, so the chosen menu item says
		// which row it came from.
		menu.add(getBindingAdapterPosition(), R.id.menu_sermonserielist_item_delete, 0, R.string.menu_sermonserieslist_item_delete);
	}
}
