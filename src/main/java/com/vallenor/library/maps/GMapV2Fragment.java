package com.vallenor.library.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

/**
 * Map fragment: hands its GoogleMap to the parent fragment (or to the activity when it has no
 * parent), or null when no map can be made.
 */
public class GMapV2Fragment extends Fragment {

	public interface OnGoogleMapFragmentListener {
		void onMapReady(GoogleMap map);
	}

	private MapView mapView;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		try {
			mapView.onCreate(savedInstanceState);
			// The map arrives later, on the main thread, through notifyParent.
			mapView.getMapAsync(this::notifyParent);
		} catch (RuntimeException e) {
			// Without Play services there is no map; the listeners accept a null one.
			notifyParent(null);
		}
		return mapView;
	}

	private void notifyParent(GoogleMap map) {
		// The parent fragment takes precedence over the activity. A listener that lacks the
		// interface is never told.
		final Object listener = getParentFragment() != null ? getParentFragment() : getActivity();
		if (listener instanceof OnGoogleMapFragmentListener) {
			((OnGoogleMapFragmentListener) listener).onMapReady(map);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// mapView is set even when onCreate threw, so the lifecycle calls still reach it.
		mapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		// On the way down the MapView is told before super, the reverse of the way up.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		mapView.onStop();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The MapView belongs to the view, so it is destroyed with it. The next onCreateView makes
		// a new one.
		mapView.onDestroy();
		super.onDestroyView();
	}
}
