/*
 * Shows one selected event: its title, icon, date, description, address, a registration button, a
 * calendar button and a small map of where it takes place, plus menu actions to share it by email
 * or open a full map. onItemSelected fills the views and, when the event has coordinates or an
 * address, posts setupMap to the main-thread handler. setupMap embeds a GMapV2Fragment and, if
 * coordinates are missing, starts a background geocoding task. The map callback onMapReady and the
 * task's completion both lead to onEventLocationAvailable, which draws the marker only once both
 * the map and the coordinates exist.
 */
package com.vallenor.library.fragment.events;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.EventDetailMapActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.EventsArea;
import com.vallenor.library.databinding.EventDetailBinding;
import com.vallenor.library.externalapps.Email;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.fragment.common.AbstractItemChurchFragment;
import com.vallenor.library.maps.GMapV2Fragment;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.Maps;
import com.vallenor.library.util.StringUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;

public class EventDetailFragment extends AbstractItemChurchFragment<Event, EventsArea, ChurchActivity> implements GMapV2Fragment.OnGoogleMapFragmentListener {

    @SuppressWarnings("unused")
    private static final String TAG = EventDetailFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private Event mEvent;
    private Marker mMarker;
    private GoogleMap mMap;
    /**
     * The running ReverseGeolocatorTask, or null. setupMap cancels it before starting a new one,
     * and onPause and onDestroyView cancel it too; onEventLocationAvailable sets it to null once a
     * location is shown.
     */
    private AsyncTask mLoaderTask = null;
    private GMapV2Fragment gmapFragment;

    private EventDetailBinding binding;
    private BannerHelper banner;

    /**
     * Created in onAttach and set to null in onDetach, so onItemSelected, which posts to it, must
     * only run while the fragment is attached.
     */
    private Handler mHandler;


    /**
     * Turns on the options menu so that onCreateOptionsMenu and onPrepareOptionsMenu are called
     * for this fragment.
     */
    public static EventDetailFragment newInstance(Bundle args) {
        EventDetailFragment f = new EventDetailFragment();
        f.setArguments(args);
        f.setHasOptionsMenu(true);
        return f;
    }

    private void onAddToCalendar(View v) {
        if (mEvent != null) {
            activity.addEventToCalendar(mEvent);
        }
    }

