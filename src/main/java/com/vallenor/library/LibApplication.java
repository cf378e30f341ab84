/*
 * Builds every app-wide helper once in onCreate() and hands them out through getters, while
 * getInstance() exposes the object to code without a Context. Reading the settings document starts
 * first on its own thread, and loadChurch() blocks on that future, so church loads never run
 * against a half-read Config. Churches are shared through a synchronized id cache. Simple values
 * such as the home church, favourites and badge counts live in the app's SharedPreferences. A
 * change in the unread-alert count is stored as the badge and, when the device has a push token,
 * sent to the push server on a new thread.
 */
package com.vallenor.library;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;

import com.vallenor.library.downloadManager.DownloadManager;
import com.vallenor.library.fragment.alerts.AlertsNotificationUtils;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.gcm.GCMServerUtilities;
import com.vallenor.library.gcm.GCMSession;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.multicampus.MulticampusUtils;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.thub.THubUtils;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.viewmodel.PlayingPodcastViewModel;
import com.vallenor.library.viewmodel.UnreadAlertsViewModel;
import com.vallenor.library.viewmodel.UserViewModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The application: creates the app-wide helpers, reads the settings document and hands out the
 * churches it loads.
 */
public class LibApplication extends Application {
	private static final boolean DEBUG = false;
	private static final String TAG = "LibApplication";

	/**
	 * Sent through LocalBroadcastManager after a badge count is stored; receivers read the count
	 * back with getBadgetCount().
	 */
	public static final String BROADCAST_NEW_BADGET_ACTION = "com.vallenor.BROADCAST_NEW_BADGET_ACTION";
	private static final String PREFS_HOME_CHURCH_ID = "PREFS_HOME_CHURCH_ID";
	private static final String PREFS_FAVORITES = "PREFS_FAVORITES";
	/**
	 * Key prefix: the church id is appended, so each church keeps its own count.
	 */
	private static final String PREFS_BADGET_COUNT = "PREFS_BADGET_COUNT_";
	private static final int SETTINGS_CACHE_SECONDS = 3600;

	/**
	 * Set at the very start of onCreate(), so getInstance() is null only before the application is
	 * created.
	 */
	private static LibApplication instance;

	private SharedPreferences settings;
	private IOUtils loader;
	private Config config;
	private Future<?> configLoading;
	private AppDatabase database;
	private SettingsUtils settingsUtils;
	private MulticampusUtils multicampusUtils;
	private PrayerWallUtils prayerWallUtils;
	private AlertsNotificationUtils alertsNotificationUtils;
	private UserViewModel userViewModel;
	private UnreadAlertsViewModel unreadAlertsViewModel;
	private PlayingPodcastViewModel playingPodcastViewModel;
	private THubUtils tHubUtils;
	private GCMServerUtilities gcmServerUtilities;
	private DownloadManager downloadManager;
	private ChurchAreaBuilder churchAreaBuilder;
	private UserSessionActivityCallback userSessionActivityCallback;
	/**
	 * Guarded by the synchronized createChurch() and clearChurchCache().
	 */
	private final Map<String, Church> churches = new HashMap<>();
	private Church currentChurch;

	public static LibApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Set before super.onCreate(), so getInstance() already works while the helpers below are
		// built.
		instance = this;
		super.onCreate();

		settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		loader = new IOUtils(this);
		config = new Config();
		// The settings document is read off the main thread; church loads wait for it.
		ExecutorService settingsExecutor = Executors.newSingleThreadExecutor();
		configLoading = settingsExecutor.submit(() -> loader.loadSettings(config, SETTINGS_CACHE_SECONDS));
		// The queued read still runs to the end; shutdown() only lets the thread finish once it is
		// done.
		settingsExecutor.shutdown();

