package com.vallenor.library.navigation;

import android.content.SharedPreferences;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.tutorialcards.TutorialPagerAdapter;

/**
 * The church's slide-out menu: a drawer at the end side of the church screen whose pages are the
 * list menu card, then the church's menu cards. It opens by itself the first time a church is
 * shown on this device; afterwards it slides in from the edge. ChurchActivity makes it only for
 * churches that do not disable the slide-out menu.
 */
public class TutorialDrawerHelper {
	private static final boolean DEBUG = false;
	private static final String TAG = "TutorialDrawerHelper";

	/**
	 * The church id is appended, so each church gets its own flag, e.g. "PREFS_TUTORIAL_SHOWN_42"
	 * for church 42.
	 */
	private static final String PREFS_TUTORIAL_SHOWN = "PREFS_TUTORIAL_SHOWN_";

	private final ChurchActivity owner;
	private final DrawerLayout drawerLayout;
	private final View drawer;
	private final ViewPager pager;

	public TutorialDrawerHelper(ChurchActivity churchActivity) {
		this.owner = churchActivity;
		drawerLayout = churchActivity.findViewById(R.id.drawer_layout);
		drawer = churchActivity.findViewById(R.id.tutorial_drawer);
		pager = drawer.findViewById(R.id.tutorial_pager);
	}

	/**
	 * Shows the church's cards, and opens the drawer when the church's cards were never shown.
	 */
	public void setChurch(Church church) {
		drawer.setVisibility(View.VISIBLE);
		// A new adapter on every call, so the cards are reloaded for the church now shown.
		pager.setAdapter(new TutorialPagerAdapter(owner, owner.getSupportFragmentManager(), this));

		final SharedPreferences settings = LibApplication.getInstance().getSettings();
		final String key = PREFS_TUTORIAL_SHOWN + church.getId();
		if (!settings.getBoolean(key, false)) {
			// The flag is stored before opening, so the drawer opens by itself only once per
			// church, even when the screen is made again.
			settings.edit().putBoolean(key, true).apply();
			// false opens it at once, without the slide animation.
			drawerLayout.openDrawer(drawer, false);
		}
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(drawer);
	}

	/**
	 * Closes at once, so that the area a card opens shows without the menu sliding over it.
	 */
	public void closeDrawer() {
		drawerLayout.closeDrawer(drawer, false);
	}

	/**
	 * The row of the list menu card that closes the menu.
	 */
	public BasicClickTarget getCloseMenuClickTarget() {
		return new BasicClickTarget(owner.getString(R.string.drawer_close), new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf00d), v -> closeDrawer());
	}
}
