/*
 * Shows a church's profile screen: a banner, the name in the theme color, a two-line address,
 * call, services and website buttons, an HTML description and, for churches with coordinates, a
 * static map. onAttach creates a main-thread Handler. onCreateView builds every view from the
 * church that the base class loaded, and sizes the map container to the banner height. onResume
 * posts the map child fragment 250 ms later, and onMapReady then places the marker and the camera.
 * Taps on the three buttons all go through onClick to the hosting ChurchActivity.
 */
package com.vallenor.library.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AboutUsArea;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.databinding.AboutUsBinding;
import com.vallenor.library.maps.GMapV2Fragment;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the base class to AbstractArea and ChurchActivity, so activity is typed for callChurch,
 * selectRightSubArea and goUrl. Also implements the map listener interface, whose onMapReady
 * receives the GoogleMap.
 */
public class AboutUsFragment extends AbstractFragment<AbstractArea,ChurchActivity> implements GMapV2Fragment.OnGoogleMapFragmentListener, View.OnClickListener
{
	private static final boolean DEBUG = false;
	private static final String TAG = AboutUsFragment.class.getSimpleName();

	private AboutUsBinding binding;
	private Handler mHandler;
	private BannerHelper banner;
	
	public AboutUsFragment()
	{
		super();
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		
		// Bound to the main looper so the delayed map insertion in onResume runs on the UI thread,
		// where fragment transactions are made.
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.callButton)
		{
			activity.callChurch(v);
		}
		else if(v.getId() == R.id.servicesButton)
		{
			// Looks the services area up again by type rather than caching it; the button is
			// visible only when that same lookup succeeded in onCreateView.
			activity.selectRightSubArea(church.getAreaByType("services"), null);
		}
		else if(v.getId() == R.id.websiteButton)
		{
			String url = getChurch().getWebsite();
			activity.goUrl(url, areaId);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = AboutUsBinding.inflate(inflater, container, false);
		
		
		// !!! Init banner URL.
		String url = null;
		// The about-us URL takes precedence; the general banner URL is the fallback when it is
		// blank.
		if(StringUtils.isNotBlank(church.getAboutUsURL()))
		{
			url = church.getAboutUsURL();
		}
		else
		{
			url = church.getBannerURL();
		}
		
		
		// !!! Publish banner.
		banner = new BannerHelper(activity);
		// The banner must exist before the map branch below, which copies its height.
		banner.setBanner(this, binding.getRoot(), url);


		
		// !!! FILL TEXTS OUTS.
		
		
		binding.churchName.setTextColor(church.getThemeColor());
		binding.churchName.setText(church.getName());
		
		// Line one is address1, or empty when it is blank, and the newline is always appended.
		// Line two joins the non-blank city, state, postal code and country with comma-space. For
		// example, "12 Main St", "Springfield" and "IL" with a blank postal code and country give
		// "12 Main St\nSpringfield, IL".
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotBlank(church.getAddress1()))
		{
			sb.append(church.getAddress1());
		}
		sb.append("\n");
		
		List<String> list = new ArrayList<>();
		if(StringUtils.isNotBlank(church.getCity()))
		{
			list.add(church.getCity());
		}
		if(StringUtils.isNotBlank(church.getState()))
		{
			list.add(church.getState());
		}
		if(StringUtils.isNotBlank(church.getPostalCode()))
		{
			list.add(church.getPostalCode());
		}
		if(StringUtils.isNotBlank(church.getCountry()))
		{
			list.add(church.getCountry());
		}
		sb.append(StringUtils.join(list,", "));
		
		binding.churchAddress.setText(sb.toString());

