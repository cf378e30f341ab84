/*
 * Lists the podcasts of a sermon series area, optionally narrowed to those with a downloaded file,
 * and always appends one more row showing a horizontal card list from the series list area with
 * the same app feed. mAllItems keeps the unfiltered list while the superclass holds the filtered
 * items. Positions below the superclass count are podcast rows and the last position is the card
 * row. In DOWNLOADS mode each podcast's download state is observed, and each change reapplies the
 * filter and notifies the optional listener.
 */
package com.vallenor.library.fragment.sermonseries;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Predicate;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.databinding.HorizontalCardListBinding;
import com.vallenor.library.databinding.SermonSerieItemBinding;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.HorizontalCardListHolder;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.PodCast;

import java.util.ArrayList;
import java.util.List;

public class SermonSeriesAdapter extends AbstractAreaItemsAdapter<PodCast, SermonSeriesArea, AreaItemHolder<PodCast, ? extends ViewDataBinding, SermonSeriesAdapter, SermonSeriesFragment>, SermonSeriesFragment> {


    private static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    private static final String TAG = SermonSeriesAdapter.class.getSimpleName();

    /**
     * A card tap replaces the fragment's arguments with the entry's and asks the area view model
     * to select the entry's id for the fragment's church, switching this screen to another series.
     */
    private HorizontalCardListHolder.OnClickListener horizontalCardsOnClickListener =
            new HorizontalCardListHolder.OnClickListener() {

                @Override
                public void onClick(Entry entry) {
                    fragment.setArguments(entry.getArguments());
                    fragment.getAreaViewModel().selectArea(fragment.getChurch(), entry.getId());
                }
            };

    private DISPLAY_FILTER displayFilter;
    private List<PodCast> mAllItems;

    /**
     * Items are loaded from the area right away, so getArea() must already work here. In DOWNLOADS
     * mode the fragment's view must exist, since getViewLifecycleOwner throws an
     * IllegalStateException otherwise.
     */
    public SermonSeriesAdapter(SermonSeriesFragment fragment, DISPLAY_FILTER displayFilter) {
        super(fragment);
        this.displayFilter = displayFilter;
        refreshFilter(null);
    }

    /**
     * Lists passed here are filtered again, which gives the same result for an already filtered
     * list. The whole list is redrawn, with no per-item change notices.
     */
    private void setFilteredItems(List<PodCast> items) {
        super.setItems(filter(items, displayFilter.predicate));
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in the input order and leaves the input unchanged.
     */
    public List<PodCast> filter(List<PodCast> items, Predicate<PodCast> predicate) {
        List<PodCast> result = new ArrayList<>();
        for (PodCast podCast : items) {
            if (predicate.test(podCast)) {
                result.add(podCast);
            }
        }

        return result;
    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing card list, so an empty filtered list still shows one row.
        return super.getItemCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        // fixed id for the trailing horizontal cards item
        return position < super.getItemCount() ? super.getItemId(position) : 27623448;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, so onCreateViewHolder can match on them directly.
        return position < super.getItemCount() ? R.layout.listitem_sermon_serie : R.layout.griditem_horizontal_cards_list;
    }

    @Override
    public void onBindViewHolder(@NonNull AreaItemHolder<PodCast, ? extends ViewDataBinding, SermonSeriesAdapter, SermonSeriesFragment> holder, int position) {
        holder.bindView(getItem(position), position);
    }

    @NonNull
    @Override
    public AreaItemHolder<PodCast, ? extends ViewDataBinding, SermonSeriesAdapter, SermonSeriesFragment> onCreateViewHolder(@NonNull ViewGroup viewGroup, int dataType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (dataType == R.layout.listitem_sermon_serie) {
            SermonSerieItemBinding binding =
                    SermonSerieItemBinding.inflate(inflater,  viewGroup, false);
            return new SermonSeriesPodcastHolder(binding, fragment);
        } else if (dataType == R.layout.griditem_horizontal_cards_list) {
            // find the series list area that shares this area's feed
            AbstractArea area = null;
            AbstractArea flow = getArea();
            List<AbstractArea> areas = flow.getChurch().getAreas();
            for (AbstractArea a : areas) {
                // The first matching series list area wins. If none matches, area stays null and
                // the holder is built with null. The cast assumes this adapter's area is a
                // SermonSeriesArea.
                if ((a instanceof SermonSeriesListArea) && ((SermonSeriesListArea) a).getAppFeedId().equals(((SermonSeriesArea) flow).getAppFeedId())) {
                    area = a;
                    break;
                }
            }
            HorizontalCardListBinding binding =
                    HorizontalCardListBinding.inflate(inflater, viewGroup, false);
            HorizontalCardListHolder horizontalCardsHolder = new HorizontalCardListHolder(binding, fragment, (SermonSeriesListArea)area, horizontalCardsOnClickListener);

            horizontalCardsHolder.setBackgroundColor(getActivity().getColor(R.color.lighterGray));

            // The same vertical list padding is used for both the page margin and the top margin.
            int margins = fragment.getResources().getDimensionPixelSize(R.dimen.listitem_padding_vertical);
            horizontalCardsHolder.setPageMargin(margins);
            horizontalCardsHolder.setTopMargin(margins);
            return horizontalCardsHolder;
        }
        // Not reached for the view types this adapter reports, since getItemViewType returns only
        // the two layouts above.
        return null;
    }

    /**
     * Re-reads the area's entries, so it also picks up entries that changed since the last load.
     */
    public void refreshFilter(OnFilterAppliedListener onFilterAppliedListener) {
        setItems(getArea().getEntries(), onFilterAppliedListener);
    }

    @Override
    public void setItems(List<PodCast> items) {
        setItems(items, null);
    }

    /**
     * With no display filter only mAllItems is updated and the shown rows stay as they were.
     * Example: three podcasts with one downloaded, in DOWNLOADS mode, give two rows: that podcast
     * and the card row. Each call in DOWNLOADS mode calls observeDownload again for every item.
     */
    public void setItems(final List<PodCast> items, final OnFilterAppliedListener onFilterAppliedListener) {
        mAllItems = items;
        if (displayFilter == null) {
            return;
        } else {
            for (PodCast item : items) {
                if (displayFilter == DISPLAY_FILTER.DOWNLOADS) {
                    item.observeDownload(fragment.downloadItemViewModel, fragment.getViewLifecycleOwner(), new Observer<DownloadItem>() {
                        @Override
                        public void onChanged(DownloadItem downloadItem) {
                            // Filters the list captured when setItems was called, not the current
                            // mAllItems.
                            setFilteredItems(filter(items, displayFilter.predicate));
                            if (onFilterAppliedListener != null) {
                                onFilterAppliedListener.onFilterApplied(SermonSeriesAdapter.this);
                            }
                        }
                    });
                }
            }
        }
        // The listener is not called for this first filtering, only for later download changes.
        setFilteredItems(items);
    }

    /**
     * Each constant carries the predicate that setFilteredItems applies.
     */
    enum DISPLAY_FILTER {
        ALL(new Predicate<PodCast>() {
            @Override
            public boolean test(PodCast podCast) {
                return true;
            }
        }),

        DOWNLOADS(new Predicate<PodCast>() {
            @Override
            public boolean test(PodCast podCast) {
                return podCast.hasFileDownload();
            }
        });
        private final Predicate<PodCast> predicate;

        DISPLAY_FILTER(Predicate<PodCast> predicate) {
            this.predicate = predicate;
        }
    }

    interface OnFilterAppliedListener {
        void onFilterApplied(SermonSeriesAdapter adapter);
    }
}
