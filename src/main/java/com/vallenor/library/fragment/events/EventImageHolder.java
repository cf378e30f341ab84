/*
 * Binds one event row that includes an image column: it loads the event image, then sets the
 * title, the area-formatted start date and a registration button shown only when a registration
 * URL exists. The registration listener reads the current entry when clicked, so it follows the
 * holder through recycling.
 */
package com.vallenor.library.fragment.events;

import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.databinding.EventImageItemBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.StringUtils;

/**
 * Holder for the Events template with image column.
 */
public class EventImageHolder extends AreaItemHolder<Event, EventImageItemBinding, EventsAdapter, EventsFragment> {

    @SuppressWarnings("unused")
    private static final String TAG = EventImageHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    public EventImageHolder(EventImageItemBinding binding, EventsFragment fragment) {
        super(binding, fragment);
    }

    @Override
    public void bindViewEntry() {
        // The image view is made visible on every bind before the image is loaded into it by the
        // holder base's loadImage.
        binding.itemImage.setVisibility(View.VISIBLE);
        loadImage(fragment, entry.getImageURL(), binding.itemImage);

        binding.itemTitle.setText(entry.getTitle());
        binding.itemDescription1.setText(fragment.getArea().formatEventStartDate(fragment.getContext(), entry));

        if (StringUtils.isNotBlank(entry.getRegistrationUrl())) {
            binding.itemRegistrationButton.setVisibility(View.VISIBLE);
            fragment.getThemeHelper().setComplementaryChurchButtonTheme(binding.itemRegistrationButton);
            // Button styling and the click listener are applied only when a registration URL is
            // present.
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
