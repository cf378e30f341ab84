/*
 * Home news feed screen: a pull-to-refresh list of recent entries whose options menu links to the
 * church's about-us and services areas, email, website and directions. After a successful load it
 * clears the adapter's image size cache, looks up the two areas and invalidates the menu. That
 * rebuild calls onCreateOptionsMenu, which shows or hides each item from the fresh areas and
 * church data. onResume records the banner width that holders read through getScreenWidth.
 */
package com.vallenor.library.fragment.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import com.vallenor.library.Config;
import com.vallenor.library.R;
import com.vallenor.library.area.AboutUsArea;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;

public class NewsFeedFragment extends AbstractPullToRefreshListAreaFragment<RecentEntry, HomeArea, NewsFeedFragment, NewsFeedItemHolder>
{
	private static final boolean DEBUG = false;
	private static final String TAG = NewsFeedFragment.class.getSimpleName();

	public static NewsFeedFragment newInstance(Bundle arguments)
	{
		NewsFeedFragment fragment = new NewsFeedFragment();
		fragment.setArguments(arguments);
		fragment.setHasOptionsMenu(true);
		return fragment;
	}

	private ServicesArea servicesArea;
	private AboutUsArea aboutUsArea;
	/**
	 * Stays 0 until the first onResume.
	 */
	private int screenWidth;

	@Override
	protected NewsFeedAdapter createAdapter(Bundle savedInstanceState)
	{
		return new NewsFeedAdapter(this, getChurch());
	}

	public int getScreenWidth() {
			return this.screenWidth;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// No menu is built without church data or when the church turns popup options off.
		if (church == null) return;

		if (!this.church.isRecentActShowPopupOptions()) return;

		inflater.inflate(R.menu.menu_home, menu);
		MenuItem item = menu.findItem(R.id.mainMenu);
		SubMenu subMenu = item.getSubMenu();
		MenuItem aboutUsItem = subMenu.findItem(R.id.menu_home_about_us);
		MenuItem servicesItem = subMenu.findItem(R.id.menu_home_services);
		MenuItem emailUsItem = subMenu.findItem(R.id.menu_home_email_us);
		MenuItem visitWebsiteItem = subMenu.findItem(R.id.menu_home_web);
		MenuItem directionItem = subMenu.findItem(R.id.menu_home_direction);

        if (aboutUsArea != null) {
			aboutUsItem.setTitle(aboutUsArea.getTitle());
			aboutUsArea.getIcon().setAsSubMenuIcon(church, aboutUsItem);
		}
		else aboutUsItem.setVisible(false);

		// Services also needs the church's display-services flag, so a church with a services area
		// but the flag off hides the item.
		if (servicesArea != null && church.isDisplayServices())
		{
			servicesItem.setTitle(servicesArea.getTitle());
			servicesArea.getIcon().setAsSubMenuIcon(church, servicesItem);
		}
		else servicesItem.setVisible(false);

		// Email, website and directions are set up only when an about-us area exists; otherwise
		// these three keep the visibility they have in the inflated menu.
		if (aboutUsArea != null)
		{
			if (StringUtils.isNotBlank(church.getEmail())) {
				AboutUsArea.EMAIL_US_AREA_ICON.setAsSubMenuIcon(church, emailUsItem);
			}
			else {
				emailUsItem.setVisible(false);
			}

			if (StringUtils.isNotBlank(church.getWebsite())) {
				AboutUsArea.VISIT_WEBSITE_AREA_ICON.setAsSubMenuIcon(church, visitWebsiteItem);
			}
			else {
				visitWebsiteItem.setVisible(false);
			}

			// Directions need a location and a physical address; a church with coordinates but
			// flagged as having no physical address hides the item.
			if (church.getLatLng() == null || church.isNoPhysicalAddress()) {
				directionItem.setVisible(false);
			}
			else {
				AboutUsArea.DIRECTION_AREA_ICON.setAsSubMenuIcon(church, directionItem);
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);

        // Not fixed, because items with images of differing heights can change the list's size as
        // content loads.
        mRecyclerView.setHasFixedSize(false);
        // Up to 16 off-screen item views are kept ready so that scrolling back does not rebind
        // them.
        mRecyclerView.setItemViewCacheSize(16);
                
		return root;
	}

	@Override
	public void onItemsLoadComplete(boolean cached, int code) {
		super.onItemsLoadComplete(cached, code);
		// Runs only when code is 0; otherwise the cache, areas and menu stay as they were.
		if (church != null && code == 0) {
			((NewsFeedAdapter) adapter).flushImageHeightSize();
			this.aboutUsArea = (AboutUsArea)church.getAreaByType("aboutus");
			this.servicesArea = (ServicesArea)church.getAreaByType("services");
			this.setHasOptionsMenu(aboutUsArea != null || servicesArea != null);
			// The areas are assigned before this call so that the rebuilt menu sees the new
			// values.
			activity.supportInvalidateOptionsMenu();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_home_about_us)
		{
			// The item is visible only when aboutUsArea was non-null while the menu was built, and
			// servicesArea likewise below.
			activity.selectArea(aboutUsArea, null);
			return true;
		}
		if (item.getItemId() == R.id.menu_home_services)
		{
			activity.selectArea(servicesArea, null);
			return true;
		}
		if (item.getItemId() == R.id.menu_home_email_us)
		{
			activity.sendChurchEmail(null);
			return true;
		}
		if (item.getItemId() == R.id.menu_home_web)
		{
			activity.visitChurchWebsite(null);
			return true;
		}
		if (item.getItemId() == R.id.menu_home_direction)
		{
			activity.openChurchDirectionMap(null);
			return true;
		}
		// Unhandled ids go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshed on every resume, so a width change between pauses is picked up before holders
		// read it.
		this.screenWidth = Config.getBannerViewWidth(activity);
	}
}
