/*
 * Stores the app's notification and photo preferences. A global push flag lives in
 * SharedPreferences, and per-church records go to database tables reached through ChurchInfoDao
 * and EnabledNotificationChurchDao on the application's database. Most setters that change records
 * run on a new background thread. They also update the in-memory Church or NotificationGroup
 * objects and then call UserProfileUtil.saveAppDataAsync. Restore, delete and getter methods
 * instead query or write on the calling thread. migrateSettingToDb turns older semicolon-separated
 * preference strings into ChurchInfo rows, and its key removals only take effect once the caller
 * commits the editor it passed in.
 */
package com.vallenor.library.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.NotificationGroup;
import com.vallenor.library.thub.UserProfileUtil;
import com.vallenor.library.util.DateTypeConverter;
import com.vallenor.library.util.StringSetTypeConverter;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class to handle the preferences of the application.
 */
public class SettingsUtils {
    private static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    private static final String TAG = "SettingsUtils";

    /**
     * Key of the global push flag; when the key is absent the flag reads as true.
     */
    private static final String PREFS_PUSH_NOTIFICATIONS = "PREFS_PUSH_NOTIFICATIONS";

    /**
     * Source of both the SharedPreferences and the database, so every method here depends on it.
     */
    private final LibApplication mApplication;

    public SettingsUtils(LibApplication application){
        super();
        mApplication = application;
    }

    /**
     * Writes into the caller's editor without applying it, so a restore can batch this key with
     * others; the caller must apply or commit.
     */
    public void restorePushNotificationsEnabled(SharedPreferences.Editor editor, boolean value){
        editor.putBoolean(PREFS_PUSH_NOTIFICATIONS, value);
    }

    /**
     * Defaults to true, so push stays enabled until the user turns it off.
     */
    public boolean isPushNotificationsEnabled(){
        return mApplication.getSettings().getBoolean(PREFS_PUSH_NOTIFICATIONS, true);
    }

    public void setPushNotificationsEnabled(boolean enabled){
        SharedPreferences.Editor editor = mApplication.getSettings().edit();
        restorePushNotificationsEnabled(editor, enabled);
        // apply updates the in-memory preferences at once and writes to disk later, so
        // isPushNotificationsEnabled sees the new value immediately.
        editor.apply();
        UserProfileUtil.saveAppDataAsync();
    }

