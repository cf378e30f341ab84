/*
 * A pull-to-refresh list screen for events whose only addition to its base is supplying an
 * EventsAdapter. The adapter then chooses an image or text row layout for every item.
 */
package com.vallenor.library.fragment.events;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.EventsArea;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Event;

public class EventsFragment extends StylableAbstractPullToRefreshListAreaFragment<Event, EventsArea, EventsFragment, AreaItemHolder<Event, ? extends ViewDataBinding, EventsAdapter, EventsFragment>> {

    @SuppressWarnings("unused")
    private static final String TAG = EventsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static EventsFragment newInstance(Bundle args) {
        EventsFragment f = new EventsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected EventsAdapter createStylableAdapter(Bundle savedInstanceState) {
        return new EventsAdapter(this);
    }
}
