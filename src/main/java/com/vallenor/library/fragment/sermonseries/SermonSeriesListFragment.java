/*
 * Shows the list of sermon series, with an options-menu toggle between all series and only those
 * with downloaded podcasts, and a last-played row above the list. The download-item view model
 * reports the last-played items. onLastPlayedItemLoaded picks the newest in-progress item and asks
 * the keyed area view model to select its area. When that area arrives, onLastPlayedPodCastArea
 * looks up the podcast and tells the adapter to show the row. In downloads-only mode an empty list
 * is swapped for a message sized to fill the space below the app bar. The grid decoration and span
 * lookup subtract or widen position 0 so that the extra row does not upset the grid. The view
 * models are obtained in onCreate before onCreateView observes them.
 */
package com.vallenor.library.fragment.sermonseries;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.AbstractStylableFeedArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadItemViewModel;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.common.StyleableGridItemDecoration;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.view.AppBarLayoutNoEmptyScrollBehavior;
import com.vallenor.library.viewmodel.AreaViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class SermonSeriesListFragment extends StylableAbstractPullToRefreshListAreaFragment<SermonSeriesArea,
        SermonSeriesListArea, SermonSeriesListFragment, AreaItemHolder<SermonSeriesArea, ? extends ViewDataBinding,
        SermonSeriesListAdapter, SermonSeriesListFragment>> {

    private static final String TAG = SermonSeriesListFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * These are the menu toggle icons: showAllIcon is used while all series are listed, and
     * showDownloadedIcon while only downloads are listed.
     */
    private final Icon showAllIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 61465);
    private final Icon showDownloadedIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 61634);

    /**
     * Resolved in onLastPlayedItemLoaded from the chosen item's area id, and read later by
     * onLastPlayedPodCastArea and by the last-played row through its getter.
     */
    private AbstractBasicFeedArea<PodCast> lastPlayedArea;
    private DownloadItem lastPlayedItem;
    private PodCast lastPlayedSermon;
    private AreaViewModel<AbstractBasicFeedArea> mLastPlayedSermonSerieAreaViewModel;
    DownloadItemViewModel mDownloadItemViewModel;
    private View mTopView;
    private AppBarLayout mAppBarLayout;
    private TextView mNoDownloadedMessage;
    /**
     * Records that a last-played area was selected, so that a later result with no candidate knows
     * it must hide the row.
     */
    private boolean shownLastPlayed = false;
    /**
     * Chooses the adapter's first filter in createStylableAdapter and is flipped by the menu
     * toggle.
     */
    boolean showOnlyDownload = false;


    @Override
    protected SermonSeriesListAdapter createStylableAdapter(Bundle savedInstanceState) {
        SermonSeriesListAdapter.DISPLAY_FILTER displayFilter = SermonSeriesListAdapter.DISPLAY_FILTER.ALL;
        if (showOnlyDownload) {
            displayFilter = SermonSeriesListAdapter.DISPLAY_FILTER.DOWNLOADS;
        }
        return new SermonSeriesListAdapter(this, displayFilter);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(SermonSeriesListArea area) {
        // A decoration is built only while none exists yet, and only for a loaded area shown as a
        // grid; otherwise null is returned.
        if (itemDecoration == null && null != area && area.isLoaded() && area.getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.GRID) {
            return new StyleableGridItemDecoration(area) {
                @Override
                protected int getAdapterPosition(View view, RecyclerView parent, RecyclerView.State state) {
                    // Subtracts the last-played row so the grid logic sees list indices starting
                    // at 0; for example, adapter position 3 becomes index 2 when computing
                    // columns.
                    return super.getAdapterPosition(view, parent, state) - (((SermonSeriesListAdapter) adapter).isShowLastPlayedItem() ? 1 : 0);
                }

                @Override
                protected int getAdapterItemCount(View view, RecyclerView parent, RecyclerView.State state) {
                    // The count likewise leaves out the last-played row, so four adapter rows
                    // count as three grid items.
                    int lastPlayedOffset = ((SermonSeriesListAdapter) adapter).isShowLastPlayedItem() ? 1 : 0;
                    return adapter.getItemCount() - lastPlayedOffset;
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Uses the unshifted position, so the last-played row at position 0 gets zero
                    // offsets and no grid spacing.
                    int newPosition = super.getAdapterPosition(view, parent, state);
                    if (((SermonSeriesListAdapter) adapter).isShowLastPlayedItem() && newPosition <= 0) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };
        }
        return null;
    }

    final void checkEmptyDownloads() {
        // Acts only in downloads-only mode with an empty adapter. The count includes the
        // last-played row, so a shown row keeps the list visible.
        if (showOnlyDownload && adapter.getItemCount()<=0) {
            mNoDownloadedMessage.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

            // Sizing the message needs measured heights, so it is deferred until the top view has
            // been laid out.
            if (mTopView.isLaidOut()) {
                showNoDownloadsMessage();
            } else {
                mTopView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself first, so the sizing runs only once.
                        mTopView.removeOnLayoutChangeListener(this);

                        showNoDownloadsMessage();
                    }
                });
            }
        } else {
            hideNoDownloadsMessage();
        }
    }

    private void hideNoDownloadsMessage() {
        // Switches back only when the list is hidden, so the usual case changes no views.
        if (swipeRefreshLayout.getVisibility()!=View.VISIBLE) {
            mNoDownloadedMessage.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public static SermonSeriesListFragment newInstance(Bundle extras) {
        SermonSeriesListFragment fragment = new SermonSeriesListFragment();
        fragment.setArguments(extras);
        // Enables the options menu that holds the filter toggle.
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    private void onLastPlayedItemLoaded(List<DownloadItem> downloadItems) {
        // Picks the in-progress item with the latest play update; for example, A at time 10 and B
        // at time 20 give B. If any item is currently playing, the pick is cleared and the loop
        // stops, so no row is offered.
        if (downloadItems != null && downloadItems.size() > 0) {
            lastPlayedItem = null;
            for (DownloadItem i : downloadItems) {
                if (i.isPlaying()) {
                    lastPlayedItem = null;
                    break;
                } else {
                    if (i.isPlayInProgress() && (lastPlayedItem == null || i.getLastPlayUpdate().after(lastPlayedItem.getLastPlayUpdate()))) {
                        lastPlayedItem = i;
                    }
                }
            }
            if (null != lastPlayedItem && !lastPlayedItem.isPlaying()) {
                // When the area is found, it is selected through the view model, and the result
                // comes back in onLastPlayedPodCastArea. Returning here skips the clearing block
                // below.
                lastPlayedArea = (AbstractBasicFeedArea<PodCast>) church.getAreaById(lastPlayedItem.getAreaId());
                if (lastPlayedArea!=null) {
                    shownLastPlayed = true;
                    mLastPlayedSermonSerieAreaViewModel.selectArea(church, lastPlayedArea.getId());
                    return;
                }
            }
        }
        {
            // Reached on a null or empty list, when there is no candidate, or when the area is
            // unknown; the row is hidden only if it had been shown.
            lastPlayedItem = null;
            if (shownLastPlayed) {
                shownLastPlayed = false;
                ((SermonSeriesListAdapter) adapter).hideLastPlayedItem();
            }
        }
    }

    private void showNoDownloadsMessage() {
        // Expands the app bar and then sets the message height to the space left below it; for
        // example, top view 2000, app bar 300, offset 0 and top margin 40 give 1660.
        mAppBarLayout.setExpanded(true, true);

        int totalHeight = mTopView.getHeight();
        int appbarHeight = mAppBarLayout.getHeight();
        int appbarOffset = (int) mAppBarLayout.getY();
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) mNoDownloadedMessage.getLayoutParams();
        p.height = totalHeight - appbarHeight - appbarOffset - p.topMargin;
        mNoDownloadedMessage.setLayoutParams(p);
    }

    public AbstractBasicFeedArea<PodCast> getLastPlayedArea() {
        return lastPlayedArea;
    }

    public DownloadItem getLastPlayedItem() {
        return lastPlayedItem;
    }

    public PodCast getLastPlayedSermon() {
        return lastPlayedSermon;
    }

    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        // The context item's group id is used as the adapter position; getItem accounts for the
        // last-played row.
        int idx = aItem.getGroupId();
        final SermonSeriesArea area = adapter.getItem(idx);
        // The church logo is loaded asynchronously for the church id, and the confirmation dialog
        // is built once the bitmap arrives so it can use the logo as its icon.
        new LibApplication.ChurchLogoLoadingTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                activity.showDialog(new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.menu_sermonserieslist_item_delete)
                        .setIcon(new BitmapDrawable(activity.getResources(), bitmap))
                        .setMessage(getString(R.string.dialog_sermonserieslist_item_delete_dialog_text, area.getTitle()))
                        .setPositiveButton(R.string.dialog_sermonserieslist_item_delete_dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On confirmation, the downloads of this area are deleted and a
                                // snackbar names the area.
                                mDownloadItemViewModel.deleteDownloadItemsFromArea(church, area.getId());
                                View parentView = getView();
                                Snackbar.make(parentView, getString(R.string.menu_sermonserieslist_delete_all_message, area.getTitle()), Snackbar.LENGTH_LONG).show();
                                if(showOnlyDownload) {
                                    ((SermonSeriesListAdapter) adapter).setDisplayFilter(SermonSeriesListAdapter.DISPLAY_FILTER.DOWNLOADS);
                                }
                                // Shows the no-downloads message if the filtered list is now
                                // empty.
                                checkEmptyDownloads();
                            }
                            })
                        .setNegativeButton(R.string.cancel, null));
            }
        }.execute(church.getId());
        return true;
    }

    /**
     * Called when the fragment is first created.
     *
     * @param savedInstanceState we are given a bundle that is the state we saved in onSaveInstanceState(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both view models are scoped to the activity. The key keeps this AreaViewModel apart from
        // other instances of the same class in the activity.
        mLastPlayedSermonSerieAreaViewModel = new ViewModelProvider(activity).get("LAST_PLAYED_PODCAST", AreaViewModel.class);
        mDownloadItemViewModel = new ViewModelProvider(activity).get(DownloadItemViewModel.class);
    }

    /**
     * Create an option menu for different options
     *
     * @param menu     menu to inflate
     * @param inflater inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sermonserie, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTopView = super.onCreateView(inflater, container, savedInstanceState);
        mAppBarLayout = mTopView.findViewById(R.id.app_bar);
        mNoDownloadedMessage = mTopView.findViewById(R.id.no_downloaded);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // Replaces the app bar's behavior with one tied to the recycler view.
        params.setBehavior(new AppBarLayoutNoEmptyScrollBehavior(mAppBarLayout, mRecyclerView));

        // Both observers follow the view lifecycle. The download items choose the last-played
        // candidate, and the selected area then shows the row.
        mLastPlayedSermonSerieAreaViewModel.getSelectedArea().observe(getViewLifecycleOwner(), this::onLastPlayedPodCastArea);
        mDownloadItemViewModel.getLastPlayedDownloadItems(church.getId()).observe(getViewLifecycleOwner(), this::onLastPlayedItemLoaded);

        return mTopView;
    }

    @Override
    public void onItemsLoadComplete(boolean quicksort, int sortby) {
        // Only grid layouts take their background and message text colours from the area.
        if (area.getDisplayType() == AbstractStylableFeedArea.DISPLAY_TYPE.GRID) {
            int backgroundColor = area.getBackgroundColor();
            setBackgroundColor(backgroundColor);

            int textColor = area.getTextColor();
            mNoDownloadedMessage.setTextColor(textColor);
        }

        super.onItemsLoadComplete(quicksort, sortby);
    }

    public void onLastPlayedPodCastArea(AbstractBasicFeedArea selectedArea) {
        if (null != selectedArea && null != lastPlayedItem) {
            // The podcast is looked up in the stored lastPlayedArea, not in the passed area.
            // Scrolling back to 0 happens only when the row was newly inserted while the list was
            // at the top, so the new row is not left above the viewport.
            lastPlayedSermon = lastPlayedArea.getEntryById(lastPlayedItem.getItemId());
            int currentPos = layoutManager.findFirstVisibleItemPosition();
            // tried to show, scroll up again.
            if (((SermonSeriesListAdapter) adapter).showLastPlayedItem() && currentPos == 0) {
                layoutManager.scrollToPosition(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==R.id.menu_sermonserieslist_type) {
            // Flips the mode and invalidates the menu so onPrepareOptionsMenu swaps the icon and
            // title, then applies the matching filter and checks for an empty list.
            showOnlyDownload = !showOnlyDownload;
            activity.supportInvalidateOptionsMenu();
            if (showOnlyDownload) {
                ((SermonSeriesListAdapter) adapter).setDisplayFilter(SermonSeriesListAdapter.DISPLAY_FILTER.DOWNLOADS);
            } else {
                ((SermonSeriesListAdapter) adapter).setDisplayFilter(SermonSeriesListAdapter.DISPLAY_FILTER.ALL);
            }
            checkEmptyDownloads();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the icon and title of the filter toggle to match the current filter.
     *
     * @param menu The options menu as last shown or first initialized by
     *             onCreateOptionsMenu().
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The title names the mode that the toggle switches to, not the current one.
        MenuItem item = menu.findItem(R.id.menu_sermonserieslist_type);
        int titleId;
        if (showOnlyDownload) {
            showDownloadedIcon.setAsMenuIcon(church, item);
            titleId = R.string.menu_sermonserieslist_view_all;
        } else {
            showAllIcon.setAsMenuIcon(church, item);
            titleId = R.string.menu_sermonserieslist_view_downloaded;
        }
        item.setTitle(titleId);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SermonSeriesListAdapter) adapter).refreshContent();
        checkEmptyDownloads();
    }

    @Override
    public void selectEntry(SermonSeriesArea selected) {
        Bundle extras = new Bundle();
        // Passes the current filter to the next screen as a string extra.
        extras.putString("com.vallenor.library.fragment.sermonseries.SermonSerieFragment.XTRA_FILTER", (((SermonSeriesListAdapter) adapter).getDisplayFilter() == SermonSeriesListAdapter.DISPLAY_FILTER.DOWNLOADS) ? "FILTER_BY_DOWNLOAD" : "FILTER_BY_ALL");
        activity.handleClick(selected, extras);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sermon_series_list;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        LinearLayoutManager lm = super.createLayoutManager();
        // Installs the span lookup only on grid managers, and only when a different lookup is set.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            if (glm.getSpanSizeLookup() != mSpanSizeLookup) {
                glm.setSpanSizeLookup(mSpanSizeLookup);
            }
        }
        return lm;
    }

    /**
     * Reads spans from the adapter, giving 2 for the last-played row and 1 for other rows, and
     * returns 0 while no adapter exists.
     */
    public final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return adapter != null ? ((SermonSeriesListAdapter) adapter).getItemSpan(position) : 0;
        }
    };
}
