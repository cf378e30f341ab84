package com.vallenor.library.area;

import android.content.SharedPreferences;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PrayRequest;

import org.w3c.dom.Element;

/**
 * The church's prayer wall (type "prayerwall"): its prayer requests, read from the church's
 * prayer wall feed (Config.getPrayerWallPostsUrl), laid out like the recent feed:
 * &lt;prayerwall updated="..."&gt;&lt;item id title author date prayCount content ...&gt;
 * &lt;comment date="..."&gt;...&lt;/comment&gt;&lt;/item&gt;&lt;/prayerwall&gt;. Posting, commenting and
 * commits go through PrayerWallUtils. The name the user posts under is kept per church in the app
 * settings and synced with the user's app data.
 */
public class PrayerWallArea extends AbstractBasicFeedArea<PrayRequest> {
	private static final boolean DEBUG = false;
	private static final String TAG = PrayerWallArea.class.getSimpleName();

	/**
	 * The church id is appended to this prefix, so each church keeps its own name.
	 */
	private static final String PREFS_PRAYER_WALL_USERNAME = "PREFS_PRAYER_WALL_USERNAME_";

	public PrayerWallArea(Church church, String id) {
		super(church, id);
	}

	/**
	 * The name the user posts under at the church, or null when none was chosen.
	 */
	public static String getUsername(String churchId) {
		return getChurchSetting(PREFS_PRAYER_WALL_USERNAME, churchId);
	}

	/**
	 * Stores the name the user posts under at the church; a blank name clears it.
	 */
	public static void setUsername(String churchId, String username) {
		final SharedPreferences.Editor editor = LibApplication.getInstance().getSettings().edit();
		// Goes through restoreUsername so that setting and restoring follow the same blank rule.
		// apply() writes asynchronously.
		restoreUsername(editor, churchId, username);
		editor.apply();
	}

	/**
	 * Writes the name restored from the user's saved app data; a blank name clears it. The caller
	 * applies the editor.
	 */
	public static void restoreUsername(SharedPreferences.Editor editor, String churchId, String username) {
		restoreChurchSetting(editor, PREFS_PRAYER_WALL_USERNAME, churchId, username);
	}

	@Override
	public String getType() {
		return "prayerwall";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		// The url comes from Config by church id, not from the area's feed url. Every prayer wall
		// area of a church reads the same posts.
		final Element root = loadFeed(LibApplication.getInstance().getConfig().getPrayerWallPostsUrl(church.getId()));
		// The item index is unused, and every request belongs to this church.
		return publishFeedEntries(page, root, "item", (item, i) -> readItem(new PrayRequest(church), item));
	}
}
