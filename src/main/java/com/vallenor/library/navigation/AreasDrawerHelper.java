/*
 * Drives the left navigation drawer of a ChurchActivity. It finds the DrawerLayout and drawer
 * views, ties an ActionBarDrawerToggle to the toolbar, and lists the church's first-level areas,
 * where a tap selects the area through the activity. While the drawer is open, the title shows the
 * home area, the content fragment's menu is hidden, and the settings and inbox items may appear,
 * and closing the drawer restores these. setChurch fills mChurch, mDrawerAreas and the settings
 * and alerts areas, and highlightArea and the list need it to have run with a church. The drawer
 * callbacks check for a null church themselves.
 */
package com.vallenor.library.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.view.MenuBadgetHelper;

import java.util.ArrayList;
import java.util.List;

public class AreasDrawerHelper implements NavigationHelper {
	private static final boolean DEBUG = false;
	private final static String TAG = "AreasDrawerHelper";

	private final ChurchActivity owner;
	private LibApplication mApplication;
	private Church mChurch;
	private DrawerLayout mDrawerLayout;
	private List<AbstractArea> mDrawerAreas;
	private View mDrawer;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Set only by the callbacks for mDrawer, and onBackPressed reads it.
	 */
	private boolean isDrawerOpen;
	/**
	 * Both of these stay null until setChurch runs, and they are also null when the church's
	 * lookup for that type returns null, which hides the matching menu item.
	 */
	private SettingsArea settingsArea;
	private AlertsArea alertsArea;
	private final NavigationManager navigationManager;
	/**
	 * Holds the area index at the moment the drawer opened, and on close it decides whether the
	 * title is restored.
	 */
	private int mClosedDrawerSelectedArea;

	public AreasDrawerHelper(final ChurchActivity churchActivity, NavigationManager navigationManager) {
		super();

		mApplication = (LibApplication) churchActivity.getApplication();
		this.owner = churchActivity;
		this.navigationManager = navigationManager;

		// The activity's layout must already contain drawer_layout and left_drawer with
		// left_drawer_list, otherwise the lookups here return null and the calls on them throw.
		mDrawerLayout = (DrawerLayout) churchActivity.findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(churchActivity, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				churchActivity.getToolbar(), /* ActionBar (not) */
				R.string.drawer_open, /* "open drawer" description for accessibility */
				R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				// Drawer callbacks can fire before a church is set; bail out so nothing reads
				// mChurch. The slide-out menu of cards is another drawer of the same layout.
				if (mChurch == null || drawerView != mDrawer) {
					return;
				}
				isDrawerOpen = false;
				// The area title is restored only when the area is unchanged since opening, and if
				// another area was chosen meanwhile the title is left alone.
				if (mClosedDrawerSelectedArea == churchActivity.getCurrentAreaIndex()) {
					churchActivity.setTitle(churchActivity.getArea());
				}

				// reset menu state
				Fragment frag = ((AbstractFragment) churchActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
				if (frag != null) {
					frag.setMenuVisibility(true);
				}
				churchActivity.getToolbar().showToolbarTitle();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				if (mChurch == null || drawerView != mDrawer) {
					return;
				}
				isDrawerOpen = true;
				mClosedDrawerSelectedArea = churchActivity.getCurrentAreaIndex();
				// While the drawer is open, the title shows the home area's long title instead of
				// the current area's.
				churchActivity.setTitle(mChurch.getHomeArea().getLongTitle());

				Fragment frag = ((AbstractFragment) churchActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
				if (frag != null) {
					frag.setMenuVisibility(false);
				}
				churchActivity.getToolbar().hideToolbarTitle();
			}
		};

		isDrawerOpen = false;
		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		mDrawerToggle.setDrawerIndicatorEnabled(true);

		mDrawer = churchActivity.findViewById(R.id.left_drawer);
		mDrawerList = (ListView) mDrawer.findViewById(R.id.left_drawer_list);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	@Override
	public void refreshChurch(Church church) {
		AreasDrawerHelperDelegate.refreshChurch(this, church);
	}

	@Override
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mDrawer);
	}

	/**
	 * Keeps the order of mChurch.getAreas, so list positions line up with drawer rows, and it
	 * needs mChurch to be non-null.
	 */
	protected ArrayList<AbstractArea> getFirstLevelAreas() {
		ArrayList<AbstractArea> firstLevelAreas = new ArrayList<AbstractArea>();
		for (AbstractArea area : mChurch.getAreas()) {
			if (area.isFirstLevelMenu()) {
				firstLevelAreas.add(area);
			}
		}
		return firstLevelAreas;
	}

