/*
 * Shows one area's entries in a RecyclerView inside a swipe-to-refresh layout, under a collapsing
 * app bar with a banner. onCreateView builds the views, reuses the adapter and view pool, wires
 * refresh and load-more, loads the banner and observes the AreaViewModel's selected area. Each
 * emitted area goes through setArea, which filters it with shouldAreaUpdate and then calls
 * onItemsLoadComplete to stop the spinner, unfreeze the list and reapply any saved scroll
 * position. A pull calls loadArea(0); for a home area that first refreshes the church through
 * churchObserverForAreaRefresh, and later pages go straight to the view model. List state,
 * background color and banner height are captured in onPause, onDestroyView and
 * onSaveInstanceState, and restoreListState applies them once.
 */
package com.vallenor.library.fragment.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.FabHelper;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.view.EndlessRecyclerViewScrollListener;
import com.vallenor.library.view.NpaLinearLayoutManager;
import com.vallenor.library.viewmodel.AreaViewModel;
import com.vallenor.library.viewmodel.ChurchViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;

public abstract class AbstractPullToRefreshListAreaFragment<I extends Entry, A extends AbstractBasicFeedArea<I>, F extends AbstractFragment, VH extends AreaItemHolder<I, ?, ?, ?>>
        extends AbstractFragment<A, ChurchActivity> {
    private static final String TAG = AbstractPullToRefreshListAreaFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    // Saved state for restoring this fragment with pull to refresh
    private static final String SAVEDSTATE_RECYCLER = "SAVEDSTATE_RECYCLER";
    private static final String SAVEDSTATE_BGCOLOR = "SAVEDSTATE_BGCOLOR";
    private static final String SAVEDSTATE_BANNER_HEIGHT = "SAVEDSTATE_BANNER_HEIGHT";
    private static final String SAVEDSTATE_BANNER_URL = "SAVEDSTATE_BANNER_URL";

    /**
     * Created in onCreate from a ViewModelProvider scoped to this fragment and keyed by areaId.
     */
    private AreaViewModel<A> areaViewModel;
    protected View rootView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbar;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView.ItemDecoration itemDecoration;
    protected EndlessRecyclerViewScrollListener scrollListener;
    protected AbstractAreaItemsAdapter<I, A, VH, ? extends AbstractPullToRefreshListAreaFragment<I, A, F, VH>> adapter;
    protected Toast loadingToast;
    protected int pendingPosition = -1;
    // Save these for comparing against updates to the area from AreaViewModel
    protected long lastChurchUpdate;
    protected long lastAreaUpdate;
    /**
     * Also gives the page passed to onItemsLoadComplete from setArea, as itemsCount / 20.
     */
    protected int itemsCount;
    private FabHelper fab = null;
    /**
     * Set just before re-observing the church LiveData, so the observer ignores the value
     * delivered at once on observe and acts only on the next one.
     */
    private boolean ignoreChurchUpdateEvent;
    /**
     * Outlives the view, so a RecyclerView built in a later onCreateView reuses holders cached by
     * the earlier one.
     */
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    public RecyclerView mRecyclerView;
    /**
     * Bitmap from the last banner load; restoreListState shows it instead of fetching the banner
     * again.
     */
    private Bitmap mSavedBanner;
    private ClickTarget mSavedBannerClickTarget;
    private int mSavedBannerHeight;
    private String mSavedBannerUrl;
    private int mSavedBgColor;
    private Parcelable mSavedListState;
    boolean loadInProgress;

    /**
     * True only during a user pull; it makes loadArea refresh the church for a home area and makes
     * a failed load show the not-updated snackbar.
     */
    private boolean refreshing;

    /**
     * get the layout resource to use for the Fragment's rootView
     *
     * @return layout resource ID
     */
    protected int getLayoutResId() {
        // Reads the area field, so the area must be set before onCreateView, which returns early
        // when it is null.
        return (area instanceof AbstractArea.FabAwareArea)
                ? R.layout.fragment_pulllist_fab
                : R.layout.fragment_pulllist;
    }

    /**
     * create the adapter for the RecyclerView
     *
     * @param savedInstanceState
     */
    protected abstract AbstractAreaItemsAdapter<I, A, VH, ? extends AbstractPullToRefreshListAreaFragment<I, A, F, VH>> createAdapter(
            Bundle savedInstanceState);

    /**
     * create a LayoutManager for the RecyclerView
     *
     * @return LayoutManager
     */
    protected LinearLayoutManager createLayoutManager() {
        // Reuses the manager from an earlier view only when its class is exactly
        // NpaLinearLayoutManager; any other manager, including a subclass, is replaced by a new
        // vertical one. onDestroyView detaches it, so reuse is possible.
        if (layoutManager != null && NpaLinearLayoutManager.class.equals(layoutManager.getClass())) {
            return layoutManager;
        }
        LinearLayoutManager manager = new NpaLinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        return manager;
    }

    /**
     * create an ItemDecoration for the RecyclerView
     *
     * @param area typically not used, but may be used as a hint.
     * @return a new ItemDecoration, or null if you don't need one for the Area
     */
    protected RecyclerView.ItemDecoration createItemDecoration(final A area) {
        return null;
    }

    protected void loadDefaultBanner(final View rootView) {
        loadBanner(rootView, null, null, false);
    }

    protected void loadBanner(final View rootView, final String url, final ClickTarget clickTarget, final boolean animate) {
        // Remembered so restoreListState can redraw the same banner and click target without
        // reloading the area.
        mSavedBannerUrl = url;
        mSavedBannerClickTarget = clickTarget;
        // onBannerFinish caches the bitmap and rechecks whether the app bar may scroll.
        bannerHelper.setBanner(this, rootView, url, clickTarget, onBannerFinish, animate);
    }

    protected void loadAreaBanner(final View rootView) {
        // Takes the URL from the area but reuses the previously saved click target, and animates.
        loadBanner(rootView, ((AbstractBasicFeedArea) getArea()).getBannerURL(), mSavedBannerClickTarget, true);
    }

    /**
     * hook in the PullToRefreshLayout
     */
    protected void setupRefresh() {
        // Both are needed because the load-more listener is built on the layout manager; without
        // them the list has no pull-to-refresh at all.
        if ((swipeRefreshLayout != null) && (layoutManager != null)) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Fragment is suddenly detached
                    if (!isAdded()) {
                        return;
                    }

                    // Network connectivity is absent
                    if (!DeviceUtil.isOnline(application)) {
                        activity.showNoConnectivityDialog();
                        // refreshing is normally still false at this point, so the failure path
                        // only stops the spinner and unfreezes the list, without the snackbar.
                        onItemsLoadComplete(false, 0); // De-animate the refresh if no connectivity
                        return;
                    }

                    refreshing = true;

                    loadArea(0);
                }
            });

            // Load-more is wired when either the area or this fragment implements
            // SupportsLoadMore.
            if ((area instanceof AbstractArea.SupportsLoadMore) || (this instanceof AbstractArea.SupportsLoadMore)) {
                scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Keep the list at the first fully visible item while the next page loads
                        final int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                                .findFirstCompletelyVisibleItemPosition();
                        mRecyclerView.getLayoutManager().scrollToPosition(position);
                        // The page comes from the scroll listener's own count, which
                        // onItemsLoadComplete resets after a page-0 load.
                        AbstractPullToRefreshListAreaFragment.this.loadMore(page);
                    }
                };
                mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    protected Toast showLoadingToast() {
        // The caller stores this in loadingToast, so dismissLoadingToast can cancel it when the
        // page arrives or another load starts.
        return activity.loadingToast(R.string.fragment_area_loading_more_results);
    }

    /**
     * A null outState (from loadMore, onPause or onDestroyView) only updates the in-memory copy
     * that restoreListState consumes.
     */
    protected void saveListState(Bundle outState) {
        if (layoutManager != null) {
            mSavedListState = layoutManager.onSaveInstanceState();
            if (outState != null) {
                outState.putParcelable(SAVEDSTATE_RECYCLER, mSavedListState);
            }
        }

        // Reset first, so a missing banner view leads restoreListState to use height 0.
        mSavedBannerHeight = 0;
        if (getView() != null) {
            final View bannerContainer = getView().findViewById(R.id.banner_container);
            if (bannerContainer != null) {
                final ImageView banner = bannerContainer.findViewById(R.id.banner);
                if (banner != null) {
                    // This is the layout-param height, which may be a pixel size or a MATCH_PARENT
                    // or WRAP_CONTENT constant.
                    mSavedBannerHeight = banner.getLayoutParams().height;
                }
            }
        }
    }

    private final BannerHelper.BannerListener onBannerFinish = new BannerHelper.BannerListener() {
        @Override
        public void onFinish(Bitmap bitmap) { // and may be null if something went wrong
            mSavedBanner = bitmap;
            // A new banner changes the app bar height, which can change whether the list still
            // fits.
            checkScrollAvailable();
        }
    };

    /**
     * Fix layout of AppBarLayout and set whether drag scrolling is enabled, depending on the list content.
     */
    public void checkScrollAvailable() {
        if ((collapsingToolbar != null) && (mRecyclerView != null) && (layoutManager != null)) {
            // Checks once with the current layout and once more after the next layout pass,
            // because visible positions are stale until the list has laid out new data.
            checkScrollAvailableAfterLayout();
            mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removes itself first, so each checkScrollAvailable call adds at most one
                    // extra check.
                    mRecyclerView.removeOnLayoutChangeListener(this);
                    checkScrollAvailableAfterLayout();
                }
            });
        }
    }

    private void checkScrollAvailableAfterLayout() {
        AppBarLayout.LayoutParams layoutParams;
        // When the whole list fits, the app bar is forced open and pinned; otherwise it collapses
        // with scrolling. The flags are compared first so setLayoutParams, which requests a new
        // layout, runs only on a real change.
        if (isLastItemDisplaying()) {
            appBarLayout.setExpanded(true, true);

            // Don't let the app bar scroll with the content
            layoutParams = ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams());
            if (layoutParams.getScrollFlags() != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                collapsingToolbar.setLayoutParams(layoutParams);
            }
        } else {
            // Allow app bar collapse to scroll with content
            layoutParams = ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams());
            if (layoutParams.getScrollFlags() != (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)) {
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                collapsingToolbar.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * An empty adapter counts as fully shown. Example: with 10 items, a last fully visible
     * position of 9 gives true and 7 gives false; no fully visible item yields -1, which also
     * gives false. The adapter must be non-null.
     */
    private boolean isLastItemDisplaying() {
        boolean result = true;
        if (mRecyclerView.getAdapter().getItemCount() != 0) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null
                    && layoutManager.findLastCompletelyVisibleItemPosition()
                    < mRecyclerView.getAdapter().getItemCount() - 1) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Ensure that the list is inactive until it loads (so people aren't swiping it up and down and
     * messing up the content behind.)
     */
    public void frozeListing() {
        // Posted so the check runs after pending work. It freezes the list only if there is no
        // swipe layout or a refresh is still running, so a load that already finished does not
        // leave it frozen; onItemsLoadComplete unfreezes it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null && (swipeRefreshLayout == null
                        || swipeRefreshLayout.isRefreshing()))
                    mRecyclerView.suppressLayout(true);
            }
        });
    }

    public AbstractAreaItemsAdapter<I, A, VH, ?> getAdapter() {
        return adapter;
    }

    public AreaViewModel<A> getAreaViewModel() {
        return areaViewModel;
    }

    public boolean hasStoredState() {
        // True only between a save and the restore that consumes it.
        return (layoutManager != null) && (mSavedListState != null);
    }

    /**
     * Pull in the next page of data.
     */
    public void loadMore(int page) {
        // Saving first lets onItemsLoadComplete put the list back where it was after the adapter
        // is refreshed.
        saveListState(null);
        loadArea(page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a church, none of the saved state is applied.
        if (church == null) {
            return;
        }

        if (savedInstanceState != null) {
            // Reads the same bundle keys as onCreate, so both calls set the same values.
            restoreSavedState(savedInstanceState);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The FAB consumes Back before the base fragment.
        if (fab != null && fab.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        areaViewModel = new ViewModelProvider(this).get(areaId, AreaViewModel.class);

        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no area only the empty layout exists; every other view field stays null, and
        // methods such as onItemsLoadComplete and setupRefresh check for that.
        if (area == null) {
            return rootView = inflater.inflate(R.layout.fragment_empty, container, false);
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(getLayoutResId(), container, false);

        // A new helper for each view, since it is handed this view's banner.
        bannerHelper = new BannerHelper(activity);

        // Find the PullToRefreshLayout
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);

        // Find and set up the RecyclerView and adapter
        mRecyclerView = rootView.findViewById(R.id.itemsRecyclerView);
        mRecyclerView.setHasFixedSize(true);

        layoutManager = createLayoutManager();
        if (layoutManager != null)
            mRecyclerView.setLayoutManager(layoutManager);

        itemDecoration = createItemDecoration((A) area);
        if (itemDecoration != null)
            mRecyclerView.addItemDecoration(itemDecoration);

        // If we are recreating this Fragment, pass the existing cache in
        if (mRecycledViewPool != null) {
            mRecyclerView.setRecycledViewPool(mRecycledViewPool);
        } else {
            // On the first view, its pool is captured for reuse by later views.
            mRecycledViewPool = mRecyclerView.getRecycledViewPool();
        }

        // The adapter lives as long as the fragment, so savedInstanceState reaches createAdapter
        // only on the first view.
        if (adapter == null) {
            adapter = createAdapter(savedInstanceState);
        }
        if (adapter != null) {
            // Skips setAdapter when the adapter is already attached, so the list is not reset.
            if (mRecyclerView.getAdapter() != adapter)
                mRecyclerView.setAdapter(adapter);
        }

        // Set up the pull-to-refresh
        setupRefresh();

        // The church theme color is applied to both the spinner and the collapsed-toolbar scrim.
        if ((church != null) && (swipeRefreshLayout != null)) {
            swipeRefreshLayout.setColorSchemeColors(church.getThemeColor());
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
            if (collapsingToolbar != null) {
                collapsingToolbar.setContentScrimColor(church.getThemeColor());
            }
        }

        loadAreaBanner(rootView);

        // When selectArea reports data, the spinner shows, the list freezes and the saved position
        // waits for onItemsLoadComplete; otherwise it is restored now.
        boolean hasAreaData = selectAndObserveArea();
        if (!hasAreaData) {
            restoreListState();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Saved before the layout manager is detached, so the scroll position survives the view;
        // detaching also frees the manager for createLayoutManager to reuse.
        saveListState(null);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(null);
        }

        // The helper was built on the old view; onStart creates a new one.
        fab = null;

        super.onDestroyView();
    }

    /**
     * signal to the RecyclerView that new data is ready for it
     */
    public void onItemsLoadComplete(boolean success, int page) {
        if (swipeRefreshLayout == null) {
            return; // No longer care about showing new data
        }
        if (!isLiveFragment()) {
            return; // No longer care about showing new data
        }

        dismissLoadingToast();

        if (success) {
            // Page 0 is a full reload, so the endless listener's page count starts over.
            if (page == 0) {
                if (scrollListener != null)
                    scrollListener.resetState();
            }
            if (adapter != null) {
                checkScrollAvailable();
                adapter.refreshAdapter(page, 0); // rejigger the counts
                adapter.notifyDataSetChanged(); // tell the UI it's refreshed
            }
        } else if (refreshing) {
            // Failures are reported only for a user pull, not for background or load-more loads.
            Snackbar.make(getView(), R.string.area_not_updated_snack_message, Snackbar.LENGTH_LONG).show();
        }
        refreshing = false;
        // Releases the freeze set by frozeListing in loadArea or selectAndObserveArea.
        mRecyclerView.suppressLayout(false);
        swipeRefreshLayout.setRefreshing(false);

        // Applies a position saved by loadMore, onPause or onCreateView's path, after the adapter
        // has the new rows.
        if (hasStoredState()) {
            restoreListState();
        }

        if (fab != null && (church != null) && success) {
            fab.setupChurch(church);
        }
    }

    @Override
    public void onPause() {
        if (fab != null) {
            fab.onPause();
        }
        super.onPause();
        // Saved on every pause, so coming back to this fragment keeps the scroll position.
        saveListState(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fab != null) {
            // The church is bound again before resuming, as it may have changed while paused.
            fab.setupChurch(church);
            fab.onResume();
        }
    }

    /**
     * save the RecyclerView state, in case we come back
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveListState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (area != null)
            Stats.logArea(church, area);

        // One FAB helper is made per view, once getView() exists, and never while the activity is
        // finishing.
        if ((area instanceof AbstractArea.FabAwareArea) && (fab == null) && !activity.isFinishing()) {
            fab = new FabHelper(activity, this, getView());
        }
    }

    protected void restoreListState() {
        // Needs both a saved list state and a live view; the state is consumed below so it applies
        // once.
        if (!hasStoredState() || getView() == null) {
            return;
        }

        if (mSavedListState != null) {
            if (layoutManager != null) {
                layoutManager.onRestoreInstanceState(mSavedListState);
                // The color comes from setBackgroundColor or the bundle; if neither set it, getInt
                // returns 0, which is transparent.
                swipeRefreshLayout.setBackgroundColor(mSavedBgColor);
            }
            mSavedListState = null;
        }

        // With a saved URL the banner is redrawn at its saved height, from the cached bitmap or
        // else reloaded without animation; otherwise the default banner loads.
        if (mSavedBannerUrl != null && getView() != null) {
            final View bannerContainer = getView().findViewById(R.id.banner_container);
            if (bannerContainer != null) {
                final ImageView banner = bannerContainer.findViewById(R.id.banner);
                if (banner != null) {
                    banner.getLayoutParams().width = bannerHelper.getBannerWidth();
                    banner.getLayoutParams().height = mSavedBannerHeight;
                    if (mSavedBanner != null) {
                        bannerHelper.setImageViewSize(banner, mSavedBanner, mSavedBannerClickTarget);
                        banner.setImageBitmap(this.mSavedBanner);
                    } else {
                        // With a null listener, this reload neither updates mSavedBanner nor
                        // rechecks scrolling.
                        bannerHelper.setBanner(this, getView(), mSavedBannerUrl, mSavedBannerClickTarget, null, false);
                    }
                }
            }
        } else {
            loadDefaultBanner(getView());
        }
    }

    protected void dismissLoadingToast() {
        if (loadingToast != null) {
            loadingToast.cancel();
            loadingToast = null;
        }
    }

    /**
     * Load the given page of the area; page 0 refreshes the whole area.
     */
    protected void loadArea(int page) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The spinner and freeze stay until onItemsLoadComplete clears them.
        frozeListing();
        loadInProgress = false;
        dismissLoadingToast();

        if (page > 0) {
            // Only later pages show the toast; page 0 relies on the spinner.
            loadingToast = showLoadingToast();
        }
        if (page == 0) {
            // Refresh the church in hopes of refreshing the Area.
            if (refreshing && ((AbstractBasicFeedArea) area).isHomeArea()) {
                ChurchViewModel churchViewModel = new ViewModelProvider(activity).get(ChurchViewModel.class);
                LiveData<Church> liveData = activity.getChurchLiveData();

                liveData.removeObserver(churchObserverForAreaRefresh); // Single instance prevents extra observations
                ignoreChurchUpdateEvent = true; // Skip the first update delivered on observe
                // Kept so the observer can compare the refreshed church with this timestamp.
                lastChurchUpdate = church.getUpdated().getTime();

                // Tied to the view lifecycle, so the observer is also removed when the view is
                // destroyed.
                liveData.observe(getViewLifecycleOwner(), churchObserverForAreaRefresh); // Wait for the ChurchActivity update
                churchViewModel.refreshChurch();
            } else {
                // Calling the observer directly removes it if registered and refreshes the area at
                // once.
                churchObserverForAreaRefresh.onChanged(church); // reloads the Area
            }
        } else {
            // Later pages are fetched by the view model and arrive through setArea.
            areaViewModel.loadAreaPage(page);
        }
    }

    /**
     * This is called to listen to new Area data coming from the ViewModel
     */
    protected boolean selectAndObserveArea() {
        LiveData<A> liveData = areaViewModel.getSelectedArea();
        boolean hasAreaData = areaViewModel.selectArea(church, areaId);
        if (swipeRefreshLayout != null) {
            if (hasAreaData) {
                swipeRefreshLayout.setRefreshing(true);
                frozeListing();
            }
        }
        // Every emitted area, including the current value delivered on observe, passes through
        // setArea.
        liveData.observe(getViewLifecycleOwner(), this::setArea);
        return hasAreaData;
    }

    // Restore the list state and background color from the saved instance state
    protected void restoreSavedState(Bundle savedInstanceState) {
        // Only list position and background color come back from the bundle; banner fields stay as
        // they are in memory.
        mSavedListState = savedInstanceState.getParcelable(SAVEDSTATE_RECYCLER);
        mSavedBgColor = savedInstanceState.getInt(SAVEDSTATE_BGCOLOR);
    }

    @Override
    public void setArea(A area) {
        boolean shouldUpdate = shouldAreaUpdate(area);
        if (shouldUpdate) {
            super.setArea(area);

            if (this.area != null) {
                Stats.logArea(church, this.area);

                //
                // Save these for comparing against updates to the area
                this.lastAreaUpdate = (((AbstractBasicFeedArea) this.area).getLastUpdate() != null)
                        ? ((AbstractBasicFeedArea) this.area).getLastUpdate().getTime()
                        : 0;
                this.itemsCount = ((AbstractBasicFeedArea) this.area).getEntriesCount();
            }
        }
        // Runs even when nothing changed, so the spinner stops; failure is reported then only for
        // a user pull. Example: 45 entries give page 2, while under 20 gives page 0 and resets the
        // load-more counter.
        onItemsLoadComplete(shouldUpdate, itemsCount / 20);
    }

    /**
     * Only ClickTarget entries whose goto type is not None are passed to the activity; others are
     * ignored.
     */
    public void selectEntry(I selectedOrientation) {
        if (!AbstractFragment.isLiveFragment(activity, this)) {
            return;
        }
        if ((selectedOrientation instanceof ClickTarget)
                && ((ClickTarget) selectedOrientation).getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
            activity.handleClick(
                    (ClickTarget) selectedOrientation);
        }
    }

    /**
     * Set the Fragment background color and remember it for restoring the list state.
     */
    public void setBackgroundColor(int color) {
        // rootView must exist, so this is valid only after onCreateView.
        rootView.setBackgroundColor(color);
        mSavedBgColor = color;
    }

    /**
     * Compare a proposed area with the current area to see if an update is in order.
     * An Area could go from an empty state to having contents without a change to last update.
     */
    public boolean shouldAreaUpdate(A proposedArea) {
        final long savedUpdate = lastAreaUpdate;

        // A null proposal never updates. Example: saved time 1000 and 40 entries with a proposal
        // of 1000 and 40 gives false; 1000 and 60 gives true, as does any null time.
        boolean shouldUpdate = (proposedArea != null)
                && ((proposedArea.getLastUpdate() == null)
                || (proposedArea.getLastUpdate().getTime() != savedUpdate)
                || (itemsCount != proposedArea.getEntriesCount())
        );
        return shouldUpdate;
    }

    /**
     * Observes the church after a refresh request and then refreshes the area.
     * Unregisters itself upon firing.
     */
    private final Observer<Church> churchObserverForAreaRefresh = new Observer<Church>() {
        @Override
        public void onChanged(Church church) {
            if (!ignoreChurchUpdateEvent) {
                // Removed on the first real event, so each refresh request reloads the area once.
                activity.getChurchLiveData().removeObserver(churchObserverForAreaRefresh);
                if (((AbstractBasicFeedArea) area).isHomeArea()) {
                    // refreshing becomes the negation of shouldChurchUpdate for the old id, stored
                    // timestamp and new church, which sets whether a failed area load then shows
                    // the snackbar.
                    refreshing = !LibAbstractActivity.shouldChurchUpdate(AbstractPullToRefreshListAreaFragment.this.church.getId(), AbstractPullToRefreshListAreaFragment.this.lastChurchUpdate, church);
                }
                areaViewModel.refreshArea();
            } else {
                // The skipped event only clears the flag; the observer stays registered for the
                // next one.
                ignoreChurchUpdateEvent = false;
            }
        }
    };
}