    private void onSendEventDetails() {
        if (mEvent != null) {
            // The subject joins the display date and the title with " - ", and the body is the
            // event's plain content text.
            String msgTitle = mEvent.getDisplayDate() + " - " + mEvent.getTitle();
            String msgBody = mEvent.getContentText();
            Email.sendEmail(activity, null, msgTitle, msgBody, getArea().getId(), getArea());
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------

    private static class ReverseGeolocatorTask extends AsyncTask<Void, Void, LatLng> {
        /**
         * Weak references let the activity, fragment and event be collected if the task outlives
         * the screen; each one is read back and checked before use.
         */
        private final WeakReference<LibAbstractActivity> activityRef;
        private final WeakReference<EventDetailFragment> fragmentRef;
        private final WeakReference<Event> eventRef;

        private ReverseGeolocatorTask(LibAbstractActivity activity, EventDetailFragment fragment, Event event) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
            this.eventRef = new WeakReference<>(event);
        }

        @Override
        protected LatLng doInBackground(Void... params) {
            // Runs off the main thread and turns the event's free-text address into coordinates. A
            // null result leaves the map hidden once onEventLocationAvailable runs.
            return Maps.getLocationFromAddress(activityRef.get(), eventRef.get().getAddress());
        }

        @Override
        protected void onPostExecute(LatLng result) {
            EventDetailFragment eventDetailFragment = fragmentRef.get();
            Event e = eventRef.get();
            if (AbstractFragment.isLiveFragment(activityRef, eventDetailFragment) && e != null) {
                // Store the location on the event for later use
                e.setLatLng(result);
                eventDetailFragment.onEventLocationAvailable();
            }
        }

        @Override
        protected void onCancelled(LatLng result) {
            EventDetailFragment eventDetailFragment = fragmentRef.get();
            // Make sure the fragment is still alive
            if (!AbstractFragment.isLiveFragment(activityRef, eventDetailFragment)) {
                return;
            }

            eventDetailFragment.onEventLocationAvailable();
        }
    }

    /**
     * Shared by taps on the map border and by the "show map" menu item. It passes the event's
     * argument bundle to EventDetailMapActivity and does nothing until coordinates are known.
     */
    private final View.OnClickListener mShowEventMapOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mEvent == null || mEvent.getLatLng() == null) {
                return;
            }
            Intent intent = new Intent(activity, EventDetailMapActivity.class);
            intent.putExtras(mEvent.getArguments());
            startActivity(intent);
        }
    };

    @Override
    public Event getSelectedItem() {
        return mEvent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The handler is bound to the main looper, so the delayed setupMap touches views and
        // fragments on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_event_detail, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EventDetailBinding.inflate(inflater, container, false);

        banner = new BannerHelper(activity);

        binding.addToCalendarButton.setOnClickListener(v -> onAddToCalendar(v));
        binding.registerButton.setOnClickListener(this::onRegisterForEvent);

        // The inflated root is handed to the base class's onCreateView overload, and its return
        // value becomes this fragment's view.
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        try {
            // The task is only cancelled while it is still pending or running. cancel(true) may
            // interrupt the geocoding thread, and any exception is logged so view teardown still
            // goes ahead.
            if (mLoaderTask != null && mLoaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoaderTask.cancel(true);
            }
            mLoaderTask = null;
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        // Clearing these makes a recreated view build a new GMapV2Fragment in setupMap. It also
        // stops a marker from the old map from being removed later.
        gmapFragment = null;
        mMap = null;
        mMarker = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mHandler = null;
        super.onDetach();
    }

    public void onEventLocationAvailable() {
        // Requires mEvent to be set. If the map is not ready yet, or geocoding found nothing, the
        // map border is hidden; for example, an address that geocodes to null ends here with the
        // border GONE.
        if (mMap == null || mEvent.getLatLng() == null) {
            binding.eventMapBorder.setVisibility(View.GONE);
            return;
        }
        mLoaderTask = null;
        binding.eventMapBorder.setVisibility(View.VISIBLE);

        // remove mMarker
        if (mMarker != null) {
            // Removes the previous event's marker, so switching between events leaves exactly one
            // marker on the map.
            mMarker.remove();
        }

        // Add new mMarker
        mMarker = mMap.addMarker(
                new MarkerOptions().position(mEvent.getLatLng())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker))
                        .title(mEvent.getTitle())
        );

        // Move camera to new mMarker
        CameraPosition cameraPosition =
                new CameraPosition.Builder().target(mEvent.getLatLng()).zoom(18).build();
        // Zoom 18 gives a fixed close-up of the spot, and moveCamera jumps there without
        // animating.
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onItemSelected(Event e) {

        // A null selection shows the empty state and keeps the old mEvent.
        if (e == null) {
            showNoItemSelected();
            return;
        }

        // Log item statistic
        if (e != mEvent) {
            // Statistics are logged only when a different object is selected, so selecting the
            // same event again is not counted twice.
            Stats.logItem(church, area, e);
        }

        mEvent = e;

        onSelectedItemChanged();

        // Update menu
        activity.supportInvalidateOptionsMenu();

        banner.setBanner(this, this.getView(), e.getImageURL());

        binding.title.setText(e.getTitle());
        binding.icon.setImageDrawable(getArea().getIcon().getDrawable(Icon.SIZE.EVENT_CALENDAR, church.getThemeColor()));

        // Date
        if (e.getStart() != null) {
            String displayDate = getArea().formatEventStartDate(activity, e);
            binding.date.setText(displayDate);
            // The registration button's visibility is only set inside this branch; for an event
            // with no start date it keeps its previous state.
            binding.registerButton.setVisibility(StringUtils.isNotBlank(mEvent.getRegistrationUrl()) ? View.VISIBLE : View.GONE);
        } else {
            binding.date.setText("");
        }

        binding.eventDescription.setText(e.getContentOrSummaryHTML());

        // If there is a location on this event with 'latLng' available, we show the map, otherwise we hide it.
        // Note: some events might have an address that can be geolocated later on.
        if (e.getLatLng() != null || StringUtils.isNotBlank(e.getAddress())) {
            binding.eventMapBorder.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams mapLayoutParams = binding.eventMapBorder.getLayoutParams();
            // The map area is given the same height as the banner image.
            mapLayoutParams.height = banner.getBannerHeight();
            binding.eventMapBorder.setLayoutParams(mapLayoutParams);

            // Prepare and load map showing the event's location
            mHandler.postDelayed(() -> EventDetailFragment.this.setupMap(), 100);
        } else {
            binding.eventMapBorder.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(e.getAddress())) {
            binding.direction.setVisibility(View.VISIBLE);
            binding.direction.setText(e.getAddress());
        } else {
            binding.direction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Even a null map is stored. If the event has no coordinates yet, configuration waits
        // until geocoding calls onEventLocationAvailable, which then finds the map here.
        mMap = map;
        if (mMap == null) {
            return;
        }

        if (mEvent == null || mEvent.getLatLng() == null) {
            // No need to configure the map: no event location has been found
            return;
        }

        // Disable dragging in maps
        mMap.getUiSettings().setAllGesturesEnabled(false);
        // Hide zoom controls
        mMap.getUiSettings().setZoomControlsEnabled(false);

        // Show event location
        onEventLocationAvailable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_show_event_map) {
            if (mEvent != null && mEvent.getLatLng() != null) {
                // Reuses the border's click listener with a null view, since that listener ignores
                // its argument.
                mShowEventMapOnClickListener.onClick(null);
            }
            return true;
        } else if (itemId == R.id.menu_share_event) {
            onSendEventDetails();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {

        // The cancelled task's onCancelled still runs. If the fragment is live, that refreshes the
        // map area with whatever coordinates the event has at that moment.
        if (mLoaderTask != null && mLoaderTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLoaderTask.cancel(true);
        }
        mLoaderTask = null;

        super.onPause();
    }

    private void setupMap() {
        // Requires mEvent to be set, which onItemSelected does before posting this method. Any
        // earlier task is cancelled so only one geocoding request runs per selection.
        if (mEvent.getLatLng() == null) {
            // If a reverse geolocator task is already running, we just cancel it
            try {
                if (mLoaderTask != null && mLoaderTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mLoaderTask.cancel(true);
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            // mEvent does not have a valid 'latLng'. We try to geolocate based on its Address field
            mLoaderTask = new ReverseGeolocatorTask(activity, this, mEvent).execute();
        }

        if (isLiveFragment(activity, this)) {
            // The child map fragment is created once per view and placed into the eventMapBorder
            // container with replace. The border's click listener is attached at the same time.
            if (gmapFragment == null) {
                gmapFragment = new GMapV2Fragment();

                // Create the map fragment
                getChildFragmentManager().beginTransaction().replace(R.id.eventMapBorder, gmapFragment).commit();

                binding.eventMapBorder.setOnClickListener(mShowEventMapOnClickListener);
            }
        }

        // Launch the map's setup process with the given event's location info
        if (mEvent.getLatLng() != null) {
            // If coordinates are already known, this calls onMapReady directly. That call returns
            // at once while mMap is still null, and the listener callback sets up the map later.
            onMapReady(mMap);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Share is offered whenever an event is selected. The map item also needs coordinates, so
        // it stays hidden until they are known when the menu is next prepared.
        menu.findItem(R.id.menu_share_event).setVisible(mEvent != null);

        MenuItem eventMapItem = menu.findItem(R.id.menu_show_event_map);
        eventMapItem.setVisible(mEvent != null && mEvent.getLatLng() != null);
        super.onPrepareOptionsMenu(menu);
    }

    public void onRegisterForEvent(View sender) {
        // Opens the registration link through the activity's goUrl, passing the area id, the area
        // and the event title.
        String registrationUrl = mEvent.getRegistrationUrl();
        if (StringUtils.isNotBlank(registrationUrl)) {
            activity.goUrl(registrationUrl, getArea().getId(), getArea(), mEvent.getTitle(), false);
        }
    }
}
