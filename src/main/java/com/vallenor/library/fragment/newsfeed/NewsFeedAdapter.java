/*
 * Adapter for the news feed list that creates bound item holders and keeps a per-key cache of
 * image width and height pairs. Holders are built with the fragment and this adapter.
 * NewsFeedFragment clears the cache after each successful item load, so sizes are measured again
 * for fresh content.
 */
package com.vallenor.library.fragment.newsfeed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.databinding.NewsFeedItemBinding;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.BannerHelper;

import java.util.HashMap;
import java.util.Map;

public class NewsFeedAdapter
extends AbstractAreaItemsAdapter<RecentEntry, HomeArea, NewsFeedItemHolder, NewsFeedFragment>
{
	private static final boolean DEBUG = false;
	private static final String TAG = NewsFeedAdapter.class.getSimpleName();
	/**
	 * Returned for any key with no cached entry; the same array is shared by every miss, so -1 in
	 * a slot marks an unknown size.
	 */
	private static final int NO_SET[] = new int[]{-1, -1};

	protected BannerHelper bannerHelper;
	/**
	 * Maps a key to a two-element array, width first, then height.
	 */
	private Map<String, int[]> imagesSizeCache = new HashMap<String, int[]>();

	public NewsFeedAdapter(NewsFeedFragment aFragment, Church church)
	{
		super(aFragment);
	    bannerHelper = new BannerHelper((LibAbstractActivity) aFragment.getActivity());
	    // Stable ids let RecyclerView match views to items by id when the data set changes.
	    setHasStableIds(true);
	}
	
	public void flushImageHeightSize() {
	    imagesSizeCache.clear();
	}
	
	public int[] getCachedImageSize(String aKey) {
	    int[] value = imagesSizeCache.get(aKey);
	    // For example, an unseen key gives {-1, -1}, while a key stored as (320, 180) gives {320,
	    // 180}.
	    return (value == null ? NO_SET : value);
	}
	
	@NonNull
	public NewsFeedItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		NewsFeedItemBinding binding = NewsFeedItemBinding.inflate(LayoutInflater.from(parent.getContext()),
				parent,
				false);
		// The holder receives both the fragment and this adapter.
		return new NewsFeedItemHolder(binding, fragment, this);
	}

	public void setCachedImageSize(String aKey, int newWidth, int newHeight) {
	    // A new array is stored on every call, so a repeated key replaces its earlier size.
	    imagesSizeCache.put(aKey, new int[] {newWidth, newHeight});
	}
}
