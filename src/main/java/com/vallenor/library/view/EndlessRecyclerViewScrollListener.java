package com.vallenor.library.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of a list when the user scrolls near its end. Pages count from 0, the
 * page already shown; the first call asks for page 1. After a full refresh call resetState().
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = EndlessRecyclerViewScrollListener.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    private final int visibleThreshold;
    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first growth of the item count counts as page 0 arriving, not as a page
     * that was asked for.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A grid shows several items a row, so the threshold counts rows.
        this.visibleThreshold = layoutManager instanceof GridLayoutManager
                ? VISIBLE_THRESHOLD * ((GridLayoutManager) layoutManager).getSpanCount()
                : VISIBLE_THRESHOLD;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        final int totalItemCount = layoutManager.getItemCount();
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list shrank (e.g. it was refreshed): start over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for its first page again; a list that shrank but is not empty
            // keeps its loading state.
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // The page asked for arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Asks only while scrolling down. Example: with 20 items and a threshold of 5, it asks
        // once the last visible position reaches 16 (16 + 5 > 20). A page that adds no items
        // leaves loading true, so nothing more is asked for until the count changes or
        // resetState() is called.
        if (!loading && dy > 0 && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Forgets the pages loaded so far, after the list was reloaded from its first page.
     */
    public void resetState() {
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        loading = true;
    }

    /**
     * Load the page; totalItemsCount items are shown now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
