package com.vallenor.library.area;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.LiveStreamChat;
import com.vallenor.library.thub.THubUtils;
import com.vallenor.library.thub.UserProfileUtil;
import com.vallenor.library.util.StringUtils;

import org.w3c.dom.Element;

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

	/**
	 * Key prefix of the chat name setting; the church id tells the churches apart.
	 */
	private static final String PREFS_LIVESTREAM_USERNAME = "PREFS_LIVESTREAM_USERNAME_";

	/**
	 * The id of the LiveStreamChat this area shows; null for areas not built from the feed.
	 */
	private String directId;
	private final MutableLiveData<LiveStreamChat> liveStreamChat = new MutableLiveData<>();

	public LiveStreamVideoArea(Church church, String id) {
		super(church, id);
	}

	/**
	 * The user's chat name for the church, or null when none was chosen.
	 */
	public static String getUsername(String churchId) {
		return getChurchSetting(PREFS_LIVESTREAM_USERNAME, churchId);
	}

	/**
	 * Keeps the chat name for the church and saves it with the user's app data; a blank name (the
	 * chat turned off) clears it.
	 */
	public static void setUsername(String churchId, String username) {
		final SharedPreferences.Editor editor = LibApplication.getInstance().getSettings().edit();
		restoreUsername(editor, churchId, username);
		// apply() updates the in-memory settings at once, so the app data save that follows
		// already sees the new name.
		editor.apply();
		UserProfileUtil.saveAppDataAsync();
	}

	/**
	 * The name offered before the user chose one: the user's prayer wall name at the church, else
	 * the name of the signed-in account; may be null.
	 */
	public static String getSuggestedUsername(String churchId) {
		final String prayerWallName = PrayerWallArea.getUsername(churchId);
		if (StringUtils.isNotBlank(prayerWallName)) {
			return prayerWallName;
		}
		final THubUtils tHubUtils = LibApplication.getInstance().getTHubUtils();
		// With no identified user, there is no account name to offer.
		return tHubUtils.isIdentified() ? tHubUtils.getUser().getFullName() : null;
	}

	/**
	 * Writes the chat name restored from the user's saved app data; a blank name clears it. The
	 * caller applies the editor.
	 */
	public static void restoreUsername(SharedPreferences.Editor editor, String churchId, String username) {
		restoreChurchSetting(editor, PREFS_LIVESTREAM_USERNAME, churchId, username);
	}

	/**
	 * The area's stream; each call loads it again (null when the church has it no more).
	 */
	public LiveData<LiveStreamChat> getLiveStreamChat() {
		// Every call starts a background load. The same LiveData is returned each time, so earlier
		// observers also receive the new value.
		reloadLiveStreamChat();
		return liveStreamChat;
	}

	/**
	 * Finds the area's stream among the church's live streams and posts it, off the main thread. A
	 * stream of an external feed takes its title, times and video from the feed's first item.
	 */
	public void reloadLiveStreamChat() {
		// The feed fetch uses the network, so it runs on its own thread and not on the main
		// thread.
		new Thread(() -> {
			LiveStreamChat found = null;
			for (LiveStreamChat stream : getChurch().getLiveStreams()) {
				// There is no break, so when ids repeat, the last match wins. equals(null) is
				// false, so an area without a direct id finds nothing and posts null.
				if (stream.getId().equals(directId)) {
					found = stream;
				}
			}
			try {
				if (found != null && StringUtils.isNotBlank(found.getFeedURL())) {
					found.decodeFromXML((Element) AbstractBasicFeedArea.loadFeed(found.getFeedURL()).getElementsByTagName("item").item(0));
				}
			} catch (Exception e) {
				Log.w(TAG, "reloadLiveStreamChat() feed of " + directId + " not read", e);
				// A failed fetch or parse posts null, not the stream with stale details.
				found = null;
			}
			// postValue is used, not setValue, because this runs off the main thread.
			liveStreamChat.postValue(found);
		}).start();
	}

	@Override
	public String getType() {
		return "livestream";
	}

	public void setDirectId(String directId) {
		this.directId = directId;
	}
}