	/*
	 * The click listener for ListView in the navigation drawer
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// The position indexes mDrawerAreas because the adapter was built from that same list.
			AbstractArea area = mDrawerAreas.get(position);
			owner.selectArea(area, null);
		}
	}

	@Override
	public void setChurch(Church church) {
		this.mChurch = church;
		if (mChurch != null) {
			// The area found for "settings" must be a SettingsArea and the one for "alert" an
			// AlertsArea, or these casts throw.
			settingsArea = (SettingsArea) mChurch.getAreaByType("settings");
			alertsArea = (AlertsArea) mChurch.getAreaByType("alert");
			owner.setupToolBar();

			mDrawerAreas = getFirstLevelAreas();
			DrawerListAdapter adapter = new DrawerListAdapter(owner, R.layout.listitem_church_drawer, mDrawerAreas);
			mDrawerList.setAdapter(adapter);
			// The list background is the tab bar colour at 0.2 alpha.
			mDrawerList.setBackgroundColor(ColorUtil.setAlpha(mChurch.getTabBarBackgroundColor(), .2f));
			owner.setTitle(mChurch.getHomeArea());
		} else if (mDrawerList != null) {
			mDrawerList.setAdapter(null);
		}
	}

	private class DrawerListAdapter extends ArrayAdapter<AbstractArea> {
		private final LayoutInflater inflater;
		private Context context;

		DrawerListAdapter(Context context, int textViewResourceId, List<AbstractArea> list) {
			super(context, textViewResourceId, list);
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@NonNull
		@Override
		public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
			MyHolder holder;
			// Views are looked up once per inflated row and kept in the tag, and recycled rows
			// reuse them, so the colour filter is applied only when a row is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_church_drawer, parent, false);
				holder = new MyHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.logo);
				holder.badget = (TextView) convertView.findViewById(R.id.badget);
				holder.title = (TextView) convertView.findViewById(R.id.title);

				holder.logo.setColorFilter(mChurch.getTabBarIconColorFilter());

				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}

			AbstractArea areaItem = getItem(position);
			holder.logo.setImageDrawable(areaItem.getIcon().getDrawable(Icon.SIZE.DRAWER_ITEM));
			// The badge view is always hidden in drawer rows.
			holder.badget.setVisibility(View.GONE);
			holder.title.setText(areaItem.getShortTitle());

			return convertView;
		}
	}

	static class MyHolder {
		ImageView logo = null;
		TextView badget = null;
		TextView title = null;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Each item shows only while the drawer is open and its area exists.
		boolean isSidebarOpen = mDrawerLayout.isDrawerOpen(mDrawer);
		menu.findItem(R.id.menu_church_drawer_settings).setVisible(settingsArea != null && isSidebarOpen);
		menu.findItem(R.id.menu_church_drawer_inbox).setVisible(alertsArea != null && isSidebarOpen);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */
	@Override
	public void onPostCreate() {
		AreasDrawerHelperDelegate.postCreate(this);
	}

	/**
	 * syncState matches the indicator to the drawer's current open or closed state.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	/**
	 * Pass any configuration change to the drawer toggle
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onBackPressed() {
		// An open drawer is closed and the back press is consumed, while false leaves back
		// handling to the caller.
		if (isDrawerOpen) {
			closeDrawer();
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		owner.getMenuInflater().inflate(R.menu.menu_church_drawer, menu);
		if (settingsArea != null) {
			settingsArea.getIcon().setAsMenuIcon(mChurch, menu.findItem(R.id.menu_church_drawer_settings));
		}
		if (alertsArea != null) {
			// A count of 0 or less passes null as the badge text instead of "0", so for 3 the text
			// is "3".
			int badgetCount = mApplication.getBadgetCount(mChurch.getId());
			MenuBadgetHelper.setupMenuTextBadget(owner, menu.findItem(R.id.menu_church_drawer_inbox), alertsArea.getIcon(), badgetCount > 0 ? "" + badgetCount : null);
		} else {
			// Without an alerts area the inbox item is hidden here, while the settings item is
			// left to onPrepareOptionsMenu.
			menu.findItem(R.id.menu_church_drawer_inbox).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles clicks on the drawer icon first, and a null toggle also returns true.
		if (mDrawerToggle == null || mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// this handles the menu item
		if (item.getItemId() == R.id.menu_church_drawer_settings) {
			owner.selectTopSubArea(settingsArea, null);
			return true;
		}

		if (item.getItemId() == R.id.menu_church_drawer_inbox) {
			owner.selectTopSubArea(alertsArea, null);
			return true;
		}

		return false;
	}

	/**
	 * sets the drawer icon and up caret or the complete opposite depending on your nesting level
	 */
	@Override
	public void setupDisplayHomeUp() {
		// When up navigation applies, the drawer indicator is turned off before the activity sets
		// its up indicator, otherwise it is turned back on afterwards, and syncState then redraws
		// the icon.
		boolean displayHomeUp = owner.shouldDisplayHomeUp();
		if (mDrawerToggle != null && displayHomeUp) {
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		}
		owner.setUpIndicator(displayHomeUp);

		if (mDrawerToggle != null && !displayHomeUp) {
			mDrawerToggle.setDrawerIndicatorEnabled(true);
		}

		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}

	}

	@Override
	public void highlightArea(AbstractArea cpsArea) {
		// An area missing from the first-level list gives -1 and changes nothing, while a found
		// row is checked and scrolled to sit 100dp below the top.
		int index = mDrawerAreas.indexOf(cpsArea);
		if (index > -1) {
			mDrawerList.setItemChecked(index, true);
			mDrawerList.setSelectionFromTop(index, (int) ThemeHelper.dipToPixels(100));
		}
	}

}