		database = Room.databaseBuilder(this, AppDatabase.class, "church.db").build();
		settingsUtils = new SettingsUtils(this);
		multicampusUtils = new MulticampusUtils(this);
		prayerWallUtils = new PrayerWallUtils(this);
		alertsNotificationUtils = new AlertsNotificationUtils(this);
		userViewModel = new UserViewModel();
		unreadAlertsViewModel = new UnreadAlertsViewModel();
		// Never removed, so every change of the unread count for the life of the process reaches
		// onUnreadAlertsChanged().
		unreadAlertsViewModel.getUnreadAlerts().observeForever(this::onUnreadAlertsChanged);
		playingPodcastViewModel = new PlayingPodcastViewModel();
		tHubUtils = new THubUtils(this);
		gcmServerUtilities = new GCMServerUtilities(this);
		// Built after the database because its constructor reads getDatabase().
		downloadManager = new DownloadManager(this);
		churchAreaBuilder = new ChurchAreaBuilder();

		userSessionActivityCallback = new UserSessionActivityCallback(this);
		registerActivityLifecycleCallbacks(userSessionActivityCallback);
	}

	public SharedPreferences getSettings() {
		return settings;
	}

	public IOUtils getLoader() {
		return loader;
	}

	public Config getConfig() {
		return config;
	}

	public AppDatabase getDatabase() {
		return database;
	}

	public SettingsUtils getSettingsUtils() {
		return settingsUtils;
	}

	public MulticampusUtils getMulticampusUtils() {
		return multicampusUtils;
	}

	public PrayerWallUtils getPrayerWallUtils() {
		return prayerWallUtils;
	}

	public AlertsNotificationUtils getAlertsNotificationUtils() {
		return alertsNotificationUtils;
	}

	public UserViewModel getUserViewModel() {
		return userViewModel;
	}

	public UnreadAlertsViewModel getUnreadAlertsViewModel() {
		return unreadAlertsViewModel;
	}

	public PlayingPodcastViewModel getPlayingPodcastViewModel() {
		return playingPodcastViewModel;
	}

	public THubUtils getTHubUtils() {
		return tHubUtils;
	}

	public GCMServerUtilities getGcmServerUtilities() {
		return gcmServerUtilities;
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public ChurchAreaBuilder getChurchAreaBuilder() {
		return churchAreaBuilder;
	}

	public String getHomeChurchId() {
		// The stored choice, else the id from the app's resources.
		return settings.getString(PREFS_HOME_CHURCH_ID, getString(R.string.config_home_church_id));
	}

	public void setHomeChurchId(String churchId) {
		settings.edit().putString(PREFS_HOME_CHURCH_ID, churchId).apply();
	}

	public String getMasterChurchId() {
		// Always the resource id, whatever home church the user chose.
		return getString(R.string.config_home_church_id);
	}

	public boolean isValidHomeChurch(String churchId) {
		return StringUtils.isNotBlank(churchId);
	}

	public List<String> getFavoritesIds() {
		String ids = settings.getString(PREFS_FAVORITES, "");
		// Stored as one comma-joined string: "a,b" gives [a, b] and a blank value gives an empty
		// list; the list is new each call, so callers may change it.
		return StringUtils.isBlank(ids) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
	}

	public void setFavoriteIds(List<String> favoriteIds) {
		settings.edit().putString(PREFS_FAVORITES, String.join(",", favoriteIds)).apply();
	}

	/**
	 * Returns the cached church of that id, or a new one that is not loaded yet.
	 */
	public synchronized Church createChurch(String churchId) {
		// Returns the same instance per id until clearChurchCache(), after which callers get
		// fresh, unloaded objects.
		Church church = churches.get(churchId);
		if (church == null) {
			church = new Church(churchId);
			churches.put(churchId, church);
		}
		return church;
	}

	public synchronized void clearChurchCache() {
		churches.clear();
	}

	/**
	 * Loads the church once the settings document has been read; null when the level is not reached.
	 */
	public Church loadChurch(Church church, int staleSeconds, Church.LOAD_LEVEL loadLevel) {
		try {
			// Blocks until the settings read has finished; if it failed, the error is only logged
			// and the church loads with whatever Config holds.
			configLoading.get();
		} catch (Exception e) {
			Log.w(TAG, "Settings not loaded", e);
		}
		return loader.loadChurch(church, staleSeconds, loadLevel);
	}

	/**
	 * Load basic church area, name, icon and logo.
	 */
	public Church loadSimpleChurch(Church church, int staleSeconds) {
		Church loaded = loadChurch(church, staleSeconds, Church.LOAD_LEVEL.SIMPLE_LOADED);
		// Falls back to the given church, which may then be unloaded.
		return loaded != null ? loaded : church;
	}

	public Church getCurrentChurch() {
		return currentChurch;
	}

	public void setCurrentChurch(Church church) {
		this.currentChurch = church;
	}

	public LibAbstractActivity getCurrentActivity() {
		return userSessionActivityCallback.getCurrentActivity();
	}

	public int getActivityCount() {
		return userSessionActivityCallback.getActivityCount();
	}

	/**
	 * Splits an alert into its title (the first line) and its body (the rest).
	 */
	public String[] getAlertMessageParts(String message) {
		// The limit 2 splits at the first newline only: "Title\nA\nB" gives "Title" and "A\nB",
		// and with no newline the body is empty.
		String[] parts = message.split("\n", 2);
		return new String[]{parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""};
	}

	public Bitmap loadChurchNotificationIconBitmap(String churchId) {
		return loadChurchLogoBitmap(churchId);
	}

	public Bitmap loadChurchLogoBitmap(String churchId) {
		// Integer.MAX_VALUE as the stale limit lets any cached copy be used however old; this
		// loads over the network, so it runs off the main thread, as ChurchLogoLoadingTask does.
		Church church = loadSimpleChurch(createChurch(churchId), Integer.MAX_VALUE);
		if (StringUtils.isBlank(church.getLogoURL())) {
			return null;
		}
		try (InputStream in = loader.getCachedInputStream(church.getLogoURL(), null, Integer.MAX_VALUE)) {
			// A missing stream or undecodable bytes give null, as does any failure below.
			return in != null ? BitmapFactory.decodeStream(in) : null;
		} catch (Exception e) {
			Log.w(TAG, "Logo not loaded for " + churchId, e);
			return null;
		}
	}

	public int getBadgetCount(String churchId) {
		return settings.getInt(PREFS_BADGET_COUNT + churchId, 0);
	}

	/**
	 * Stores the home church's badge count for the menus that show it and tells them.
	 */
	public void newBadgeCountBroadcastMessage(String churchId, int count) {
		// apply() updates the in-memory preferences at once, so receivers of the broadcast already
		// read the new count.
		settings.edit().putInt(PREFS_BADGET_COUNT + churchId, count).apply();
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_NEW_BADGET_ACTION));
	}

	/**
	 * The badge is the number of unread alerts: it is stored, and the push server is told it.
	 */
	private void onUnreadAlertsChanged(Integer count) {
		// Always stored under the home church's id.
		newBadgeCountBroadcastMessage(getHomeChurchId(), count);
		final String token = GCMSession.getRegistrationToken(this);
		// Without a push token the server is not told; the calls run on a new thread to keep
		// network I/O off the main thread.
		if (StringUtils.isNotBlank(token)) {
			new Thread(() -> {
				if (count > 0) {
					gcmServerUtilities.setBadgetCount(token, count);
				} else {
					gcmServerUtilities.clearBadgetCount(token);
				}
			}).start();
		}
	}

	/**
	 * The rows at the bottom of the slide-out menu's list card; null when the app adds none, and
	 * the menu then shows its close row.
	 */
	public List<BasicClickTarget> getDrawerBottomListItems(ChurchActivity activity) {
		return null;
	}

	/**
	 * Sends the push server the home church, favourites and notification groups again.
	 */
	public void reportHomeOrFavoritesChanges() {
		final String token = GCMSession.getRegistrationToken(this);
		if (StringUtils.isNotBlank(token)) {
			new Thread(() -> gcmServerUtilities.ping(token)).start();
		}
	}

	public String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Names this device without giving its id away (the live stream chat's user id).
	 */
	public String getDeviceIdHash() {
		// Gives the 32-bit String hash as unsigned hex, up to eight digits: a hash of -1 gives
		// "ffffffff", and a null id is hashed as the text "null".
		return Integer.toHexString(String.valueOf(getAndroidId()).hashCode());
	}

	/**
	 * Loads the logo of the church whose id is given to execute().
	 */
	public static class ChurchLogoLoadingTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... churchIds) {
			// Only the first id is used; the bitmap is handed to onPostExecute(), which callers
			// override to use it.
			return LibApplication.getInstance().loadChurchLogoBitmap(churchIds[0]);
		}
	}
}
