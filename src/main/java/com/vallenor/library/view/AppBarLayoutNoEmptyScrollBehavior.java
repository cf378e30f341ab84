package com.vallenor.library.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An app bar behaviour that neither collapses nor lets itself be dragged while the list below it
 * has nothing to scroll (it is empty or fits the screen).
 */
public class AppBarLayoutNoEmptyScrollBehavior extends AppBarLayout.Behavior {

    private final RecyclerView recyclerView;

    public AppBarLayoutNoEmptyScrollBehavior(AppBarLayout appBarLayout, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The bar cannot be dragged by hand while the list cannot scroll.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return isListScrollable();
            }
        });
    }

    private boolean isListScrollable() {
        // 1 is down and -1 is up; both are false when the list is empty or fits.
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // Checked when a gesture starts: a refused start makes the bar ignore that whole gesture,
        // and a change in the list applies from the next gesture.
        return isListScrollable() && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
