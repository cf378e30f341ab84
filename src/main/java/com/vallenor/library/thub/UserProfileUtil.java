/*
 * Keeps a signed-in user's app state in step with a remote user-data service, and manages the
 * user's profile picture on that service. buildUserData gathers global settings, favorites, notes
 * and one buildChurchData block per favorite church into a JSON object. saveAppDataToServer posts
 * that object as a quoted string. retrieveAppDataFromServer fetches the string back, and
 * restoreUserData applies it: it resets local state, runs restoreChurchData for each church block
 * and then opens the chosen home church. Upload, save and delete return early unless tHubUtils
 * reports an identified user.
 */
package com.vallenor.library.thub;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.PodCastAudioPlayerActivity;
import com.vallenor.library.area.LiveStreamVideoArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadManager;
import com.vallenor.library.fragment.notes.SavedNote;
import com.vallenor.library.fragment.notes.SavedNoteDao;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Service;
import com.vallenor.library.model.User;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileUtil
{
	private static final String TAG = UserProfileUtil.class.getSimpleName();
	private static final boolean DEBUG = false;
	/**
	 * Taken from the application in the constructor; it supplies identity state, the bearer
	 * headers sent with every request in this class, and the stored profile image URL and phone
	 * number.
	 */
	private final THubUtils tHubUtils;
	
	public static final String THUB_CREATE_ACCOUNT_ENDPOINT = "https://api.service.example/api/v1/giving/donor-account";
	public static final String THUB_GIVING_HISTORY_ENDPOINT = "https://api.service.example/api/v1/giving/history";
	/**
	 * The same endpoint is used with GET to read the picture URL, multipart POST to upload a
	 * picture, and DELETE to remove it.
	 */
	private static final String PROFILE_PICTURE_END_POINT = "https://api.service.example/api/v1/user-image/";
	/**
	 * Read by retrieveAppDataFromServer and written by saveAppDataToServer; the payload is the
	 * JSON object produced by buildUserData.
	 */
	private static final String APPDATA_END_POINT = "https://api.service.example/api/v1/user-data/";
	
	private static final String PROFILE_IMAGE_FILENAME_TEMPLATE = "profile_%s.jpg";
	
	/**
	 * Written into every saved payload as its version field; restoreUserData does not read it
	 * back.
	 */
	private static final int VERSION = 1; 
	
	private final LibApplication app;

	public UserProfileUtil(final LibApplication app)
	{
		this.app = app;
		this.tHubUtils = this.app.getTHubUtils();
	}
	
	/**
	 * The file name in the cache directory is fixed, so each call returns the same path;
	 * saveProfilePicture(Bitmap) writes its JPEG here and deletes it after the upload.
	 */
	public File getProfileTempImageFile()
	{
		File baseFolder = app.getCacheDir();
		File profileTempImage = new File(baseFolder, "PROFILE_TEMP_PIC.jpg");
		return profileTempImage;
	}
	
	
	/**
	 * Clears the stored image URL locally first and reports success on that basis alone, so a
	 * failed server delete afterwards still returns true. Returns false for an unidentified user
	 * or when clearing the URL throws.
	 */
	public boolean removeProfilePicture()
	{
		boolean ok = false;
		try
		{
			if (!this.tHubUtils.isIdentified())
			{
				return ok;
			}
			this.tHubUtils.setUserProfileImageUrl(null);
			ok = true;
			try
			{
				app.getLoader().delete(PROFILE_PICTURE_END_POINT, this.tHubUtils.getBearerHeaders());
			} catch (Exception e) {/*NOTE: NOP here, error not important*/}
		} 
		catch (Exception e)
		{
			ok = false;
			e.printStackTrace();
		}
		return ok;
	}
	
	/**
	 * Replaces local state with a downloaded user-data object and navigates to its home church.
	 * Returns false when no valid home church can be found. Missing required keys such as
	 * home_chuch_id or favorites throw JSONException to the caller.
	 */
	public boolean restoreUserData(final LibAbstractActivity activity, final JSONObject userData) throws JSONException
	{
		final SettingsUtils settingsUtils = app.getSettingsUtils(); 
		final String profileImageUrl = userData.optString("profile_image_url", null);
		// The image URL and phone are restored before the home church check, so they take effect
		// even when the method later returns false.
		this.tHubUtils.restoreUserProfileImageUrl(profileImageUrl);
		final String userPhone = userData.optString("phone", null);
		this.tHubUtils.restoreUserPhoneNumber(userPhone);
		String homeChurchId = userData.getString("home_chuch_id");
		// An id the app rejects is dropped here so that the favorites loop below can pick a
		// replacement.
		if (!this.app.isValidHomeChurch(homeChurchId))
		{
			Log.w(TAG, "restoreUserData() incoming new home church with id " + homeChurchId + " is not a suitable one for this app. Trying to find a new one among favorites");
			homeChurchId = null;
		}
		JSONArray favoritesArray = userData.getJSONArray("favorites");
		int length = favoritesArray.length();
		List<String> favorites = new ArrayList<String>(length);
		// Keeps only valid favorites, and the first valid one becomes home if no home is set yet.
		// For example, an invalid home "x" with valid favorites ["y","z"] gives home "y" and
		// favorites ["y","z"].
		for(int i = 0; i < length; i++)
		{
			String churchId = favoritesArray.getString(i);
			if (this.app.isValidHomeChurch(churchId))
			{
				favorites.add(churchId);
				if (homeChurchId == null)
				{
					Log.w(TAG, "restoreUserData() found church with id " + churchId + " as a suitable new home");
					homeChurchId = churchId;
				}
			}
		}
		// Every destructive reset happens only inside this branch, so an unusable payload leaves
		// favorites, settings, downloads and notes as they were.
		if (homeChurchId != null)
		{
			this.app.setFavoriteIds(favorites);
			final SharedPreferences.Editor editor = this.app.getSettings().edit();
			//--------- Push Notifications Enabled 
			boolean enabled = userData.optBoolean("global_notifications_enabled", true); 
			// A missing global_notifications_enabled key defaults to true.
			settingsUtils.restorePushNotificationsEnabled(editor, enabled);
			//---------
			//--------- Push Notifications Group Subscriptions
			settingsUtils.deleteAllGroupNotifications();
			//--------- Push Notifications Members on/off switch
			settingsUtils.deleteAllMembersPushNotificationsStatus();
			//--------- Push Notifications read messages ?
			this.app.getAlertsNotificationUtils().deleteAllReadAlerts();
			// reset other things
			this.app.getPrayerWallUtils().deletePrayerWallPostCommits();
			// Global defaults are reset before the church blocks are applied. restoreChurchData
			// then overwrites the speed and the Bible position only where a block carries them, so
			// the last such block wins.
			editor.putFloat("com.vallenor.library.PodCastAudioPlayerActivity.XTRA_SPEED", PodCastAudioPlayerActivity.RATE.RATE_1x.playSpeed);
			// Every download record is deleted, so playback progress afterwards comes only from
			// the restored sermon entries.
			this.app.getDownloadManager().deleteAll();
			editor.putString("com.vallenor.library.fragment.bible.BibleFragment.XTRA_BOOK_ID", "John");
			editor.putInt("com.vallenor.library.fragment.bible.BibleFragment.XTRA_CHAPTER_ID", 1);
			// Committing the reset defaults now means the later puts on this same editor, applied
			// again below, take precedence over them.
			editor.apply();
			JSONArray dataArray = userData.optJSONArray("data");
			// Each element of data is one church block as built by buildChurchData;
			// restoreChurchData skips blocks for churches this app rejects.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject appData = dataArray.getJSONObject(i);
				restoreChurchData(editor, appData);
			}

			SavedNoteDao noteDao = app.getDatabase().savedNoteDao();
			// Local notes are wiped even when the payload has no notes, so the stored notes end up
			// matching the payload exactly.
			noteDao.deleteAll();
			JSONArray dataNotes = userData.optJSONArray("notes");
			if (dataNotes != null && dataNotes.length() > 0) {
				List<SavedNote> notes = new ArrayList<>();
				for (int i = 0; i < dataNotes.length(); i++) {
					JSONObject appDataNotes = dataNotes.getJSONObject(i);
					String id = appDataNotes.getString("key");
					String note = appDataNotes.getString("notes");
					// Each note's key becomes the SavedNote id and its notes value becomes the
					// text, the reverse of the mapping in buildUserData.
					notes.add(new SavedNote(id,note));
				}
				noteDao.insertAll(notes.toArray(new SavedNote[0]));
			}

			// Flushes the per-church values that restoreChurchData wrote to the editor.
			editor.apply();
			this.app.clearChurchCache();
			LibAbstractActivity.goChurch(activity, this.app.createChurch(homeChurchId));
			return true;
		}
		else
		{
			Log.w(TAG, "restoreUserData() No suitable home church id found on the incomunbg user data.");
			return false;
		}
	}
	
	/**
	 * Applies one church block to settings, alerts, the prayer wall, downloads and per-area
	 * preferences. Returns false and changes nothing when church_id is not valid for this app.
	 * Missing optional sections are skipped. Failures inside the sermons and sermon_series
	 * sections are caught and logged, but other required keys throw JSONException to the caller.
	 */
	private boolean restoreChurchData(final SharedPreferences.Editor editor, final JSONObject data) throws JSONException
	{
		String name = null;
		boolean ok = true;
		final String churchId = data.getString("church_id");
		if (this.app.isValidHomeChurch(churchId))
		{
			final Church church = this.app.createChurch(churchId);
			//--------------------------- Name
			name = data.optString("name");
			// A blank or absent name or logo keeps the church's current value.
			if (StringUtils.isNotBlank(name)) church.setName(name);
			//--------------------------- Logo URL
			name = data.optString("logo_url");
			if (StringUtils.isNotBlank(name)) church.setLogoURL(name); 
			//--------------------------- Service
			name = data.optString("service");
			// The service string is passed on even when the key is missing, because optString
			// returns an empty string in that case.
			ServicesArea.restorePreferedService(editor, churchId, name);  
			
			final SettingsUtils settingsUtils = app.getSettingsUtils(); 
			//--------- Push Notifications Group Subscriptions
			JSONArray subscriptionsArray = data.optJSONArray("subscribed_notification_groups");
				Set<String> subscriptions = new HashSet<String>();
			if (subscriptionsArray != null) 
			{
				for(int i = 0, l  = subscriptionsArray.length(); i < l; i++)
					subscriptions.add(subscriptionsArray.getString(i));
			}
			// An absent subscriptions array still makes this call, with an empty set, instead of
			// skipping it.
			settingsUtils.restoreGroupPushNotificationsEnabled(churchId, subscriptions);
			//--------- Push Notifications Members on/off switch
			JSONArray churchMembersEnabledNotificationsArray = data.optJSONArray("enabled_notification_churches");
			Set<String> enabledNotificationsInChurches = new HashSet<String>();
			if (churchMembersEnabledNotificationsArray != null) 
			{
				for(int i = 0, l  = churchMembersEnabledNotificationsArray.length(); i < l; i++)
					enabledNotificationsInChurches.add(churchMembersEnabledNotificationsArray.getString(i));
			}
			settingsUtils.restoreMemberPushNotificationsEnabled(churchId, enabledNotificationsInChurches);
			//--------- Push Notifications read alerts + archived alerts
			JSONObject alertsObject = data.optJSONObject("alerts");
			if (alertsObject != null)
			{
				Set<String> readAlerts = new HashSet<String>();
				JSONArray alertsArray = alertsObject.optJSONArray("read");
				if (alertsArray != null) 
				{
					for(int i = 0, l  = alertsArray.length(); i < l; i++)
						readAlerts.add(alertsArray.getString(i));
				}
				Set<String> archivedAlerts = new HashSet<String>();
				alertsArray = alertsObject.optJSONArray("archived");
				if (alertsArray != null) 
				{
					for(int i = 0, l  = alertsArray.length(); i < l; i++)
						archivedAlerts.add(alertsArray.getString(i));
				}
				// Read and archived alerts are restored only when an alerts object exists;
				// otherwise this church keeps the state left by the earlier deleteAllReadAlerts
				// call.
				this.app.getAlertsNotificationUtils().restoreAlertsRead(churchId, readAlerts, archivedAlerts);
			}
			//--------- Prayer wall data
			JSONObject prayerWallData = data.optJSONObject("prayer_wall");
			if (prayerWallData != null)
			{
                JSONArray commitedPostArray = prayerWallData.optJSONArray("prayers");
                // An empty or missing prayers array skips the restore call. The username is still
                // restored whenever prayer_wall exists, as an empty string if it is absent.
                if (commitedPostArray!=null && commitedPostArray.length()>0) {
                    final PrayerWallUtils prayerWallUtils = app.getPrayerWallUtils();
                    final List<String> commitedPostList = new ArrayList<String>();

                    for (int i = 0; i < commitedPostArray.length(); i++) {
                        commitedPostList.add(commitedPostArray.getString(i));
                    }
                    prayerWallUtils.restoreCommitedPrayerWallPost(churchId, commitedPostList);
                }

                PrayerWallArea.restoreUsername(editor, churchId,
                        prayerWallData.optString("username")
                );
			}
			//--------- Media Player options
			JSONObject mediaPlayerData = data.optJSONObject("media_player");
			if (mediaPlayerData != null)
			{
				// The speed is stored under one global key, so with several church blocks the last
				// one carrying media_player wins.
				final double rate = mediaPlayerData.optDouble("rate", PodCastAudioPlayerActivity.RATE.RATE_1x.playSpeed);
				editor.putFloat("com.vallenor.library.PodCastAudioPlayerActivity.XTRA_SPEED", (float) rate);
			}
			//------------------ Sermon media progress + downloads
			JSONObject sermonsObject;
			JSONArray progressArray;
			final DownloadManager downloadManager = this.app.getDownloadManager();
			// Selects this church in the download manager before any records are restored for
			// churchId.
			downloadManager.setCurrentChurch(churchId);
			// A malformed sermons section is logged and skipped, so the remaining sections are
			// still restored.
			try
			{
				sermonsObject = data.optJSONObject("sermons");
				if (sermonsObject != null)
				{
					progressArray = sermonsObject.getJSONArray("progress");
					for(int i = 0; i < progressArray.length(); i++)
					{
						final JSONObject sermonProgress = progressArray.getJSONObject(i);
						final String mediaId = sermonProgress.getString("media_id");
						// A missing URL or area falls back to a fixed default string, and missing
						// durations fall back to -1.
						final String mediaUrl = sermonProgress.optString("media_url", "FAKE_URL");
						final String areaId = sermonProgress.optString("area_id", "FAKE_AREA");
						final long listenedSeconds = sermonProgress.optLong("listened_seconds", -1);
						final long totalSeconds = sermonProgress.optLong("total_seconds", -1);
						// These plain sermon entries are restored with no last-update date.
						downloadManager.restoreDownloadStatus(null, mediaUrl, churchId, areaId, mediaId, "", false, totalSeconds, listenedSeconds, null);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			final JSONObject bibleData =  data.optJSONObject("bible");
			if (bibleData != null)
			{
				final String bookId = bibleData.optString("book", "John");
				// The default book and chapter are skipped because restoreUserData has already
				// written them to the editor.
				if (!"John".equals(bookId)) editor.putString("com.vallenor.library.fragment.bible.BibleFragment.XTRA_BOOK_ID", bookId);
				final int chapter = bibleData.optInt("chapter", 1);
				if (1 != chapter) editor.putInt("com.vallenor.library.fragment.bible.BibleFragment.XTRA_CHAPTER_ID", chapter);
			}
			final JSONObject sermonNotesData =  data.optJSONObject("sermon_notes");
			if (sermonNotesData != null)
				NotesArea.restoreEmail(editor, churchId, sermonNotesData.getString("email"));
			try
			{
				JSONObject sermonSeriesData = data.optJSONObject("sermon_series");
				if (sermonSeriesData != null)
				{
					String continueListeningMediaId = null;
					String continueListeningAppFeedId = null;
					String continueListeningSeriesId = null;
					JSONObject continueListeningObject = sermonSeriesData.optJSONObject("continue_listening");
					if (continueListeningObject != null)
					{
						continueListeningMediaId = continueListeningObject.getString("media_id");
						continueListeningAppFeedId = continueListeningObject.getString("appfeed_id");
						continueListeningSeriesId = continueListeningObject.getString("series_id");
					}
					progressArray = sermonSeriesData.optJSONArray("progress");
					if (progressArray != null)
					{
						for(int i = 0; i < progressArray.length(); i++)
						{
							final JSONObject sermonProgress = progressArray.getJSONObject(i);
							final String mediaId = sermonProgress.optString("media_id");
							final String mediaUrl = sermonProgress.optString("media_url", "FAKE_URL");
							final String appFeedId = sermonProgress.getString("appfeed_id");
							final String seriesId = sermonProgress.getString("series_id");
							// Rebuilds the series area id from the two ids; for example, appfeed
							// 12 and series 34 give appfeed/serieslist/series/12/34. The numeric
							// ids saved by buildChurchData come back in string form through
							// getString.
							final String areaId = String.format("appfeed/serieslist/series/%1$s/%2$s", appFeedId, seriesId);
							final long listenedSeconds = sermonProgress.optLong("listened_seconds", -1);
							final long totalSeconds = sermonProgress.optLong("total_seconds", -1);
							Date lastUpdated = null;
							if (continueListeningMediaId != null && continueListeningMediaId.equals(mediaId))
							{
								// Only the entry that matches all three continue_listening ids
								// gets the current time as its last update; every other entry gets
								// null.
								if (continueListeningAppFeedId.equals(appFeedId) && continueListeningSeriesId.equals(seriesId)) lastUpdated = new Date();
							}
							downloadManager.restoreDownloadStatus(null, mediaUrl, churchId, areaId, mediaId, "", false, totalSeconds, listenedSeconds, lastUpdated);
						}
					}
				}
			} catch (Exception e) {e.printStackTrace();}
			//--------- Live stream video settings
			final JSONObject livestreamData = data.optJSONObject("livestream");
			if (livestreamData != null)
			{
				// A missing username is restored as an empty string.
				LiveStreamVideoArea.restoreUsername(editor, churchId, livestreamData.optString("username", ""));
			}
		}
		else
		{
			Log.w(TAG, "restoreChurchData() church with id " + churchId + " is not a valid church in this app.");
			ok = false;
		}
		return ok;
	}

	/**
	 * Fetches the picture URL only when a user exists and has no URL stored. Returns true only
	 * when the response's success flag is set and the URL was stored, and false on any error.
	 */
	public boolean retrieveProfilePictureFromServer()
	{
		try
		{
			final User account = this.tHubUtils.getUser();
			if (account != null && account.getProfileImageUrl() == null)
			{
				final String response = app.getLoader().getCachedString(PROFILE_PICTURE_END_POINT, this.tHubUtils.getBearerHeaders(), true);
				JSONObject json = new JSONObject(response);
				if (json.optBoolean("success"))
				{
					final JSONObject jsonData = json.getJSONObject("data");
					account.setProfileImageUrl(jsonData.getString("url"));
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the stored app-data object, or null when the response is blank or anything fails to
	 * parse. A missing appData string yields an empty object.
	 */
	public JSONObject retrieveAppDataFromServer()
	{
		try
		{
			final String response = app.getLoader().getCachedString(APPDATA_END_POINT, this.tHubUtils.getBearerHeaders(), true);
			if (StringUtils.isNotBlank(response))
			{
				JSONObject json = new JSONObject(response);
				JSONObject jsonData = json.getJSONObject("data");
				final String appData = jsonData.optString("appData", "{}");
				// The stored value is itself a JSON string, so it is parsed a second time after
				// one escaped-quote sequence is rewritten into a plain quote.
				final JSONObject data = new JSONObject(appData.replace("!\\\\\"", "\""));
				return data;
			}
		} 
		catch (Exception e)
		{
			/* NOP */
		}
		return null;
	}
	
	/**
	 * Checks identification on the calling thread and, if the user is signed in, saves on a new
	 * background thread with a fresh instance; no result or error reaches the caller.
	 */
	public static void saveAppDataAsync()
	{
		boolean identified = LibApplication.getInstance().getTHubUtils().isIdentified();
		if (identified)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					new UserProfileUtil(LibApplication.getInstance()).saveAppDataToServer();
				}
			}).start();
		}
	}
	
	/**
	 * Runs the save on the calling thread; saveAppDataToServer itself does nothing for an
	 * unidentified user.
	 */
	public static void saveAppDataSync() { LibApplication.getInstance(); new UserProfileUtil(LibApplication.getInstance()).saveAppDataToServer(); }

	/**
	 * Returns the payload that was posted, or null when the user is not identified or when
	 * building or posting throws; the server's response is not read.
	 */
	public JSONObject saveAppDataToServer()
	{
		try
		{
			if (this.tHubUtils.isIdentified())
			{
				final JSONObject appData = buildUserData();
				// The whole object is serialized and quoted as a single string value; for example,
				// {"version":1} is sent as {"AppData" : "{\"version\":1}"}, which is why retrieval
				// parses appData twice.
				final String requestData = String.format("{\"AppData\" : %s}", JSONObject.quote(appData.toString()));
				app.getLoader().postJSON(APPDATA_END_POINT, this.tHubUtils.getBearerHeaders(), requestData);
				return appData;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes the bitmap to the shared temp file, uploads it through the File overload, and deletes
	 * the file in finally whether or not the upload worked. Returns false for an unidentified user
	 * or on any error.
	 */
	public boolean saveProfilePicture(final Bitmap bitmap)
	{
		File cacheImage = null;
		
		try
		{
			if (!this.tHubUtils.isIdentified())
			{
				return false;
			}
			cacheImage = getProfileTempImageFile();
			Utils.saveAsJPG(bitmap, cacheImage);
			return saveProfilePicture(cacheImage);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cacheImage != null) try { cacheImage.delete(); } catch (Exception e) {/*NOP*/} 
		}
		return false;
	}
	
	/**
	 * Returns true once the upload and the response parsing finish without an exception; the
	 * stored URL changes only when the response's success flag is true.
	 */
	public boolean saveProfilePicture(final File imageFile)
	{
		boolean ok = false;
		try
		{
			if (!this.tHubUtils.isIdentified())
			{
				return ok;
			}
			final String response = app.getLoader().postMultipartFile(PROFILE_PICTURE_END_POINT, this.tHubUtils.getBearerHeaders(), "profilePicture", imageFile, "profilePicture.jpg", IOUtils.MEDIA_TYPE_JPG);
			JSONObject json = new JSONObject(response);
			if (json.optBoolean("success")) 
			{
				final JSONObject jsonData = json.getJSONObject("data");
				this.tHubUtils.setUserProfileImageUrl(jsonData.getString("url"));
			}
			ok = true;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ok;
	}
	
	/**
	 * Collects global settings, favorites and one block per favorite church. A block that fails to
	 * build is left out instead of failing the whole payload. The home church id is written under
	 * home_chuch_id, the key that restoreUserData reads back.
	 */
	private JSONObject buildUserData() throws JSONException
	{
		final JSONObject appData = new JSONObject();
		final SettingsUtils settingsUtils = app.getSettingsUtils(); 
		final List<String> favoriteIds = this.app.getFavoritesIds();
		appData.put("version", VERSION);
		// The timestamp is ISO 8601 with milliseconds, in the device's default time zone.
		appData.put("updated", ISO8601Utils.format(new Date(), true, TimeZone.getDefault()));
		appData.put("home_chuch_id", this.app.getHomeChurchId());
		appData.put("favorites", new JSONArray(favoriteIds));
		appData.put("global_notifications_enabled", settingsUtils.isPushNotificationsEnabled());
		final User account = this.app.getTHubUtils().getUser();
		// The image URL and phone are written only when set, so on restore the absent keys come
		// back as null through optString.
		if (account.getProfileImageUrl() != null)
		{
			appData.put("profile_image_url", account.getProfileImageUrl());
		}
		
		if (account.getPhoneNumber() != null)
		{
			appData.put("phone", account.getPhoneNumber());
		}

		final JSONArray data = new JSONArray();
		// Only favorite churches get blocks, so a home church that is not among the favorites
		// saves no per-church data.
		for(final String churchId : favoriteIds)
		{
			final JSONObject churchData = buildChurchData(churchId);
			if (churchData != null) data.put(churchData); 
		}
		appData.put("data", data);

		List<SavedNote> allNotes = app.getDatabase().savedNoteDao().getAll();
		// The notes key is left out when there are no notes; restoreUserData still clears local
		// notes in that case.
		if (allNotes != null && !allNotes.isEmpty()) {
			final JSONArray sermonNotesData = new JSONArray();
			for (SavedNote note : allNotes) {
				final JSONObject note_data = new JSONObject();
				note_data.put("key", note.getUrl());
				note_data.put("notes", note.getNote());
				sermonNotesData.put(note_data);
			}
			appData.put("notes", sermonNotesData);
		}

		return appData;
	}
	
	/**
	 * Returns null if any step throws, and buildUserData then leaves this church out of the
	 * payload.
	 */
	private JSONObject buildChurchData(final String churchId)
	{
		JSONObject churchData = null;
		try
		{
			churchData = new JSONObject();
			final Church church = this.app.loadSimpleChurch(this.app.createChurch(churchId), Integer.MAX_VALUE);
			churchData.put("church_id", churchId);
			churchData.put("name", church.getName());
			churchData.put("logo_url", church.getLogoURL());
			churchData.put("address", church.getFullAddress());
			final SettingsUtils settingsUtils = app.getSettingsUtils(); 
			//--------- Push Notifications Group Subscriptions
			final Set<String> subscriptions = settingsUtils.getChurchGroupNotifications(churchId);
			churchData.put("subscribed_notification_groups", new JSONArray(subscriptions));
			//--------- Push Notifications Members on/off switch
			final Set<String> enabledNotifications = settingsUtils.getAllMembersPushNotificationsStatus(churchId);
			churchData.put("enabled_notification_churches", new JSONArray(enabledNotifications));
			//--------- Prefered Church Service
			final String preferedService = ServicesArea.getPreferedService(churchId);
			if (StringUtils.isNotBlank(preferedService)) churchData.put("service", preferedService);
			//--------- Push Notifications read alerts
			final JSONObject alertsObject = new JSONObject();
			final List<String> readAlerts = this.app.getAlertsNotificationUtils().getReadAlerts(churchId);
			alertsObject.put("read", new JSONArray(readAlerts));
			final List<String> archivedAlerts = this.app.getAlertsNotificationUtils().getArchivedAlerts(churchId);
			alertsObject.put("archived", new JSONArray(archivedAlerts));
			churchData.put("alerts", alertsObject);
			final PrayerWallUtils prayerWallUtils = app.getPrayerWallUtils(); 
			//--------- Prayer wall data
			final JSONObject prayerWallObject = new JSONObject();
			prayerWallObject.put("username", PrayerWallArea.getUsername(churchId));
			final List<String> commits = prayerWallUtils.getAllCommitedPrayerWallPosts(churchId);
			prayerWallObject.put("prayers", new JSONArray(commits));
			churchData.put("prayer_wall", prayerWallObject);
			//--------- Media Player options
			final JSONObject mediaPlayerData = new JSONObject();
			final SharedPreferences settings = this.app.getSettings();
			// The speed is read from one global key, so every church block carries the same rate.
			final double rate = settings.getFloat("com.vallenor.library.PodCastAudioPlayerActivity.XTRA_SPEED", (float) PodCastAudioPlayerActivity.RATE.RATE_1x.playSpeed);
			mediaPlayerData.put("rate", rate);
			churchData.put("media_player", mediaPlayerData);
			//-------------------------- Sermon media progress + downloads
			final DownloadManager downloadManager = this.app.getDownloadManager();
			final JSONArray progressArray = new JSONArray();
			final JSONArray progressSermonSeriesArray = new JSONArray();
			// Only played items with positive progress and duration are saved. Items whose area id
			// parses as a sermon series go into the series array with numeric appfeed and series
			// ids; the rest keep their raw area id in the sermons array.
			final List<DownloadItem> downloads = downloadManager.getPlayedItems(churchId);
			DownloadItem lastDownload = null;
			for(final DownloadItem download : downloads)
			{
				boolean hasProgress = download.getPlayProgress() > 0 && download.getPlayDuration() > 0;
				if (hasProgress)
				{
					final String[] distributionParams = SermonSeriesArea.getSermonSeriesAreaIds(download.getAreaId()); 
					
					final JSONObject sermonProgress = new JSONObject();
					sermonProgress.put("media_id", download.getItemId());
					sermonProgress.put("media_url", download.getUrl());
					sermonProgress.put("listened_seconds", download.getPlayProgress());
					sermonProgress.put("total_seconds", download.getPlayDuration());
					if (distributionParams == null)
					{
						progressArray.put(sermonProgress);
						// area_id is added after the object is already in the array; the array
						// holds that same object, so the key is still serialized.
						sermonProgress.put("area_id", download.getAreaId());
						continue;
					}
					else
					{
						// A non-numeric id throws NumberFormatException, which drops this church's
						// whole block.
						sermonProgress.put("appfeed_id", Integer.parseInt(distributionParams[0]));
						sermonProgress.put("series_id", Integer.parseInt(distributionParams[1]));
						progressSermonSeriesArray.put(sermonProgress);
						// The continue-listening item is the series item that is not playing but
						// still in progress and has the latest last play update.
						if (!download.isPlaying() && download.isPlayInProgress())
						{
							if (lastDownload == null || download.getLastPlayUpdate().after(lastDownload.getLastPlayUpdate())) lastDownload = download;
						}
					}
				}
			}
			final JSONObject sermonObject = new JSONObject();
			sermonObject.put("progress", progressArray);
			churchData.put("sermons", sermonObject);
			final JSONObject bibleData =  new JSONObject();
			final String bookId = settings.getString("com.vallenor.library.fragment.bible.BibleFragment.XTRA_BOOK_ID", "John");
			bibleData.put("book", bookId);
			final int chapter = settings.getInt("com.vallenor.library.fragment.bible.BibleFragment.XTRA_CHAPTER_ID", 1);
			bibleData.put("chapter", chapter);
			churchData.put("bible", bibleData);
			final JSONObject sermonSeriesObject = new JSONObject();
			sermonSeriesObject.put("progress", progressSermonSeriesArray);
			// Written only when such an item exists; restoreChurchData uses it to give the
			// matching progress entry the current time as its last update.
			if (lastDownload != null)
			{
				final JSONObject continueListeningObject = new JSONObject();
				final String[] distributionParams = SermonSeriesArea.getSermonSeriesAreaIds(lastDownload.getAreaId());
				continueListeningObject.put("media_id", lastDownload.getItemId());
				continueListeningObject.put("appfeed_id", Integer.parseInt(distributionParams[0]));
				continueListeningObject.put("series_id", Integer.parseInt(distributionParams[1]));
				sermonSeriesObject.put("continue_listening", continueListeningObject);
			}  
			churchData.put("sermon_series", sermonSeriesObject);
			//--------- Sermon notes
			final JSONObject sermonNotesObject = new JSONObject();
			final String email = NotesArea.getEmail(churchId);
			sermonNotesObject.put("email", email);
			churchData.put("sermon_notes", sermonNotesObject);
			//--------- Live stream video settings
			final JSONObject liveStreamObject = new JSONObject();
			String liveStreamUsername = LiveStreamVideoArea.getUsername(churchId);
			// A null username is saved as an empty string.
			if (liveStreamUsername == null) liveStreamUsername = "";
			liveStreamObject.put("username", liveStreamUsername);
			churchData.put("livestream", liveStreamObject);
		} 
		catch (Exception e)
		{
			
			churchData = null;
		}
		return churchData;
	}

	/**
	 * Stores the number locally, then saves all app data on a background thread.
	 */
	public void setUserPhoneNumber(String number){
		this.app.getTHubUtils().setUserPhoneNumber(number);
		UserProfileUtil.saveAppDataAsync();
	}

	/**
	 * Saving the preference also triggers a full background save of the app data.
	 */
	public void setPreferedService(final String churchId, final Service service)
	{
		ServicesArea.setPreferedService(churchId, service);
		saveAppDataAsync();
	}
}
