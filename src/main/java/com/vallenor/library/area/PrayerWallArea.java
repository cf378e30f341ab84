package com.vallenor.library.area;

import android.content.SharedPreferences;

import com.vallenor.library.model.Church;

/**
 * The church's prayer wall (type "prayerwall"). Its requests and screens are not part of this
 * build yet; what is here is the name the user posts under, kept per church in the app settings
 * and synced with the user's app data.
 */
public class PrayerWallArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = PrayerWallArea.class.getSimpleName();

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
}
