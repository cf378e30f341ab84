/*
 * Wraps a list row for an area fragment and keeps the hosting activity, the fragment, an optional
 * adapter and the entry currently shown. bindView stores the entry. When the entry is non-null, it
 * records the adapter position and calls the bindViewEntry hook, which subclasses override to fill
 * the binding. A click passes the held entry to the fragment's selectEntry. unbindViewEntry drops
 * the entry, so later clicks do nothing.
 */
package com.vallenor.library.fragment.common;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.model.Entry;

public class AreaItemHolder<I extends Entry, VDB extends ViewDataBinding, A extends AbstractAreaItemsAdapter, F extends AbstractPullToRefreshListAreaFragment> extends AbstractViewHolder<VDB> {
    private static final String TAG = AreaItemHolder.class.getSimpleName();
    private static final boolean DEBUG = false;
    protected final ChurchActivity activity;
    protected final F fragment;
    protected final A adapter;
    protected I entry;
    protected int bindingPosition;

    public AreaItemHolder(View itemView, F fragment, A adapter) {
        super(itemView);
        // The host is cast to ChurchActivity, so the fragment must already be attached to one when
        // the holder is built.
        activity = (ChurchActivity) fragment.getActivity();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public AreaItemHolder(VDB binding, F fragment) {
        // Holders built this way have a null adapter.
        this(binding, fragment, null);
    }

    public AreaItemHolder(VDB binding, F fragment, A adapter) {
        super(binding);

        activity = (ChurchActivity) fragment.getActivity();
        this.fragment = fragment;
        this.adapter = adapter;
    }


    /**
     * The position argument is not used; bindingPosition comes from getBindingAdapterPosition and
     * can be -1 when the holder has no adapter position. A null entry is stored but skips the
     * hook, so the old view contents stay.
     */
    public void bindView(final I entry, int position) {
        this.entry = entry;
        if (entry != null) {
            this.bindingPosition = getBindingAdapterPosition();
            bindViewEntry();
        }
    }

    public void bindViewEntry() {
    }

    public I getEntry() {
        return entry;
    }

    public void onClick(View v) {
        super.onClick(v);
        // Clicks after unbindViewEntry or after a null bind select nothing.
        if (entry != null)
            fragment.selectEntry(entry);
    }

    public void unbindViewEntry() {
        entry = null;
    }
}
