package com.vallenor.library;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.EventsArea;
import com.vallenor.library.maps.GMapV2Fragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;

/**
 * Shows an event's location on a full-screen map, under a bar with the event's title. Started by
 * EventDetailFragment with the event's arguments (church, area and entry id) once the event has
 * a location; without one there is nothing to show and the screen closes.
 */
public class EventDetailMapActivity extends LibAbstractActivity implements GMapV2Fragment.OnGoogleMapFragmentListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "EventDetailMapActivity";

	private static final float ZOOM = 16;

	private Event event;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Church church = null;
		if (extras != null) {
			// createChurch never returns null, so the area lookup is safe once extras exist.
			church = libApplication.createChurch(extras.getString(ChurchActivity.XTRA_CHURCH_ID));
			AbstractArea area = church.getAreaById(extras.getString(ChurchActivity.XTRA_AREA_ID));
			// instanceof is also false for a null area, so a missing or wrong area id leaves event
			// null.
			if (area instanceof EventsArea) {
				event = ((EventsArea) area).getEntryById(extras.getString(ChurchActivity.XTRA_ENTRY_ID));
			}
		}
		// finish() does not stop onCreate, so the return is needed. Everything below and
		// onMapReady relies on event and its location being non-null.
		if (event == null || event.getLatLng() == null) {
			finish();
			return;
		}

		setTitle(event.getTitle());
		if (getSupportActionBar() != null) {
			// A non-null event means the extras were read, so church is set here.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(church.getThemeColor()));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// After recreation the fragment manager restores the map fragment itself; adding it again
		// would stack a second map.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GMapV2Fragment()).commit();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Without Play services there is no map to draw on.
		if (map == null) {
			return;
		}
		map.addMarker(new MarkerOptions().position(event.getLatLng())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker))
				.title(event.getTitle()));
		// The camera is centered on the same point as the marker.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(event.getLatLng(), ZOOM));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
