/*
 * Creates the list rows for the events list. The area's thumbnail setting decides whether each row
 * uses the image layout with EventImageHolder or the text layout with EventDetailHolder.
 */
package com.vallenor.library.fragment.events;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.EventsArea;
import com.vallenor.library.databinding.EventDetailItemBinding;
import com.vallenor.library.databinding.EventImageItemBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAreaItemsAdapter;
import com.vallenor.library.model.Event;

public class EventsAdapter extends StylableAreaItemsAdapter<Event, EventsArea,
        AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment>, EventsFragment> {

    public EventsAdapter(EventsFragment fragment) {
        super(fragment);
    }

    @Override
    public @NonNull AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment> onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A raw type is used so that either holder subtype can be assigned before it is returned
        // under the wildcard-typed signature.
        AreaItemHolder holder;

        // viewType is ignored here: the choice depends only on the area's thumbnail setting, so
        // all rows in the list share one layout.
        if (getArea().showThumbnails()) {
            EventImageItemBinding binding = EventImageItemBinding.inflate(inflater, parent, false);
            holder = new EventImageHolder(binding, fragment);
        } else {
            EventDetailItemBinding binding = EventDetailItemBinding.inflate(inflater, parent, false);
            holder = new EventDetailHolder(binding, fragment);
        }

        return holder;
    }
}
