/*
 * Builds grid cells itself and leaves list rows to subclasses, choosing between them from the
 * area's display type.
 */
package com.vallenor.library.fragment.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.databinding.StylableGridItemBinding;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.ThemeHelper;

public abstract class StylableAreaItemsAdapter<I extends Entry, A extends AbstractStylableFeedArea<I,LF>,VH extends AreaItemHolder<I,? extends ViewDataBinding,? extends StylableAreaItemsAdapter,LF>,LF extends StylableAbstractPullToRefreshListAreaFragment<I,A,LF,VH>>
    extends AbstractAreaItemsAdapter<I,A,VH,LF> {

    static private final String TAG = StylableAreaItemsAdapter.class.getSimpleName();
    static private final boolean DEBUG = false;

    final ThemeHelper themeHelper;

    public static final int STYLABLEAREA_VIEWTYPE_LIST = 0;
    public static final int STYLABLEAREA_VIEWTYPE_GRID = 1;

    public StylableAreaItemsAdapter(LF i_fragment) {
        super(i_fragment);
        themeHelper = new ThemeHelper(getActivity());
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;

        // Every position gets the same type, so the whole adapter flips at once when the display
        // type changes; any value other than LIST, including null, counts as grid.
        if (((A) getArea()).getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.LIST) {
            viewType = STYLABLEAREA_VIEWTYPE_LIST;
        } else {
            viewType = STYLABLEAREA_VIEWTYPE_GRID;
        }

        return viewType;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // List rows are created by the subclass; every other view type becomes a
        // StylableGridItemHolder.
        if (viewType == STYLABLEAREA_VIEWTYPE_LIST) {
            return onCreateListViewHolder(parent,viewType);
        }

        StylableGridItemBinding binding = StylableGridItemBinding.inflate(layoutInflater, parent, false);
        // Unchecked cast: the VH chosen by a subclass must accept a StylableGridItemHolder
        // whenever the area is not in list mode.
        return (VH)new StylableGridItemHolder<I,StylableAreaItemsAdapter<I,A,VH,LF>,LF>(binding, fragment, this);
    }

    abstract public VH onCreateListViewHolder(@NonNull ViewGroup parent, int viewType);
}
