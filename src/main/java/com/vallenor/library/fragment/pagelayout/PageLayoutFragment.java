package com.vallenor.library.fragment.pagelayout;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallenor.library.R;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.view.NpaGridLayoutManager;

/**
 * Area fragment that renders a page-layout area as a list or grid of menu items, with one holder
 * type per row style.
 */
public class PageLayoutFragment extends AbstractPullToRefreshListAreaFragment<MenuItem, PageLayoutArea, PageLayoutFragment, AbstractPageLayoutItemHolder<? extends ViewDataBinding>> {
    private static final boolean DEBUG = false;
    private static final String TAG = PageLayoutFragment.class.getSimpleName();

    /**
     * Stores the state of the page layout items
     */
    private Bundle itemsStore = new Bundle();

    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Returns span 0 while there is no adapter.
            return adapter != null ? ((PageLayoutAdapter) adapter).getItemSpan(position) : 0;
        }
    };

    /**
     * Gets an instance of a PageLayoutFragment
     *
     * @return A ready-to-use PageLayoutFragment.
     */
    public static PageLayoutFragment newInstance(Bundle args) {

        PageLayoutFragment fragment = new PageLayoutFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Loads the banner of the area from the specified view
     * <p>
     * This is disabled for the pagelayout
     *
     * @param fragmentView The view of the area to find the components to update
     */
    @Override
    protected void loadAreaBanner(View fragmentView) {
        return;
    }

    /**
     * Saves the list state and the state of the page layout items
     */
    @Override
    protected void saveListState(Bundle currentPageState) {
        super.saveListState(currentPageState);

        if (currentPageState != null) {
            // The page bundle is adopted so that later row saves and restores use the same store.
            itemsStore = currentPageState;
        }

        if (adapter != null) {
            ((PageLayoutAdapter) adapter).storeState(itemsStore);
        }
    }

    @Override
    protected PageLayoutAdapter createAdapter(Bundle itemsStore) {
        return new PageLayoutAdapter(this, itemsStore);
    }

    /**
     * Called when the download of subareas is complete
     */
    @Override
    public void onItemsLoadComplete(boolean success, int itemCount) {
        // Load callbacks can arrive after the fragment is no longer live, when its views can no
        // longer be used.
        if (!isLiveFragment()) {
            // Safety check
            return;
        }

        if (success) {
            if (area.getMenuType() == null) {
                loadDefaultBanner(getView());
            } else switch (area.getMenuType()) {
                case FeaturedContent:
                case ListView:
                case Square:
                case Thumbnail:
                    // A recreated fragment keeps its banner, so it is not reloaded here.
                    if (!hasStoredState()) {
                        // Only load the banner if this fragment has not been recreated
                        loadBanner(getView(), area.getBannerURL(), area.getBanners().length > 0 ? area.getBanners()[0] : null, !hasStoredState());
                    }
                    break;
                default:
                    loadDefaultBanner(getView());
                    break;
            }

            // Load custom background color
            setBackgroundColor(area.getBackgroundScreenColor());

            if (PageLayoutArea.MENUTYPE.ListView.equals(area.getMenuType()) && PageLayoutArea.LISTVIEWTYPE.ButtonStyle.equals(area.getListViewType())) {
                // The list is in "Button" mode
                final int pad = getResources().getDimensionPixelSize(R.dimen.pagelayout_listview_button_margin);
                // Button mode insets the whole list so the rounded item buttons do not touch the
                // screen edges.
                mRecyclerView.setPadding(pad, pad, pad, pad);
            } else {
                // Reset the padding for all other styles
                mRecyclerView.setPadding(0, 0, 0, 0);
            }

            // Update the title of the activity so it shows the correct section title
            activity.setTitle(area);

            // Set the layout manager of the recycler view
            layoutManager = createLayoutManager();
            if (layoutManager != null) {
                mRecyclerView.setLayoutManager(layoutManager);
            }
        }

        // The superclass is called after the layout manager is set, so its list handling sees the
        // manager for the current menu type.
        super.onItemsLoadComplete(success, itemCount);

        setupRefresh();
    }

    /**
     * Restores the list state and the state of the page layout items
     */
    @Override
    protected void restoreListState() {
        if (adapter != null) {
            ((PageLayoutAdapter) adapter).applyStoredState();
        }

        super.restoreListState();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        if (area.getMenuType() == null) {
            return null;
        }

        switch (area.getMenuType()) {
            case FeaturedContent:
            case ListView:
            case Thumbnail:
                return super.createLayoutManager();

            case Square:
                // An existing two-column grid is reused so that rebinding keeps the scroll
                // position.
                if (layoutManager != null &&
                        NpaGridLayoutManager.class.equals(layoutManager.getClass()) &&
                        ((GridLayoutManager) layoutManager).getSpanCount() == 2)
                    return layoutManager;

                else {
                    final GridLayoutManager manager = new NpaGridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
                    manager.setSpanSizeLookup(mSpanSizeLookup);
                    return manager;
                }

            case Stacked:
                // The six-column check only reuses an NpaGridLayoutManager, but a plain
                // GridLayoutManager is created below, so this branch builds a new manager on every
                // load.
                if (layoutManager != null &&
                        NpaGridLayoutManager.class.equals(layoutManager.getClass()) &&
                        ((GridLayoutManager) layoutManager).getSpanCount() == 6)
                    return layoutManager;

                else {
                    final GridLayoutManager manager = new GridLayoutManager(activity, 6, LinearLayoutManager.VERTICAL, false);
                    manager.setSpanSizeLookup(mSpanSizeLookup);
                    return manager;
                }

            default:
                return null;
        }
    }

    /**
     * Restores the list from a saved instance
     */
    @Override
    protected void restoreSavedState(Bundle currentPageState) {
        // The bundle is taken before the superclass restore, so any adapter it creates receives
        // this store.
        itemsStore = currentPageState;

        super.restoreSavedState(currentPageState);

        if (adapter != null) {
            ((PageLayoutAdapter) adapter).restoreState(currentPageState);
        }
    }
}
