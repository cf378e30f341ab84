/*
 * Builds alert rows and filters the list the inbox shows. setItems drops archived alerts before
 * handing the rest to the base adapter, and onCreateViewHolder inflates one row binding for each
 * holder.
 */
package com.vallenor.library.fragment.alerts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.databinding.AlertItemBinding;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;
import com.vallenor.library.model.Alert;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the alerts inbox; archived alerts are left out.
 */
public class AlertsAdapter extends AbstractAreaItemsAdapter<Alert, AlertsArea, AlertHolder, AlertsFragment> {

    @SuppressWarnings("unused")
    private static final String TAG = AlertsAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    public AlertsAdapter(AlertsFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public AlertHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        AlertItemBinding binding = AlertItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AlertHolder(binding, fragment, this);
    }

    @Override
    public void setItems(List<Alert> items) {
        // A new list, so the caller's list is left as is. For [a, archived b, c] the base adapter
        // gets [a, c], and a null list becomes an empty one.
        final List<Alert> inbox = new ArrayList<>();
        if (items != null) {
            for (Alert alert : items) {
                if (!alert.isArchived()) {
                    inbox.add(alert);
                }
            }
        }
        super.setItems(inbox);
    }
}
