package com.vallenor.library.fragment.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.common.ItemListSwipeHelper;
import com.vallenor.library.model.Alert;
import com.vallenor.library.util.ThemeHelper;

import java.util.List;

/**
 * The church's alerts inbox. An alert opens its detail (AlertDetailFragment), which marks it read;
 * swiping it to the left uncovers its archive button.
 */
public class AlertsFragment extends AbstractPullToRefreshListAreaFragment<Alert, AlertsArea, AlertsFragment, AlertHolder> {

    @SuppressWarnings("unused")
    private static final String TAG = AlertsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static AlertsFragment newInstance(Bundle args) {
        AlertsFragment f = new AlertsFragment();
        f.setArguments(args);
        // It adds no menu items, but a fragment with a menu has the toolbar redrawn when the open
        // drawer hides its menu, so the drawer's Settings and Inbox (with its badge) show.
        f.setHasOptionsMenu(true);
        return f;
    }

    @Override
    protected AlertsAdapter createAdapter(Bundle savedInstanceState) {
        return new AlertsAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Without an area, no swipe button and no unread observer are set up.
        if (area == null) {
            return root;
        }

        new ItemListSwipeHelper(activity, mRecyclerView, (int) ThemeHelper.dipToPixels(80f)) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                // The button calls archiveAlert with the position of the swiped row.
                underlayButtons.add(new UnderlayButton(getString(R.string.alerts_archive), 0,
                        church.getThemeColor(), AlertsFragment.this::archiveAlert));
            }
        };

        // Read marks change in the background (the detail); each change of the unread count
        // redraws the rows.
        application.getUnreadAlertsViewModel().getUnreadAlerts().observe(getViewLifecycleOwner(),
                count -> adapter.notifyDataSetChanged());
        return root;
    }

    private void archiveAlert(int position) {
        // The position can be stale, in which case getItem returns null and nothing is archived.
        final Alert alert = adapter.getItem(position);
        if (alert != null) {
            // The flag is set on the shown object as well as stored, and the row is removed at
            // once rather than waiting for a reload.
            alert.setArchived(true);
            application.getAlertsNotificationUtils().setAlertArchived(alert, true);
            adapter.removeItem(position);
        }
    }
}
