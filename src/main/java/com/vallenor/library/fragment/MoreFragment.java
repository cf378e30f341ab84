/*
 * Lists the church's areas flagged for this list and opens the tapped one through
 * selectRightSubArea. Adds an options menu with a settings item and an inbox item that carries a
 * numeric badge. onCreateView looks up the settings and alert areas by type, and the menu
 * callbacks show each item only when its area exists. While the fragment is resumed, a local
 * broadcast receiver listens for new-badge broadcasts. Each broadcast invalidates the options
 * menu, so onCreateOptionsMenu runs again and reads a fresh count from the application.
 */
package com.vallenor.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.model.Icon;
import com.vallenor.library.view.MenuBadgetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw base type, so activity is cast to ChurchActivity where its methods are needed.
 */
public class MoreFragment extends AbstractFragment
{
	private static final boolean DEBUG = false;
	private static final String TAG = MoreFragment.class.getSimpleName();
	
	private SettingsArea settingsArea;
	private AlertsArea alertsArea;
	

	// Refreshes the options menu when badget counts change.
    private final BroadcastReceiver mBadgetsBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Copies activity into a local because onDetach nulls the field; a broadcast that
			// arrives after detach is ignored.
			AppCompatActivity currentActivity = activity;
			if(currentActivity != null)
			{
				currentActivity.supportInvalidateOptionsMenu();
			}
		}
	};
	
	
	public MoreFragment()
	{
		super();
	}

	public static MoreFragment newInstance(Bundle extras)
	{
		MoreFragment fragment = new MoreFragment();
        fragment.setArguments(extras);
        // The options menu is enabled at creation so the settings and inbox items get inflated.
        fragment.setHasOptionsMenu(true);
        return fragment;
	}
	
	public boolean isDefaultHasOptionsMenu()
	{
		// True exactly when the church has an alert area.
		return alertsArea != null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// !!! Inflate.
		inflater.inflate(R.menu.menu_more, menu);
		
		
		// !!! Init menu SETTINGS item.
		if(settingsArea != null)
		{
			settingsArea.getIcon().setAsMenuIcon(church, menu.findItem(R.id.menu_more_settings));
		}
	
		
		// !!! Init menu INBOX item.
		if(alertsArea != null)
		{
			// A count of 3 becomes the badge text "3"; zero or less passes null instead of "0".
			int badget = application.getBadgetCount(church.getId());

			MenuBadgetHelper.setupMenuTextBadget(MoreFragment.this, menu.findItem(R.id.menu_more_inbox),
					alertsArea.getIcon(), badget > 0 ? badget +"" : null);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Either lookup can return null when the church lacks that area type; the menu code tests
		// both fields before using them.
		settingsArea = (SettingsArea) church.getAreaByType("settings");
		alertsArea = (AlertsArea) church.getAreaByType("alert");


		View view = inflater.inflate(R.layout.fragment_more, container, false);
		
		
		ListView listview = (ListView) view.findViewById(R.id.list);
		List<AbstractArea> areas = new ArrayList<>();
		// Keeps the church's area order and keeps only areas that return true from
		// isShowInMoreList.
		for(AbstractArea area : church.getAreas())
		{
			if(area.isShowInMoreList())
			{
				areas.add(area);
			}
		}
		
		listview.setAdapter(null);
		listview.invalidate();
		
		FolderListAdapter folderListAdapter = new FolderListAdapter(activity, R.layout.listitem_more,
				areas);
		listview.setAdapter(folderListAdapter);
		// The adapter is both the data source and the click handler, so a tapped position maps
		// straight to its area.
		listview.setOnItemClickListener(folderListAdapter);

		
		return view;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.menu_more_settings)
		{
			((ChurchActivity) activity).selectTopSubArea(settingsArea, null);
			return true;
		}
		else if(item.getItemId() == R.id.menu_more_inbox)
		{
			((ChurchActivity)activity).selectTopSubArea(alertsArea, null);
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause()
	{
		// Unregistering here pairs with the registration in onResume, so the receiver is active
		// only while the fragment is resumed.
		super.onPause();

        // !!! UNREGISTER BADGETS BROADCAST RECEIVER.
        LocalBroadcastManager.getInstance(application).unregisterReceiver(mBadgetsBroadcastReceiver);
	}
	
	/**
	 * Visibility is recomputed each time the menu is prepared; the base call then tints the item
	 * icons.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// !!! Show/hide menu item according to church areas.
		menu.findItem(R.id.menu_more_settings).setVisible(settingsArea != null);
		menu.findItem(R.id.menu_more_inbox).setVisible(alertsArea != null);
		
		
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
        // Register to receive messages for badgets from receiver.
        IntentFilter badgetsFilter = new IntentFilter("com.vallenor.BROADCAST_NEW_BADGET_ACTION");
        // The receiver is registered with the application's LocalBroadcastManager, so only
        // in-process broadcasts with this action reach it.
        LocalBroadcastManager.getInstance(application).registerReceiver(mBadgetsBroadcastReceiver,
        		badgetsFilter);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		Stats.logArea(activity.getChurch(), area);
	}

	
    /**
     * Caches a row's views on its tag so recycled rows skip findViewById.
     */
    static class MyHolder
	{
    	ImageView icon = null;
    	TextView title = null;
	}
    
    
    class FolderListAdapter extends ArrayAdapter<AbstractArea> implements AdapterView.OnItemClickListener
    {
    	private final Context mycontext;
	    private final LayoutInflater inflation;
	    
	    public FolderListAdapter(Context context, int resourceId, List<AbstractArea> areas)
	    {
	    	super(context, resourceId, areas);
	    	
	    	this.mycontext = context;
	    	inflation = LayoutInflater.from(context);
	    }
	    
	    @NonNull
	    @Override
	    public View getView(int position, View convertView, @NonNull ViewGroup parent)
		{
	    	MyHolder holder;
	    	if(convertView == null)
	    	{
	    		convertView = inflation.inflate(R.layout.listitem_more, parent, false);
	    		holder = new MyHolder();
	    		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
	    		holder.title = (TextView) convertView.findViewById(R.id.title);
	    		
	    		// The theme tint is applied once, when the row is first inflated; recycled rows
	    		// keep it.
	    		holder.icon.setColorFilter(church.getThemeColorFilter());
	    		
	    		convertView.setTag(holder);
	    	}
	    	else
	    	{
	    		holder = (MyHolder) convertView.getTag();
	    	}


	    	AbstractArea area = getItem(position);
	    	
	    	// An area without an icon only logs a warning; its title is still set.
	    	if(area.getIcon() != null)
	    	{
		    	Drawable icon = area.getIcon().getDrawable(Icon.SIZE.MORE_ITEM);
		    	holder.icon.setImageDrawable(icon);
		    }
	    	else
	    	{
	    		Log.w(TAG, "getView() area.id: "+ area.getId() +", title: "+ area.getTitle() +" HAS "
	    				+"NO ICON!");
	    	}

	    	holder.title.setText(area.getLongTitle());
	    	
	    	return convertView;
		}

		/**
		 * The position indexes the same filtered list the adapter was built from.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			((ChurchActivity)activity).selectRightSubArea(getItem(position), null);
		}
    }

}
