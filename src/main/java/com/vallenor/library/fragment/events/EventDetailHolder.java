/*
 * Binds one event row without an image: its title, its formatted start date, a month and day
 * badge, and a registration button that appears only when the event has a registration URL. The
 * click listener reads the holder's current entry at click time, so a recycled holder always opens
 * the link of the event it currently shows.
 */
package com.vallenor.library.fragment.events;

import android.text.format.DateFormat;
import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.databinding.EventDetailItemBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.StringUtils;

/**
 * Holder for event list items without an image.
 */
public class EventDetailHolder extends AreaItemHolder<Event, EventDetailItemBinding, EventsAdapter, EventsFragment> {

    @SuppressWarnings("unused")
    private static final String TAG = EventDetailHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    public EventDetailHolder(View itemView, EventsFragment fragment, EventsAdapter adapter) {
        super(itemView, fragment, adapter);
    }

    public EventDetailHolder(EventDetailItemBinding binding, EventsFragment fragment) {
        super(binding, fragment);
    }

    @Override
    public void bindViewEntry() {
        binding.itemTitle.setText(entry.getTitle());
        // The date text comes from the area's own event-date formatting, the same formatting the
        // detail screen uses.
        binding.itemDescription1.setText(fragment.getArea().formatEventStartDate(fragment.getContext(), entry));

        if (entry.getStart() != null) {
            // "MMM" gives the abbreviated month, such as "Mar", and "dd" gives a two-digit day,
            // such as "07".
            binding.month.setText(DateFormat.format("MMM", entry.getStart()));
            binding.day.setText(DateFormat.format("dd", entry.getStart()));
        } else {
            // Rows are recycled, so the badge is cleared for an event without a start date rather
            // than keeping the previous row's date.
            binding.month.setText("");
            binding.day.setText("");
        }

        if (StringUtils.isNotBlank(entry.getRegistrationUrl())) {
            binding.itemRegistrationButton.setVisibility(View.VISIBLE);
            // The theme and the listener are applied only when the button is shown; otherwise it
            // is hidden and any listener from an earlier binding stays attached.
            fragment.getThemeHelper().setComplementaryChurchButtonTheme(binding.itemRegistrationButton);
            binding.itemRegistrationButton.setOnClickListener(registrationOnClickListener);
        } else {
            binding.itemRegistrationButton.setVisibility(View.GONE);
        }
    }

    private final View.OnClickListener registrationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            String registrationUrl = entry.getRegistrationUrl();
            if (StringUtils.isNotBlank(registrationUrl)) {
                ((ChurchActivity) fragment.getActivity()).goUrl(registrationUrl, fragment.getArea().getId(), fragment.getArea(), entry.getTitle(), false);
            }
        }
    };
}