    //----------------------------------------------------------------------------------------------
    // Migrate old settings to db
    //----------------------------------------------------------------------------------------------
    public void migrateSettingToDb(SupportSQLiteDatabase db, SharedPreferences settings, SharedPreferences.Editor editor){
        // Only favorite churches get a row; group or dialog data stored for churches outside this
        // list is dropped with the removed keys.
        List<String> favorites = mApplication.getFavoritesIds();

        Map<String, ChurchInfo> allChurchInfo = new HashMap<>();

        // Old format is "churchId:g1,g2;churchId2:g3". For "c1:a,b;c2:", c1 maps to {a,b} and c2
        // is skipped because nothing follows its colon. An empty stored string splits into one
        // empty entry and is skipped too.
        String[] pushNotificationsByChurch = settings.getString("PREFS_GROUPS_PUSH_NOTIFICATIONS", "").split(";");
        Map<String, Set<String>> allGroupsPushNotificationEnabled = new HashMap<>();
        for (String pushNotificationByChurch : pushNotificationsByChurch) {
            String[] churchAndGroups = pushNotificationByChurch.split(":");
            if (churchAndGroups.length > 1 && churchAndGroups[1].length() > 0) {
                String[] groups = churchAndGroups[1].split(",");
                if (groups.length > 0) {
                    allGroupsPushNotificationEnabled.put(churchAndGroups[0], new HashSet<>(Arrays.asList(groups)));
                }
            }
        }
        // Removal only lands when the caller commits this editor, which must happen after the
        // table inserts succeed.
        editor.remove("PREFS_GROUPS_PUSH_NOTIFICATIONS");

        // Old format is "churchId:millis;…", read from the application's own settings rather than
        // the settings argument; "c1:1000" maps c1 to a Date 1000 ms after the epoch. The
        // millisecond part must be numeric, since Long.parseLong throws otherwise and nothing here
        // catches it.
        String[] previousDialogArray = mApplication.getSettings().getString("PREFS_GROUPS_PUSH_NOTIFICATIONS_LASTUPDATE", "").split(";");
        Map<String, Date> allLastDialog = new HashMap<>();
        for (String aPreviousDialogArray : previousDialogArray) {
            if (!aPreviousDialogArray.isEmpty()) {
                String[] tmp = aPreviousDialogArray.split(":");
                if (tmp.length > 1){
                    allLastDialog.put(tmp[0], new Date(Long.parseLong(tmp[1])));
                }
            }
        }
        editor.remove("PREFS_GROUPS_PUSH_NOTIFICATIONS_LASTUPDATE");

        Date lastPhotoUpdate;
        for (String churchId : favorites) {
            // For church "c1" the key becomes "LAST_PHOTO_UPDATE_c1".
            String PREFS_LAST_PHOTO_UPDATES = "LAST_PHOTO_UPDATE_%1$s";
            // A missing key yields 0L, i.e. a Date at the epoch rather than null, so every
            // migrated row carries a photo date.
            lastPhotoUpdate = new Date(settings.getLong(String.format(PREFS_LAST_PHOTO_UPDATES, churchId), 0L));
            editor.remove(String.format(PREFS_LAST_PHOTO_UPDATES, churchId));

            // If a favorite id appears twice, the first record built for it is kept.
            ChurchInfo churchInfo = allChurchInfo.get(churchId);
            if (churchInfo == null){
                // The dialog date and the group set are null when the church had no entry in the
                // old strings.
                churchInfo = new ChurchInfo(
                        churchId,
                        allLastDialog.get(churchId),
                        allGroupsPushNotificationEnabled.get(churchId),
                        lastPhotoUpdate
                );
                allChurchInfo.put(churchId, churchInfo);
            }
        }

        if (allChurchInfo.size() > 0){
            ContentValues valuesChurchInfo;
            for (ChurchInfo churchInfo : allChurchInfo.values()) {
                valuesChurchInfo = new ContentValues();
                valuesChurchInfo.put("church_id", churchInfo.getChurchId());
                // Null dates are left out of the values, so this insert does not set those
                // columns.
                if (churchInfo.getLastNotification() != null)
                    valuesChurchInfo.put("last_notification", DateTypeConverter.dateToTimestamp(churchInfo.getLastNotification()));
                if (churchInfo.getLastPhotoUpdate() != null)
                    valuesChurchInfo.put("last_photo_update", DateTypeConverter.dateToTimestamp(churchInfo.getLastPhotoUpdate()));
                // The enabled-group set is stored as a single string produced by
                // StringSetTypeConverter.
                valuesChurchInfo.put("enabled_groups", new StringSetTypeConverter().fromStringSet(churchInfo.getEnabledGroups()));

                // CONFLICT_IGNORE leaves an existing ChurchInfo row untouched, so running the
                // migration again never overwrites data already in the table.
                db.insert("ChurchInfo", SQLiteDatabase.CONFLICT_IGNORE, valuesChurchInfo);
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Group push notifications
    //----------------------------------------------------------------------------------------------
    public void setGroupPushNotificationsEnabled(final Church church, final Map<String, Boolean> notificationGroups){
        // The work runs on a new thread, so this method returns before the database write or the
        // in-memory group change has happened.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String churchId = church.getId();
                // Indexes the church's groups by id so each requested id can be found directly.
                Map<String, NotificationGroup> groupMap = new HashMap<>();
                for (NotificationGroup notificationGroup : church.getNotificationGroups()) {
                    groupMap.put(notificationGroup.getId(), notificationGroup);
                }

                ChurchInfoDao churchInfoDao = mApplication.getDatabase().churchInfoDao();
                ChurchInfo churchInfo = churchInfoDao.findByChurch(churchId);
                boolean needToAdd = (churchInfo == null);
                if (needToAdd){
                    // A new record takes the current time as its last notification date, an empty
                    // group set and no photo date.
                    churchInfo = new ChurchInfo(churchId, new Date(), new HashSet<>(), null);
                }

                for (Map.Entry<String, Boolean> entry : notificationGroups.entrySet()) {
                    String groupId = entry.getKey();
                    boolean enabled = entry.getValue();

                    // Each id in notificationGroups must be one of this church's groups, because
                    // the lookup result is used without a null check.
                    NotificationGroup group = groupMap.get(groupId);
                    group.setEnabledNotifications(enabled);

                    // Example: stored {a,b} with map {b:false, c:true} becomes {a,c}; ids not in
                    // the map keep their current state.
                    if (enabled) {
                        churchInfo.getEnabledGroups().add(groupId);
                    } else {
                        churchInfo.getEnabledGroups().remove(groupId);
                    }
                }

                // Whether the row already existed decides between insert and update.
                if (needToAdd) {
                    churchInfoDao.insertAll(churchInfo);
                } else {
                    churchInfoDao.update(churchInfo);
                }
                UserProfileUtil.saveAppDataAsync();
            }
        });
        thread.start();
    }

