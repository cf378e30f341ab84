/*
 * Feeds a RecyclerView with sermon series areas that pass the current display filter, and can put
 * one extra "last played" row at position 0. setItems keeps the full list, filters it with the
 * active DISPLAY_FILTER predicate and hands only the matches to the superclass. When the extra row
 * is shown, position 0 has its own view type, a span of 2 and a null item, and getItem shifts
 * every later position down by one. refreshContent and setDisplayFilter filter the stored full
 * list again, so setItems must have been called before either of them.
 */
package com.vallenor.library.fragment.sermonseries;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Predicate;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.databinding.ItemImageTitleBinding;
import com.vallenor.library.databinding.SermonSeriesListLastPlayedBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAreaItemsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SermonSeriesListAdapter extends StylableAreaItemsAdapter<SermonSeriesArea,
        SermonSeriesListArea, AreaItemHolder<SermonSeriesArea, ? extends ViewDataBinding, SermonSeriesListAdapter,
        SermonSeriesListFragment>, SermonSeriesListFragment> {

    private static final String TAG = "SermonSeriesListAdapter";
    private static final boolean DEBUG = false;
    public static final int SERMONSERIESLIST_VIEWTYPE_LASTPLAYED = 3;

    /**
     * Each constant holds the predicate that setItems applies: ALL keeps every area, and DOWNLOADS
     * keeps only areas that report downloaded podcasts.
     */
    enum DISPLAY_FILTER {
        ALL(new Predicate<SermonSeriesArea>() {
            @Override
            public boolean test(SermonSeriesArea sermonSeriesArea) {
                return true;
            }
        }),
        DOWNLOADS(new Predicate<SermonSeriesArea>() {
            @Override
            public boolean test(SermonSeriesArea a) {
                return a.isHasDownloadedPodcasts();
            }
        });

        private final Predicate<SermonSeriesArea> predicate;

        DISPLAY_FILTER(Predicate<SermonSeriesArea> predicate) {
            this.predicate = predicate;
        }
    }

    /**
     * The constructor replaces this default, and setItems turns a null value back into ALL.
     */
    private DISPLAY_FILTER displayFilter = DISPLAY_FILTER.ALL;
    /**
     * When true, adapter position 0 is the last-played row and each list item sits one position
     * later than its index in the filtered list.
     */
    private boolean showLastPlayedItem;
    /**
     * Holds the unfiltered list from the last setItems call, so a filter change can start again
     * from all items.
     */
    private List<SermonSeriesArea> mAllItems;

    public SermonSeriesListAdapter(SermonSeriesListFragment fragment, DISPLAY_FILTER displayFilter) {
        super(fragment);
        this.displayFilter = displayFilter;
    }

    /**
     * Returns a new list in the original order and leaves the input unchanged; for example, five
     * areas with two that have downloads give two items under DOWNLOADS.
     */
    public List<SermonSeriesArea> filter(List<SermonSeriesArea> items, Predicate<SermonSeriesArea> predicate) {
        List<SermonSeriesArea> matchedItems = new ArrayList<>();
        for(SermonSeriesArea i : items) {
            if(predicate.test(i)) {
                matchedItems.add(i);
            }
        }
        return matchedItems;
    }

    public DISPLAY_FILTER getDisplayFilter() {
        return displayFilter;
    }

    @Override
    public SermonSeriesArea getItem(int position) {
        // With the row shown, position 0 has no area and returns null, and position 3 maps to
        // filtered item 2.
        if (showLastPlayedItem) {
            if (position == 0) {
                return null;
            }
            position -= 1;
        }
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one for the last-played row, so three filtered items give a count of four.
        return super.getItemCount() + (showLastPlayedItem ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The last-played row gets a fixed id so that it stays apart from the list items' ids.
        if (showLastPlayedItem && position==0) {
            return -1864430436;
        }
        return super.getItemId(position);
    }

    /**
     * Read by the fragment's span lookup: the last-played row spans 2 grid columns and every other
     * row spans 1.
     */
    public int getItemSpan(int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case SERMONSERIESLIST_VIEWTYPE_LASTPLAYED:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showLastPlayedItem && position==0) {
            return SERMONSERIESLIST_VIEWTYPE_LASTPLAYED;
        }
        return super.getItemViewType(position);
    }

    /**
     * Notifies only when the row was actually shown, so repeated calls cause no refresh.
     */
    public void hideLastPlayedItem() {
        boolean isShowing = showLastPlayedItem;
        showLastPlayedItem = false;
        if (isShowing) {
            this.notifyDataSetChanged();
        }
    }

    public boolean isShowLastPlayedItem() {
        return showLastPlayedItem;
    }

    @Override
    public void onBindViewHolder(@NonNull AreaItemHolder<SermonSeriesArea, ? extends ViewDataBinding, SermonSeriesListAdapter, SermonSeriesListFragment> holder, int position) {
        // The last-played holder is bound with a null area; list rows are bound only when getItem
        // finds an area for the shifted position.
        if (showLastPlayedItem && position==0) {
            holder.bindView(null, 0);
        } else {
            SermonSeriesArea area = getItem(position);
            if (area!=null) {
                holder.bindView(area, position);
            }
        }
    }

    @Override
    public AreaItemHolder<SermonSeriesArea, ? extends ViewDataBinding, SermonSeriesListAdapter, SermonSeriesListFragment> onCreateListViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every list row uses the image-and-title layout, wrapped in a SermonSeriesListItemHolder.
        ItemImageTitleBinding binding = ItemImageTitleBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new SermonSeriesListItemHolder(binding, fragment);
    }

    @NonNull
    @Override
    public AreaItemHolder<SermonSeriesArea, ? extends ViewDataBinding, SermonSeriesListAdapter, SermonSeriesListFragment> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The last-played type gets its own layout and holder, and any other view type is left to
        // the superclass.
        switch (viewType) {
            case SERMONSERIESLIST_VIEWTYPE_LASTPLAYED:
                SermonSeriesListLastPlayedBinding binding = SermonSeriesListLastPlayedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new SermonSeriesLastPlayedHolder(binding, fragment);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void refreshContent() {
        setItems(mAllItems);
    }

    public void setDisplayFilter(DISPLAY_FILTER displayFilter) {
        // Selecting the filter that is already active does nothing; otherwise the stored full list
        // is filtered again with the new predicate.
        if (this.displayFilter != displayFilter) {
            this.displayFilter = displayFilter;
            setItems(mAllItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(List<SermonSeriesArea> allItems) {
        // The full list is stored before filtering, so a later filter change can work from all
        // items and not from the already filtered result.
        mAllItems = allItems;
        if (displayFilter ==null) {
            displayFilter = DISPLAY_FILTER.ALL;
        }
        List<SermonSeriesArea> filteredList = filter(allItems, displayFilter.predicate);
        // The superclass sees only the filtered list, so its count and positions leave out the
        // items that were filtered away.
        super.setItems(filteredList);
        notifyDataSetChanged();
    }

    /**
     * Returns true only when the row is newly added. If it was already shown, only position 0 is
     * rebound; otherwise the whole list refreshes because every position moves down by one.
     */
    public boolean showLastPlayedItem() {
        boolean alreadyShowing = showLastPlayedItem;
        showLastPlayedItem = true;
        if (alreadyShowing) {
            notifyItemChanged(0);
        } else {
            notifyDataSetChanged();
        }
        return !alreadyShowing;
    }

}
