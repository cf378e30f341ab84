/*
 * Feeds a horizontal card list from a provider feed area and shows at most its first ten entries.
 * The constructor takes an AreaViewModel keyed by the area id from the activity's
 * ViewModelProvider and asks it to select that area. It observes the selected area on the
 * fragment's view lifecycle, or on the activity when there is no fragment, and each emission
 * redraws the whole list. Counts, entries and ids are always read from the providerArea passed in,
 * not from the emitted area.
 */
package com.vallenor.library.fragment.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Entry;
import com.vallenor.library.viewmodel.AreaViewModel;

public class HorizontalAreaItemsCardAdapter<F extends AbstractFragment<? extends AbstractFeedArea,?>> extends AbstractHorizontalCardAdapter<F> {
    private final static String TAG = "HorizontalAreaItemsCardAdapter";
    private static final boolean DEBUG = false;
    private final AbstractBasicFeedArea providerArea;
    private final AreaViewModel<AbstractBasicFeedArea> providerAreaViewModel;

    public HorizontalAreaItemsCardAdapter(ChurchActivity activity, F fragment, HorizontalCardListHolder.OnClickListener listener, int itemWidth, int listHeight, AbstractBasicFeedArea providerArea) {
        super(activity, fragment, listener, itemWidth, listHeight);

        this.providerArea = providerArea;

        // Ids come from getItemId below, so RecyclerView can keep matching holders across
        // notifyDataSetChanged.
        setHasStableIds(true);

        //Load items
        this.providerAreaViewModel = new ViewModelProvider(activity).get(providerArea.getId(), AreaViewModel.class);
        // The observer is taken before selectArea is called, so a value set by that call reaches
        // it.
        LiveData<AbstractBasicFeedArea> liveArea = providerAreaViewModel.getSelectedArea();
        providerAreaViewModel.selectArea(providerArea.getChurch(), providerArea.getId());
        // getViewLifecycleOwner needs the fragment's view to exist, so the adapter must be built
        // once that view has been created.
        liveArea.observe(fragment != null ? fragment.getViewLifecycleOwner() : activity, this::setLoadedArea);
    }

    @Override
    public Entry getEntry(int position) {
        return providerArea.getEntry(position);
    }

    @Override
    public int getItemCount() {
        // For example, 25 entries give 10 cards and 3 entries give 3.
        return Math.min(10, providerArea.getEntriesCount());
    }

    @Override
    public long getItemId(int position) {
        // Two entry ids with the same hashCode produce the same item id.
        return providerArea.getEntry(position).getId().hashCode();
    }

    public void setLoadedArea(AbstractBasicFeedArea loadedArea){
        // The emitted area itself is not used; the list just redraws from providerArea.
        notifyDataSetChanged();
    }


}
