/*
 * Lets an area be shown either as a single-column list or as a two-column grid, decided by the
 * area's display type each time items finish loading. onItemsLoadComplete is the hub: it reapplies
 * the grid background, picks or reuses a layout manager, adds or removes the one grid item
 * decoration, and then hands off to the base class. Item animations are turned off when
 * selectAndObserveArea starts on a new area and turned back on after loading, using the animator
 * captured in onCreateView.
 */
package com.vallenor.library.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Entry;
import com.vallenor.library.view.NpaGridLayoutManager;

public abstract class StylableAbstractPullToRefreshListAreaFragment<I extends Entry, A extends AbstractStylableFeedArea<I,F>,F extends AbstractFragment,VH extends AreaItemHolder<I,?,?,?>> extends AbstractPullToRefreshListAreaFragment<I,A,F,VH>{

    static private final String TAG = StylableAbstractPullToRefreshListAreaFragment.class.getSimpleName();
    static private final boolean DEBUG = false;

    private static final String SAVEDSTATE_MARGIN = "SAVEDSTATE_MARGIN";
    /**
     * Half of the area's margin, set only for grid areas; it is carried across recreation under
     * SAVEDSTATE_MARGIN and defaults to 0.
     */
    private int mSavedMargin = 0;

    /**
     * The RecyclerView's own animator, kept so it can be put back after selectAndObserveArea sets
     * the animator to null.
     */
    private RecyclerView.ItemAnimator mDefaultItemAnimator;

    /**
     * Subclasses build the adapter here; createAdapter returns whatever this builds.
     */
    abstract protected <VH extends AreaItemHolder<I,?,?,?>> AbstractAreaItemsAdapter<I,A,VH,? extends  AbstractPullToRefreshListAreaFragment<I,A,F,VH>> createStylableAdapter(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Captured right after super.onCreateView has set up mRecyclerView; this is the animator
        // restored at the end of each load.
        mDefaultItemAnimator = mRecyclerView.getItemAnimator();
        return ret;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(A area) {
        // A decoration is built only once, and only for a loaded grid area; otherwise the current
        // field value, which may be null, is returned as it is.
        if((itemDecoration==null) && area!=null && area.isLoaded() && area.getDisplayType()== AbstractStylableFeedArea.DISPLAY_TYPE.GRID) {
            itemDecoration = new StyleableGridItemDecoration(area);
        }
        return (itemDecoration);
    }

    @Override
    public void onItemsLoadComplete(boolean success, int totalAvailable) {

        if (!isLiveFragment()){
            // We can get a call after we're already closed
            return;
        }

        if (((A) area).getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.GRID) {
            // Keep half the margin so it can be put in the instance state bundle
            final A area = (A) StylableAbstractPullToRefreshListAreaFragment.this.area;
            // Integer division, so a margin of 15 is stored as 7.
            mSavedMargin = area.getMargin() / 2;
            int color = area.getBackgroundColor();
            setBackgroundColor(color);
        }

        activity.setTitle(area);

        // Rebuilt on every load so a switch between list and grid is picked up; when the display
        // type is unset this returns null and the RecyclerView keeps its current manager.
        layoutManager = createLayoutManager();

        if (layoutManager != null) {

            restoreListState();

            // setup the item decoration
            if (((A) area).getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.GRID) {
                // restoreListState may already have attached this decoration, so the identity scan
                // keeps it from being added twice, which would double every item offset.
                if (itemDecoration != null) {
                    // Add it if it's not there
                    boolean hasItem = false;
                    for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++) {
                        if (mRecyclerView.getItemDecorationAt(i) == itemDecoration) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        mRecyclerView.addItemDecoration(itemDecoration);
                    }
                } else {
                    itemDecoration = createItemDecoration((A) area);
                    if (itemDecoration != null) {
                        mRecyclerView.addItemDecoration(itemDecoration);
                    }
                }
            } else {
                // List mode drops the grid decoration and clears the field, so a later switch back
                // to grid builds a fresh one.
                if (itemDecoration != null) {
                    mRecyclerView.removeItemDecoration(itemDecoration);
                    itemDecoration = null;
                }
            }

            mRecyclerView.setLayoutManager(layoutManager);
        }

        setupRefresh();

        super.onItemsLoadComplete(success, totalAvailable);

        // Pairs with selectAndObserveArea: animations come back only once loading has finished,
        // whether or not it succeeded.
        if (mRecyclerView.getItemAnimator() != mDefaultItemAnimator) {
            mRecyclerView.setItemAnimator(mDefaultItemAnimator);
        }
    }



    @Override
    protected void restoreListState() {

        // Re-attaches the decoration before the base class restores list state, unless the same
        // instance is already on the RecyclerView.
        if(itemDecoration!=null){
            // Add it if it's not there
            boolean hasItem = false;
            for(int i=0;i<mRecyclerView.getItemDecorationCount();i++){
                if(mRecyclerView.getItemDecorationAt(i)==itemDecoration){
                    hasItem = true;
                    break;
                }
            }
            if(!hasItem){
                mRecyclerView.addItemDecoration(itemDecoration);
            }
        }

        super.restoreListState();
    }

    @Override
    protected void saveListState(Bundle savedInstanceState) {
        super.saveListState(savedInstanceState);
        // The margin is stored only once a layout manager exists, that is after at least one load
        // produced one.
        if (layoutManager != null) {
            if (savedInstanceState != null) {
                savedInstanceState.putInt(SAVEDSTATE_MARGIN, mSavedMargin);
            }
        }
    }

    ///////////////////////////////////////
    /// We do these overrides to allow GridView support and stylable items in the List

    @Override
    protected AbstractAreaItemsAdapter<I,A,VH,? extends  AbstractPullToRefreshListAreaFragment<I,A,F,VH>> createAdapter(Bundle savedInstanceState) {
        return createStylableAdapter(savedInstanceState);
    }


    @Override
    protected LinearLayoutManager createLayoutManager() {

        if (((A) area).getDisplayType() != null) {

            switch (((A) area).getDisplayType()) {

                case GRID:
                    // Exact class match, so any other manager is replaced, while an existing grid
                    // manager is returned so repeated loads don't swap it.
                    if (layoutManager != null && NpaGridLayoutManager.class.equals(layoutManager.getClass())) {
                        // Keep the one we have
                        return layoutManager;
                    }
                    LogMethod_d(TAG, "getLayoutManager() Instantiating a new NpaGridLayoutManager");
                    // Two columns, vertical, not reversed; StyleableGridItemDecoration's offsets
                    // assume exactly two columns.
                    return new NpaGridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
                case LIST:
                    return super.createLayoutManager();
                // Any other display type, like a null one, falls through to null, which makes
                // onItemsLoadComplete skip the manager and decoration setup.
                default:
                    break;
            }

        }

        return null;
    }

    @Override
    protected boolean selectAndObserveArea() {

        boolean ret = super.selectAndObserveArea();

        if (ret) {

            // Disable item animations while a new area is loading;
            // the default animator is restored in onItemsLoadComplete()
            mRecyclerView.setItemAnimator(null);

        }

        return ret;
    }

    @Override
    protected void restoreSavedState(Bundle savedInstanceState) {

        super.restoreSavedState(savedInstanceState);

        // A missing key reads as 0.
        mSavedMargin = savedInstanceState.getInt(SAVEDSTATE_MARGIN, 0);
    }

}