		// Either condition hides the map; only a church with a physical address and coordinates
		// shows it.
		if(church.isNoPhysicalAddress() || church.getLatLng() == null)
		{
			// Hide map (church has no physical address).
			binding.mapContainer.setVisibility(View.GONE);
		}
		else
		{
			// Display map.
			binding.mapContainer.setVisibility(View.VISIBLE);
	        
			// Set height of map container.
			ViewGroup.LayoutParams params = binding.mapContainer.getLayoutParams();
			// Gives the map the same height as the banner, so the two stacked areas match.
			params.height = banner.getBannerHeight();
			binding.mapContainer.setLayoutParams(params);
		}
		
        
        // !!! FILL BUTTONS.
        
        
        binding.callButton.setOnClickListener(this);
        // Each button is shown only when its data exists. The click listener is set either way,
        // but a GONE view receives no clicks.
        if(StringUtils.isNotBlank(church.getPhone()))
        {
	        Drawable icon = AboutUsArea.CALL_US_AREA_ICON.getDrawable(Icon.SIZE.ABOUT_US_BUTTON);
	        binding.callButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	        activity.getThemeHelper().setChurchButtonTheme(binding.callButton);
        }
        else
        {
        	binding.callButton.setVisibility(View.GONE);
        }
        
        binding.servicesButton.setOnClickListener(this);
        ServicesArea servicesArea = (ServicesArea) church.getAreaByType("services");
        if(servicesArea != null && church.isDisplayServices())
        {
	        binding.servicesButton.setText(servicesArea.getTitle());
	        // mutate() gives this drawable its own state, so changes made to it here do not alter
	        // other uses of the same area icon.
	        Drawable icon = servicesArea.getIcon().getDrawable(Icon.SIZE.ABOUT_US_BUTTON).mutate();
	        binding.servicesButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	        activity.getThemeHelper().setChurchButtonTheme(binding.servicesButton);
	    }
        else
        {
        	binding.servicesButton.setVisibility(View.GONE);
        }
        
        binding.websiteButton.setOnClickListener(this);
        if(StringUtils.isNotBlank(church.getWebsite()))
        {
	        Drawable icon = AboutUsArea.VISIT_WEBSITE_AREA_ICON.getDrawable(Icon.SIZE.ABOUT_US_BUTTON);
	        binding.websiteButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	        activity.getThemeHelper().setChurchButtonTheme(binding.websiteButton);
	    }
        else
        {
        	binding.websiteButton.setVisibility(View.GONE);
        }

        
		// !!! CHURCH DESCRIPTION.
		
		if(StringUtils.isNotBlank(church.getDescription()))
		{
			// The description is rendered as HTML; on the else path, setting null clears any text
			// the layout supplied.
			binding.churchDescription.setText(Utils.fromHtml(church.getDescription()));
		}
		else
		{
			binding.churchDescription.setText(null);
		}


		return binding.getRoot();
	}

	@Override
	public void onDetach()
	{
		mHandler = null;
		
		super.onDetach();
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		// Disables gestures and zoom controls so the map stays a fixed preview. Places the marker
		// at the church coordinates and moves the camera there without animation at zoom 18.
		if(googleMap != null)
		{
			UiSettings ui = googleMap.getUiSettings();
	        ui.setAllGesturesEnabled(false);
	        ui.setZoomControlsEnabled(false);
	        LatLng latLng = church.getLatLng();
	        googleMap.addMarker(new MarkerOptions()
	        .position(latLng)
	        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker)));
	        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(18).build()));
	        
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		
		// The map fragment is added 250 ms after resume rather than in onCreateView. isAdded()
		// skips it if the fragment was removed in that window, and commitAllowingStateLoss lets
		// the commit go ahead even after state was saved.
		if(church.getLatLng() != null)
		{
			// Set google map after a short delay.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// !!! If fragment was not replaced...
					if(isAdded())
					{
						GMapV2Fragment fragment = new GMapV2Fragment();
						
						getChildFragmentManager().beginTransaction()
						.replace(R.id.mapContainer, fragment).commitAllowingStateLoss();
					}
				}
			}, 250);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Logged on every start, so each return to the screen is counted again.
		Stats.logArea(church, area);
	}

}
