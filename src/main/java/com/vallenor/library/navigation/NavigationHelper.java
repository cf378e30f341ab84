/*
 * Contract for a navigation UI that covers church binding, drawer closing, back handling,
 * forwarding of configuration changes and post-create, and the options-menu callbacks, and
 * AreasDrawerHelper implements it with a side drawer of areas.
 */
package com.vallenor.library.navigation;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;

public interface NavigationHelper {

	void setupDisplayHomeUp();

	void closeDrawer();

	void setChurch(Church church);

	/**
	 * Returns true when the back press was consumed.
	 */
	boolean onBackPressed();

	void refreshChurch(Church lastChurch);

	void onConfigurationChanged(Configuration newConfig);

	void onPostCreate();

	boolean onCreateOptionsMenu(Menu menu);

	boolean onOptionsItemSelected(MenuItem item);

	void onPrepareOptionsMenu(Menu menu);

	void highlightArea(AbstractArea cpsArea);

}
