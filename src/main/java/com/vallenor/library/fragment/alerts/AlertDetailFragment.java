/*
 * Shows one alert in detail and marks it read. onCreateView inflates the binding and wires the
 * link button once. onItemSelected, called with the alert to show, fills the views, builds the
 * click target from the alert's goto URL and records the read mark. The alert and its link are
 * kept in fields, so getSelectedItem and the link's listener see the latest values.
 */
package com.vallenor.library.fragment.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.databinding.AlertDetailBinding;
import com.vallenor.library.fragment.common.AbstractItemChurchFragment;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;

/**
 * Shows one alert with its link, and marks it read.
 */
public class AlertDetailFragment extends AbstractItemChurchFragment<Alert, AlertsArea, ChurchActivity> {

    @SuppressWarnings("unused")
    private static final String TAG = AlertDetailFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private AlertDetailBinding binding;
    private Alert mAlert;
    private ClickTarget mLink;

    public static AlertDetailFragment newInstance(Bundle args) {
        AlertDetailFragment f = new AlertDetailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public Alert getSelectedItem() {
        return mAlert;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AlertDetailBinding.inflate(inflater, container, false);
        // The listener reads mLink at tap time, not now, so it follows whatever onItemSelected set
        // last.
        binding.link.setOnClickListener(v -> activity.handleClick(mLink));
        // Hands the inflated root to the base class's overload, which returns the view to use.
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }

    @Override
    public void onItemSelected(Alert alert) {
        mAlert = alert;
        showContent();

        binding.title.setText(alert.getTitle());
        binding.date.setText(DateUtils.formatMediumDateTime(activity, alert.getDate()));
        // The content, or the summary, is first turned from XML into preformatted markup, then
        // rendered as HTML into the text view.
        binding.description.setText(Utils.fromHtml(Utils.getPreformattedFromXML(alert.getContentOrSummary())));
        if (StringUtils.isNotBlank(alert.getGotoUrl())) {
            mLink = BasicClickTarget.buildClickTargetFromURL(activity, church, alert.getGotoUrl());
            binding.link.setText(mLink.getTitle());
            binding.link.setVisibility(View.VISIBLE);
        } else {
            // mLink keeps its earlier value here, but the hidden button cannot be tapped.
            binding.link.setVisibility(View.GONE);
        }

        // Writes the read mark only for unread alerts, so reopening a read alert makes no further
        // update.
        if (!alert.isRead()) {
            application.getAlertsNotificationUtils().setAlertRead(alert, true);
        }
    }
}