    public void setGroupPushNotificationsEnabled(final Church church, final String groupId, final boolean enabled)
    {
        // Same steps as the map version, applied to one group id.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String churchId = church.getId();
                Map<String, NotificationGroup> groupMap = new HashMap<>();
                for (NotificationGroup notificationGroup : church.getNotificationGroups()) {
                    groupMap.put(notificationGroup.getId(), notificationGroup);
                }

                ChurchInfoDao churchInfoDao = mApplication.getDatabase().churchInfoDao();
                ChurchInfo churchInfo = churchInfoDao.findByChurch(churchId);
                boolean needToAdd = (churchInfo == null);
                if (needToAdd){
                    churchInfo = new ChurchInfo(churchId, new Date(), new HashSet<>(), null);
                }

                NotificationGroup group = groupMap.get(groupId);
                group.setEnabledNotifications(enabled);

                if (enabled) {
                    churchInfo.getEnabledGroups().add(groupId);
                } else {
                    churchInfo.getEnabledGroups().remove(groupId);
                }

                if (needToAdd) {
                    churchInfoDao.insertAll(churchInfo);
                } else {
                    churchInfoDao.update(churchInfo);
                }
                UserProfileUtil.saveAppDataAsync();
            }
        });
        thread.start();
    }

    public void deleteAllGroupNotifications(){
        // Deletes whole ChurchInfo rows, so the last notification and photo dates go too, not just
        // the group sets; runs on the calling thread.
        mApplication.getDatabase().churchInfoDao().deleteAll();
    }

    /**
     * Replaces the stored set rather than merging into it; it runs on the calling thread and
     * neither updates Church objects nor triggers a save.
     */
    public void restoreGroupPushNotificationsEnabled(String churchId, Set<String> groupPushNotifEnabled){
        ChurchInfoDao churchInfoDao = mApplication.getDatabase().churchInfoDao();
        ChurchInfo churchInfo = churchInfoDao.findByChurch(churchId);
        if (churchInfo == null) {
            churchInfo = new ChurchInfo(churchId, new Date(), groupPushNotifEnabled, null);
            churchInfoDao.insertAll(churchInfo);
        } else {
            churchInfo.setEnabledGroups(groupPushNotifEnabled);
            churchInfoDao.update(churchInfo);
        }
    }

    /**
     * Opens the group-notification area only when this activity shows the current church, the
     * church has groups and an update date, and that date is newer than the last recorded dialog.
     * Example: update at 10:00 and dialog at 9:00 opens it; a dialog also at 10:00 does not, since
     * after is strict.
     */
    public void checkNotificationGroupsUpdated(ChurchActivity churchActivity, Intent pushNotificationIntent) {
        Church church = churchActivity.getChurch();
        if (church.getId().equals(mApplication.getCurrentChurch().getId())) {
            Date lastUpdate = church.getNotificationGroupsLastUpdate();
            if ((lastUpdate != null)&&(church.getNotificationGroups().size() > 0)) {
                Date lastDialog = church.getNotificationGroupsLastDialog();
                if ((lastDialog == null) || (lastUpdate.after(lastDialog))) {
                    // The date is recorded before the global flag is checked, so with push
                    // disabled the prompt is marked as seen without being shown.
                    setGroupPushNotificationsUpdateDate(church, lastUpdate);
                    if (isPushNotificationsEnabled()){
                        churchActivity.selectArea(church.getAreaById("show-group-notifications"), null);
                    }
                }
            }
        }
    }

    /**
     * Also sets the dialog date on the in-memory Church, but only once the thread runs; a new row
     * takes the church's current photo date.
     */
    private void setGroupPushNotificationsUpdateDate(final Church church, final Date lastUpdate){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                church.setNotificationGroupsLastDialog(lastUpdate);

                ChurchInfoDao churchInfoDao = mApplication.getDatabase().churchInfoDao();
                ChurchInfo churchInfo = churchInfoDao.findByChurch(church.getId());

                if (churchInfo == null) {
                    churchInfo = new ChurchInfo(church.getId(), lastUpdate, new HashSet<>(), church.getLastPhotosUpdate());
                    churchInfoDao.insertAll(churchInfo);
                } else {
                    churchInfo.setLastNotification(lastUpdate);
                    churchInfoDao.update(churchInfo);
                }
                UserProfileUtil.saveAppDataAsync();
            }
        });
        thread.start();
    }

    public Set<String> getChurchGroupNotifications(String churchId){
        ChurchInfo churchInfo = mApplication.getDatabase().churchInfoDao().findByChurch(churchId);
        // Returns the stored set itself when a row exists, or a new empty set otherwise.
        return (churchInfo != null) ? churchInfo.getEnabledGroups() : new HashSet<>();
    }

    public Map<String, Set<String>> getAllGroupNotifications(){
        Map<String, Set<String>> allGroupNotifications = new HashMap<>();

        List<ChurchInfo> churches = mApplication.getDatabase().churchInfoDao().getAll();
        for (ChurchInfo churchInfo : churches){
            Set<String> groupsEnabled = churchInfo.getEnabledGroups();
            // Churches whose set is empty are left out, so the map holds only churches with at
            // least one enabled group.
            if (!groupsEnabled.isEmpty()){
                allGroupNotifications.put(churchInfo.getChurchId(), churchInfo.getEnabledGroups());
            }
        }

        return allGroupNotifications;
    }

    //----------------------------------------------------------------------------------------------
    // Member push notifications
    //----------------------------------------------------------------------------------------------
    public void setMemberPushNotificationsEnabled(final String masterChurchId, final String churchId, final boolean enabled)
    {
        // One EnabledNotificationChurch record per master church holds the ids of member churches
        // with push enabled; it is written with insertAll whether it was found or newly built.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                EnabledNotificationChurchDao enabledNotificationChurchDao =
                        mApplication.getDatabase().enabledNotificationChurchDao();
                EnabledNotificationChurch e =  enabledNotificationChurchDao.findByMasterChurch(masterChurchId);
                if (e == null){
                    // A new record starts with churchId already in its set, and the add or remove
                    // below then decides its final state.
                    Set<String> enabledChurches = new HashSet<>();
                    enabledChurches.add(churchId);
                    e = new EnabledNotificationChurch(masterChurchId, 1, enabledChurches);
                }
                if (enabled){
                    e.addMember(churchId);
                } else {
                    e.removeMember(churchId);
                }
                enabledNotificationChurchDao.insertAll(e);
                UserProfileUtil.saveAppDataAsync();
            }
        });
        thread.start();
    }

    /**
     * Union over every master record, so a member enabled under two masters appears once.
     */
    public Set<String> getAllMembersPushNotificationsEnabled(){
        EnabledNotificationChurchDao enabledNotificationChurchDao =
                mApplication.getDatabase().enabledNotificationChurchDao();

        Set<String> allMembersPushNotificationsEnabled = new HashSet<>();

        List<EnabledNotificationChurch> enabledNotificationChurches = enabledNotificationChurchDao.getAll();
        for (EnabledNotificationChurch enabledNotificationChurch : enabledNotificationChurches){
            allMembersPushNotificationsEnabled.addAll(enabledNotificationChurch.getEnabledChurches());
        }

        return allMembersPushNotificationsEnabled;
    }

    public Map<String, Boolean> getAllMembersPushNotificationsStatus(){
        EnabledNotificationChurchDao enabledNotificationChurchDao =
                mApplication.getDatabase().enabledNotificationChurchDao();

        // Only enabled members get an entry, each mapped to TRUE; an absent id means not enabled.
        Map<String, Boolean> allMembersPushNotificationsEnabled = new HashMap<>();

        List<EnabledNotificationChurch> enabledNotificationChurches = enabledNotificationChurchDao.getAll();
        for (EnabledNotificationChurch enabledNotificationChurch : enabledNotificationChurches){
            Set<String> enabledChurches = enabledNotificationChurch.getEnabledChurches();
            for (String enabledChurch : enabledChurches) {
                allMembersPushNotificationsEnabled.put(enabledChurch, Boolean.TRUE);
            }
        }

        return allMembersPushNotificationsEnabled;
    }

    public Set<String> getAllMembersPushNotificationsStatus(String masterChurchId){
        EnabledNotificationChurchDao enabledNotificationChurchDao =
                mApplication.getDatabase().enabledNotificationChurchDao();

        // Empty when the master church has no record.
        Set<String> allMembersPushNotificationsEnabled = new HashSet<>();

        EnabledNotificationChurch enabledNotificationChurch = enabledNotificationChurchDao.findByMasterChurch(masterChurchId);
        if (enabledNotificationChurch != null){
            allMembersPushNotificationsEnabled.addAll(enabledNotificationChurch.getEnabledChurches());
        }

        return allMembersPushNotificationsEnabled;
    }

    /**
     * Replaces the master's whole member set; runs on the calling thread with no save call.
     */
    public void restoreMemberPushNotificationsEnabled(String churchId, Set<String> memberPushNotifEnabled){
        EnabledNotificationChurchDao enabledNotificationChurchDao =
                mApplication.getDatabase().enabledNotificationChurchDao();
        EnabledNotificationChurch enabledNotificationChurch = enabledNotificationChurchDao.findByMasterChurch(churchId);
        if (enabledNotificationChurch == null) {
            enabledNotificationChurch =
                    new EnabledNotificationChurch(churchId, 1, memberPushNotifEnabled);
            enabledNotificationChurchDao.insertAll(enabledNotificationChurch);
        } else {
            enabledNotificationChurch.setEnabledChurches(memberPushNotifEnabled);
            enabledNotificationChurchDao.update(enabledNotificationChurch);
        }
    }

    public void deleteAllMembersPushNotificationsStatus(){
        // Clears every master record on the calling thread.
        mApplication.getDatabase().enabledNotificationChurchDao().deleteAll();
    }

    //----------------------------------------------------------------------------------------------
    // Photos
    //----------------------------------------------------------------------------------------------
    public void setChurchLastPhotosUpdate(final Church church, final Date date){
        // Unlike the group setters, this runs the database lookup and write on the calling thread
        // and does not trigger saveAppDataAsync.
        church.setLastPhotosUpdate(date);

        ChurchInfoDao churchInfoDao = mApplication.getDatabase().churchInfoDao();
        ChurchInfo churchInfo = churchInfoDao.findByChurch(church.getId());

        if (churchInfo == null){
            // A new row has no last notification date and an empty group set.
            churchInfo = new ChurchInfo(church.getId(), null, new HashSet<>(), date);
            churchInfoDao.insertAll(churchInfo);
        } else {
            churchInfo.setLastPhotoUpdate(date);
            churchInfoDao.update(churchInfo);
        }
    }

    public Date getChurchLastPhotosUpdate(String churchId){
        ChurchInfo churchInfo = mApplication.getDatabase().churchInfoDao().findByChurch(churchId);
        // Null both when no row exists and when the row has no photo date.
        return (churchInfo != null) ? churchInfo.getLastPhotoUpdate() : null;
    }

    //----------------------------------------------------------------------------------------------
    // Group push notifications
    //----------------------------------------------------------------------------------------------
    public Date getGroupPushNotificationsUpdateDate(String churchId){
        // Stays null when the church has no row.
        Date result = null;
        ChurchInfo churchInfo = mApplication.getDatabase().churchInfoDao().findByChurch(churchId);
        if (churchInfo != null){
            result = churchInfo.getLastNotification();
        }

        return result;
    }
}
