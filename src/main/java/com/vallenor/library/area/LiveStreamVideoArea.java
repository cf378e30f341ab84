package com.vallenor.library.area;

import android.content.SharedPreferences;

import com.vallenor.library.model.Church;

/**
 * A live stream with its chat (type "livestream"). LiveStreamChat.getDirectArea builds one per
 * stream of the church's live streams feed, with the synthetic id
 * "appfeed/livestream/&lt;liveStreamId&gt;", and keeps it out of the More list and menu.
 * <p>
 * The user's chat name is kept per church in the app settings.
 */
public class LiveStreamVideoArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = LiveStreamVideoArea.class.getSimpleName();

	private static final String PREFS_LIVESTREAM_USERNAME = "PREFS_LIVESTREAM_USERNAME_";

	/**
	 * The id of the LiveStreamChat this area shows; null for areas not built from the feed.
	 */
	private String directId;

	public LiveStreamVideoArea(Church church, String id) {
		super(church, id);
		// Built from a feed, not from an <a> element: it is not a drawer row either.
		setFirstLevelMenu(false);
	}

	/**
	 * The user's chat name for the church, or null when none was chosen.
	 */
	public static String getUsername(String churchId) {
		return getChurchSetting(PREFS_LIVESTREAM_USERNAME, churchId);
	}

	/**
	 * Writes the chat name restored from the user's saved app data; a blank name clears it. The
	 * caller applies the editor.
	 */
	public static void restoreUsername(SharedPreferences.Editor editor, String churchId, String username) {
		restoreChurchSetting(editor, PREFS_LIVESTREAM_USERNAME, churchId, username);
	}

	@Override
	public String getType() {
		return "livestream";
	}

	public void setDirectId(String directId) {
		this.directId = directId;
	}
}
