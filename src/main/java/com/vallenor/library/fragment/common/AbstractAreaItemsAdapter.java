/*
 * Keeps a RecyclerView in step with the entries of a feed area, reached through the fragment. The
 * constructor starts from the area's own entry list. refreshAdapter later replaces it with a copy
 * and posts insert notifications to the UI thread. addItem and removeItem edit the held list and
 * notify single changes. Binding hands each non-null entry to its holder, and recycling tells the
 * holder to unbind.
 */
package com.vallenor.library.fragment.common;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter for the entries of a feed area.
 */
public abstract class AbstractAreaItemsAdapter<I extends Entry, A extends AbstractBasicFeedArea<I>, VH extends AreaItemHolder<I, ? extends ViewDataBinding, ?, ?>, LF extends AbstractFragment<A, ?>>
        extends RecyclerView.Adapter<VH> {

    private static final String TAG = AbstractAreaItemsAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;   // for debugging

    public LF fragment;
    private List<I> mItems;

    public AbstractAreaItemsAdapter(LF fragment) {
        this.fragment = fragment;
        // Ids come from getItemId below, which derives them from entry content rather than
        // position.
        setHasStableIds(true);
        setItems(getArea().getEntries());
    }

    public void addItem(I entry, int position) {

        // A position equal to the size appends, and one beyond it is ignored with no notification.
        // For example, with 3 items, position 3 appends and position 5 does nothing.
        if (position < mItems.size()) {
            mItems.add(position, entry);
        }
        else if (position == mItems.size()){
            mItems.add(entry);
        }
        else {
            return;
        }

        this.notifyItemInserted(position);

    }

    @SuppressWarnings("unchecked")
    protected A getArea() {
        return (A) fragment.getArea();
    }

    protected Resources getResources() {
        return fragment.getResources();
    }

    public LibAbstractActivity getActivity() {
        return (LibAbstractActivity) fragment.getActivity();
    }


    /**
     *
     * @param position the position of the entry in the list
     * @return the relevant entry
     */
    public I getItem(int position) {
        // Positions past the end give null instead of throwing, and onBindViewHolder checks for
        // that null.
        return getItems() != null && getItems().size() > position ? getItems().get(position) : null;
    }

    /**
     *
     * @return the number of items in the list
     */
    @Override
    public int getItemCount() {
        return getItems() != null ? getItems().size() : 0;
    }

    /**
     * Stable id derived from the entry id and title.
     * @param position the position of the entry in the list
     * @return the id for the entry at that position
     */
    @Override
    public long getItemId(int position) {
        I entry = getItem(position);

        String title = entry.getTitle();
        if (title == null) {
            // A missing title uses a fixed placeholder so that its hash is defined.
            title = "DUMMY TITLE";
        }

        // computed in int arithmetic, then widened
        long id = (entry.getId().hashCode() + 1) * (title.hashCode() * 17);
        return id;
    }

    public List<I> getItems() {
        return mItems;
    }

    public boolean isLoaded() {

        int entriesCount = getArea() != null ? getArea().getEntriesCount() : 0;
        // True only when there is an area, it reports loaded, and its entry count equals the rows
        // held here.
        return getArea() != null && getArea().isLoaded() && getItemCount() == entriesCount;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        I entry = getItem(position);
        if (entry != null) {
            holder.bindView(entry, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull  VH holder) {
        holder.unbindViewEntry();
        super.onViewRecycled(holder);
    }

    public void refreshAdapter(int oldSize, int firstAddedPos) {

        List<I> newEntries = getArea().getEntries();
        if (newEntries == null) {
            this.setItems(Collections.emptyList());
        }
        else {
            // A copy, so later changes to the area's list do not reach the adapter until the next
            // refresh.
            this.setItems(new ArrayList<>(newEntries));
        }

        // From an empty list, all rows are announced; otherwise only rows from firstAddedPos to
        // the end are announced. For example, 10 items with firstAddedPos 7 insert 3 rows, and
        // firstAddedPos 0 announces nothing.
        if (oldSize == 0) {
            if (mItems.size() > 0) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        notifyItemRangeInserted(0, mItems.size());
                    }
                });
            }
        }
        else {
            if (firstAddedPos > 0) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        notifyItemRangeInserted(firstAddedPos, mItems.size() - firstAddedPos);
                    }
                });
            }
        }
    }

    public void removeItem(int position) {

        if (position < mItems.size()) {
            mItems.remove(position);
            this.notifyItemRemoved(position);
        }
    }

    public void setItems(List<I> items) {
        this.mItems = items;
    }

}
