/*
 * Feeds podcast entries to a list and picks the row style from the area setting: a thumbnail row,
 * or a text row with a date box. The adapter also reorders the shared item list on demand.
 * changeSorting sorts the base adapter's list in place and redraws every row. Date rows get this
 * adapter and read isSortByDate back, so the flag they check matches the order on screen.
 */
package com.vallenor.library.fragment.podcasts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.databinding.PodcastImageItemBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAreaItemsAdapter;
import com.vallenor.library.model.PodCast;

import java.util.Collections;

public class PodCastAdapter extends StylableAreaItemsAdapter<PodCast, PodCastsArea, AreaItemHolder<PodCast, ? extends ViewDataBinding, PodCastAdapter, PodCastsFragment>, PodCastsFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = "PodCastAdapter";
    /**
     * Defaults to true, so date rows show their date box at first, but the list itself is only
     * reordered once changeSorting runs.
     */
    private boolean sortByDate = true;

    public PodCastAdapter(PodCastsFragment fragment) {
        super(fragment);
    }

    public void changeSorting(boolean sortByDate) {
        this.sortByDate = sortByDate;

        // With no list loaded, only the flag is stored and nothing is sorted or redrawn.
        if (getItems() != null) {
            Collections.sort(getItems(),this.sortByDate ?
                    PodCast.DATE_COMPARATOR :
                    PodCast.TITLE_ALPHA_COMPARATOR);
            // A full refresh is needed because any position may have moved, and date rows must
            // re-check the flag to show or hide their date box.
            notifyDataSetChanged();
        }
    }

    public boolean isSortByDate() {
        return sortByDate;
    }


    @NonNull
    @Override
    public AreaItemHolder<PodCast, ? extends ViewDataBinding, PodCastAdapter, PodCastsFragment> onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Thumbnail areas get the image row; other areas get the detail row, which also receives
        // this adapter so it can read the sort flag.
        if (getArea().showThumbnails()) {
            return new PodCastImageHolder(PodcastImageItemBinding.inflate(inflater, parent, false), fragment);
        } else {
            return new PodCastDateHolder(ItemDetailBinding.inflate(inflater, parent, false), fragment, this);
        }
    }

}
