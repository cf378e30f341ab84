/*
 * Shows incoming church alerts and keeps per-church read and archived flags for them. On API 26+
 * the constructor registers an alerts channel and a media channel. newAlertNotification starts
 * NotificationProcessingTask, which loads the church icon and logo off the main thread. Its
 * onPostExecute drops a repeat alert, then shows a dialog if any activity is open, or else posts a
 * system notification whose intent carries the alert extras; processAlertNotification reads those
 * extras back and shows the same dialog. Read and archived flags are stored as ReadAlert rows
 * through ReadAlertDao, each write on a new single-thread executor, followed by
 * notifyAlertsChanged.
 */
package com.vallenor.library.fragment.alerts;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.fragment.SettingsFragment;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Icon;
import com.vallenor.library.thub.UserProfileUtil;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AlertsNotificationUtils {
    private static final String TAG = "AlertsNotificationUtils";
    private static final boolean DEBUG = false;

    /**
     * Intent extra keys that NotificationProcessingTask writes into the notification's content
     * intent and processAlertNotification reads back. The presence of XTRA_ALERT_CHURCH_ID is what
     * marks an intent as an alert intent.
     */
    private final static String XTRA_ALERT_CHURCH_ID = "com.vallenor.ALERT_CHURCH_ID";
    private final static String XTRA_ALERT_TITLE     = "com.vallenor.ALERT_TITLE";
    private final static String XTRA_ALERT_SUBJECT   = "com.vallenor.ALERT_SUBJECT";
    private final static String XTRA_ALERT_MESSAGE   = "com.vallenor.ALERT_MESSAGE";
    private final static String XTRA_ALERT_IMAGE_URL = "com.vallenor.ALERT_IMAGE_URL";
    private final static String XTRA_ALERT_WEB_LINK  = "com.vallenor.ALERT_WEB_LINK";

    // public channel ID for media notifications.
    public static final String MEDIA_CHANNEL = "media";
    // private channel for alert notifications.
    private static final String ALERTS_CHANNEL = "alerts";

    /**
     * The group set on alert notifications and checked by isGroupSystemNotificationsEnabled uses
     * the same ID string as the alerts channel.
     */
    private static final String ALERTS_GROUP = ALERTS_CHANNEL;

    private final LibApplication mApplication;

    /**
     * Details of the last alert accepted by NotificationProcessingTask.onPostExecute. An alert
     * with the same church, subject and message arriving within 120000 ms of lastAlertTime is
     * dropped. The starting time of 0 lets the first alert through, because its gap from 0 is far
     * more than two minutes.
     */
    private long lastAlertTime = 0;
    private String lastAlertChurchId = "";
    private String lastAlertSubject = "";
    private String lastAlertMessage = "";
    /**
     * Key of the last alert intent handled by processAlertNotification, built as church ID plus
     * message; it stays null until the first intent, so that one always shows.
     */
    private String mLastAlertNotificationId;

    /**
     * Channels are registered here so they exist before any notification is posted with a channel
     * ID on API 26+.
     */
    public AlertsNotificationUtils(LibApplication application) {
        mApplication = application;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initChannels( application );
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initChannels(Context context) {
        // The literal IDs "alerts" and "media" must stay equal to ALERTS_CHANNEL and
        // MEDIA_CHANNEL, which the rest of the class uses to look up and post to these channels.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // create an alerts notification channel with high importance
        String id = "alerts";
        String name = context.getString( R.string.notification_channel_alerts_title );
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);

        // create a media notification channel with low importance
        id = "media";
        name = context.getString( R.string.notification_channel_media_title );
        importance = NotificationManager.IMPORTANCE_LOW;
        channel = new NotificationChannel(id, name, importance);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // A one-entry pattern holds only a 0 ms start delay and no vibrate segment, so media
        // notifications do not buzz even though vibration is enabled.
        channel.setVibrationPattern(new long[]{0});
        channel.enableVibration(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns true if app notifications are enabled.
     * This does not take into consideration the notification channel block status.
     */
    public static boolean isAppNotificationsEnabled( @NonNull final LibApplication application  ) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from( application );
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * Returns true if this app's alerts channel is enabled, or, when the channel doesn't exist,
     * if app notifications are enabled.
     */
    public static boolean isChannelNotificationsEnabled( @NonNull final LibApplication application ) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from( application );
        boolean enabled = notificationManager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            // The lookup gives null when the channel was never created, and then the app-wide flag
            // stands. When the channel exists, its importance alone decides the result and
            // replaces the app-wide value.
            NotificationChannel channel = notificationManager.getNotificationChannel(ALERTS_CHANNEL);
            if (channel != null) {
                enabled = channel.getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
            }
        }
        return enabled;
    }

    /**
     * Returns true if the alerts notification group is not blocked, or, when the group doesn't exist,
     * if app notifications are enabled.
     * In Android 9.0+ the user can turn off all notification settings at the channel group level.
     */
    public static boolean isGroupSystemNotificationsEnabled( @NonNull final LibApplication application ) {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from( application );
        boolean enabled = notificationManager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            // Channel groups can be looked up only on API 28+; when the group is found, its
            // blocked flag alone replaces the app-wide result.
            NotificationChannelGroup channel = notificationManager.getNotificationChannelGroup(ALERTS_GROUP);
            if (channel != null) {
                enabled = !channel.isBlocked();
            }
        }
        return enabled;
    }

    /**
     * Pushes the area's unread count to the shared view model and starts an asynchronous save of
     * app data. The set* methods call it from their executor threads after each database write.
     */
    private void notifyAlertsChanged(@NonNull AlertsArea alertsArea) {
        mApplication.getUnreadAlertsViewModel().setUnreadAlerts( alertsArea.getUnreadCount() );
        UserProfileUtil.saveAppDataAsync();
    }

    public void deleteAllReadAlerts() {
        mApplication.getDatabase().readAlertDao().deleteAll();
    }

    /**
     * loadById takes the alert ID first, then the church ID, and matches the church exactly, so
     * rows stored under the "*" marker are not returned here.
     */
    public ReadAlert getAlertReadStatus(String alertId, Church church) {
        return mApplication.getDatabase().readAlertDao().loadById( alertId, church.getId() );
    }

    public List<String> getArchivedAlerts(String churchId) {
        return mApplication.getDatabase().readAlertDao().getAllArchivedIdsByChurch( churchId );
    }

    public List<String> getReadAlerts(String churchId) {
        return mApplication.getDatabase().readAlertDao().getReadAllIdsByChurch( churchId );
    }

    /**
     * Copies newline-separated alert IDs from the old PREFS_READ_ALERTS preference into ReadAlert
     * rows with church_id "*". getReadAlertCount treats that marker as a match for any church, and
     * setAlertRead removes it. CONFLICT_IGNORE skips IDs that are already stored, so "a\na" adds
     * one row. The length check matters because splitting an empty string gives one empty ID. Only
     * the removal of the key is staged on the editor; committing it is left to the caller.
     */
    public void migrateSettingToDb(SupportSQLiteDatabase db, SharedPreferences sharedPrefs, SharedPreferences.Editor editor ) {
        String readAlerts = sharedPrefs.getString( "PREFS_READ_ALERTS", "" );
        if ( readAlerts.length() > 0 ) {
            for ( String id : readAlerts.split("\n") ) {
                ContentValues values = new ContentValues();
                values.put( "alert_id", id );
                values.put( "church_id", "*" );
                db.insert( "ReadAlert", SQLiteDatabase.CONFLICT_IGNORE, values );
            }
        }
        editor.remove( "PREFS_READ_ALERTS" );
    }

    /**
     * Returns at once; loading, checking for repeats and displaying all happen in
     * NotificationProcessingTask. The current church passed here is captured at the time of the
     * call.
     */
    public void newAlertNotification(
            final String churchId,
            final String subject,
            final String message,
            final String imageUrl,
            final String webLink ) {
        new NotificationProcessingTask(
                mApplication,
                churchId,
                mApplication.getCurrentChurch(),
                subject,
                message,
                imageUrl,
                webLink ).execute();
    }

    /**
     * Returns without doing anything when the intent has no extras or no alert church ID, so
     * ordinary launches of ChurchActivity pass through.
     */
    public void processAlertNotification( final ChurchActivity activity, final Intent intent ) {
        final Bundle extras = intent.getExtras();
        if ( extras != null ) {
            final String churchId = extras.getString(XTRA_ALERT_CHURCH_ID);
            if (churchId == null) {
                // Not an alert notification intent
                return;
            }
            final String title = extras.getString(XTRA_ALERT_TITLE);
            final String subject = extras.getString(XTRA_ALERT_SUBJECT);
            final String message = extras.getString(XTRA_ALERT_MESSAGE);
            final String imageUrl = extras.getString(XTRA_ALERT_IMAGE_URL);
            final String webLink = extras.getString(XTRA_ALERT_WEB_LINK);

            // For church "12" and message "Hello" the key is "12-Hello". Only the last key is
            // remembered, so the sequence A, B, A shows alert A twice.
            final String notificationId = churchId + "-" + message;
            // Make sure multiple calls to this method for the same notification only displays once.
            if (!notificationId.equals(mLastAlertNotificationId)) {
                mLastAlertNotificationId = notificationId;
            } else {
                return;
            }
            // The church logo is loaded in the background, and the dialog is built in
            // onPostExecute so that it has the logo.
            new LibApplication.ChurchLogoLoadingTask() {
                @Override
                protected void onPostExecute( Bitmap logo ) {
                    showAndResetAlertDialog(activity, churchId, title, subject, message, logo, imageUrl, webLink);
                }
            }.execute(churchId);
        }
    }

    /**
     * Writes one row for each ID in the union of both sets. For example, read {a,b} and archived
     * {b,c} give a as read, b as read and archived, and c as archived but unread. The DAO's
     * REPLACE strategy overwrites any existing row for the same church and alert.
     */
    public void restoreAlertsRead( final String churchId, Set<String> readAlertIds, Set<String> archivedAlertIds ) {
        List<ReadAlert> readAlertList = new ArrayList<>();
        for (String entryId : readAlertIds) {
            readAlertList.add( new ReadAlert(entryId, churchId, true, archivedAlertIds.contains(entryId)) );
        }
        for (String entryId : archivedAlertIds) {
            if (!readAlertIds.contains(entryId)) {
                readAlertList.add( new ReadAlert(entryId, churchId, false, true) );
            }
        }
        mApplication.getDatabase().readAlertDao().insertAll( readAlertList.toArray(new ReadAlert[0]) );
    }

    /**
     * Database access happens off the calling thread on a new single-thread executor. When no row
     * exists, a new one is always created archived and unread, keyed by the current church's ID
     * rather than the alert's church. Otherwise only the archived flag of the loaded row changes
     * before it is written back.
     */
    public void setAlertArchived(final Alert alert, final boolean archived ) {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute( new Runnable() {
            public void run() {
                ReadAlertDao readAlertDao = mApplication.getDatabase().readAlertDao();
                ReadAlert readAlert = readAlertDao.loadById( alert.getId(), alert.getChurch().getId() );
                if (readAlert == null) {
                    readAlert = new ReadAlert( alert.getId(), mApplication.getCurrentChurch().getId(), false, true );
                } else {
                    readAlert.setArchived( archived );
                }
                readAlertDao.insertAll( readAlert );
                AlertsArea alertsArea = (AlertsArea) alert.getChurch().getAreaById(alert.getAreaId());
                notifyAlertsChanged( alertsArea );
            }
        });
    }

    /**
     * Sets the alert's in-memory flag first, then updates storage. When read is true, a missing
     * row is created as read and unarchived, and the row is written with REPLACE. When read is
     * false, the row is deleted only if it is not archived, and any "*" marker row for the alert
     * is deleted with it; an archived row is left as it is. When there is no row and read is
     * false, nothing is written.
     */
    public void setAlertRead(final Alert alert, final boolean read ) {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute( new Runnable() {
            public void run() {
                alert.setRead( read );
                ReadAlertDao readAlertDao = mApplication.getDatabase().readAlertDao();
                ReadAlert readAlert = readAlertDao.loadById( alert.getId(), alert.getChurch().getId() );
                if (readAlert == null && read) {
                    readAlert = new ReadAlert( alert.getId(), mApplication.getCurrentChurch().getId(), true, false );
                }
                if (read) {
                    readAlertDao.insertAll(readAlert);
                } else {
                    if (readAlert != null) {
                        if (!readAlert.isArchived) {
                            readAlertDao.delete(readAlert);
                            // Check if 'All Churches' marker exists for this alert and remove it too.
                            readAlertDao.delete(new ReadAlert(alert.getId(), "*", true, false));
                        }
                    }
                }
                AlertsArea alertsArea = (AlertsArea) alert.getChurch().getAreaById(alert.getAreaId());
                notifyAlertsChanged( alertsArea );
            }
        });
    }

    /**
     * Loads every row for the church into a map keyed by alert ID. Each listed alert either marks
     * its existing row read and takes it out of the map, or gets a new read row. The rows left in
     * the map are added back, so all of the church's rows are rewritten in one REPLACE batch.
     * Example: existing {a archived, b read} and alerts [a, c] give a read and archived, c read,
     * and b unchanged. An empty list only rewrites the existing rows and skips the unread refresh.
     */
    public void setAlertsRead( @NonNull final List<Alert> alerts, final String churchId ) {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute( new Runnable() {
            public void run() {
                ReadAlertDao db = mApplication.getDatabase().readAlertDao();
                Map<String, ReadAlert> existingAlerts = new HashMap<>();
                for (ReadAlert readAlert : db.getAllByChurch( churchId )) {
                    existingAlerts.put( readAlert.getAlertId(), readAlert );
                }
                List<ReadAlert> readAlerts = new ArrayList<>();
                for (Alert alert : alerts) {
                    alert.setRead( true );
                    ReadAlert readAlert = existingAlerts.get( alert.getId() );
                    if ( readAlert != null ) {
                        readAlert.setRead( true );
                        existingAlerts.remove( alert.getId() );
                    } else {
                        readAlert = new ReadAlert( alert.getId(), churchId, true, false );
                    }
                    readAlerts.add( readAlert );
                }
                readAlerts.addAll( existingAlerts.values() );
                db.insertAll( readAlerts.toArray( new ReadAlert[0] ) );
                // The unread count is refreshed from the first alert's area, which assumes all the
                // listed alerts share that church and area.
                if (alerts.size() > 0) {
                    Alert alert1 = alerts.get(0);
                    AlertsArea alertsArea = (AlertsArea) alert1.getChurch().getAreaById(alert1.getAreaId());
                    notifyAlertsChanged( alertsArea );
                }
            }
        });
    }

    /**
     * Everything runs on the UI thread. The loader's alerts and recent caches for the church are
     * cleared, and the open church's alerts area is emptied when it is the alert's church, so the
     * new alert appears on the next load.
     */
    public void showAndResetAlertDialog(
            final LibAbstractActivity activity,
            final String churchId,
            final String title,
            final String subject,
            final String message,
            final Bitmap logo,
            final String imageUrl,
            final String webLink ) {
        activity.runOnUiThread(() -> {

            // The button listener checks this reference and skips the click when the activity is
            // gone or destroyed.
            final WeakReference<LibAbstractActivity> wActivity = new WeakReference<>(activity);

            Church church = activity.getChurch();
            IOUtils loader = LibApplication.getInstance().getLoader();
            loader.clearAlertsCache(churchId);
            loader.clearRecentCache(churchId);
            if ( church != null && churchId.equals( church.getId() ) ) {
                if ( church.getAlertsArea() != null ) {
                    church.getAlertsArea().clearEntries();
                }
            }

            // The subject, when it is not blank, becomes a bold first line ahead of the message.
            // For example, subject "Closed" and message "Snow" give "<b>Closed</b><br/>Snow",
            // which Utils.fromHtml renders.
            final StringBuilder sb = new StringBuilder();
            if ( StringUtils.isNotBlank( subject ) ) {
                sb.append("<b>");
                sb.append(subject);
                sb.append("</b><br/>");
            }
            sb.append( message );

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                    .setTitle( title )
                    .setMessage( Utils.fromHtml( sb.toString() ));
            // When no logo bitmap was loaded, the app launcher icon is used instead.
            if ( logo != null ) {
                builder.setIcon( new BitmapDrawable( activity.getResources(), logo ) );
            } else {
                builder.setIcon( R.mipmap.ic_launcher );
            }
            // A web link adds a neutral button whose label comes from the click target built from
            // the URL; tapping it passes that target to the activity's handleClick.
            if ( StringUtils.isNotBlank( webLink )) {
                ClickTarget clickTarget = BasicClickTarget.buildClickTargetFromURL(activity, church, webLink);
                builder.setNeutralButton(clickTarget.getTitle(), (dialog, which) -> {
                    LibAbstractActivity activity1 = wActivity.get();
                    if ( activity1 != null && !activity1.isDestroyed() ) {
                        activity.handleClick(clickTarget);
                    }
                });
            }

            activity.showDialog( builder );
        });
    }

    /**
     * Builds and shows a dialog saying that alert notifications are off at the device level, with
     * a button that opens the system notification settings. The church's tutorial label for
     * "settings", falling back to the menu string, is used in both the description and the button
     * label. The shown dialog is returned after its height is maximized.
     */
    public Dialog showSystemNotificationsDisabled(final ChurchActivity activity, final Church church) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder( activity )
                .setCancelable(true);

        final View dialogView = activity.getLayoutInflater().inflate(
                R.layout.dialog_notification_groups_disabled,
                activity.getRootLayout(), false );
        TextView titleTextView = dialogView.findViewById(R.id.title);
        activity.getThemeHelper().setDialogTitlesTextColor( titleTextView );
        // The icon comes from the static notificationsIcon of SettingsFragment at
        // floating-action-button size.
        Drawable icon = SettingsFragment.notificationsIcon.getDrawable( Icon.SIZE.FLOAT_ACTION_BUTTON );
        ImageView imageView = dialogView.findViewById(R.id.image);
        imageView.setImageDrawable( icon );
        activity.getThemeHelper().setBackgroundShadowedColor( imageView );

        String settingsLabel = church.getTutorialLabel("settings", activity.getString( R.string.menu_settings ));
        String description = activity.getString( R.string.dialog_notifications_groups_device_disabled_description, settingsLabel );
        TextView descTextView = dialogView.findViewById(R.id.description);
        descTextView.setText( description );

        String posButtonLabel = activity.getString( R.string.dialog_notifications_groups_disabled_open_settings, settingsLabel );

        builder.setView( dialogView )
                .setPositiveButton( posButtonLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            // before API 26 the settings screen reads these legacy extras
                            intent.putExtra("app_package", activity.getPackageName());
                            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                        } else {
                            // if the app notifications are enabled but the alerts channel is not, send them to the alerts channel notifications UI
                            // otherwise send them to the app notifications UI
                            boolean enabled = isAppNotificationsEnabled( mApplication );
                            boolean channelEnabled = isChannelNotificationsEnabled( mApplication );
                            if (enabled && !channelEnabled) {
                                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, ALERTS_CHANNEL);
                            } else {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            }
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        }
                        // On API 26+ the package extra is added on both branches, so the settings
                        // screen opens for this app.
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // showDialog returns the shown AlertDialog; its height can be maximized only after it has
        // been shown.
        AlertDialog dialog = activity.showDialog(builder);
        activity.maximizeDialogHeight( dialog );
        return dialog;
    }

    /**
     * Processes the new alert notification download in the background and determines
     * if we should display the dialog or show a notification when the application is
     * not in the foreground.
     */
    private class NotificationProcessingTask extends AsyncTask<Void, Void, Bitmap[]> {
        /**
         * The constructor only stores its arguments. doInBackground builds its own church from
         * churchId in a local variable that hides the church field.
         */
        private LibApplication app;
        private String churchId;
        private Church church;
        private String subject;
        private String message;
        private String imageUrl;
        private String webLink;

        NotificationProcessingTask(
                LibApplication app,
                String churchId,
                Church church,
                String subject,
                String message,
                String imageUrl,
                String webLink ) {
            this.app = app;
            this.churchId = churchId;
            this.church = church;
            this.subject = subject;
            this.message = message;
            this.imageUrl = imageUrl;
            this.webLink = webLink;
        }

        @Override
        protected Bitmap[] doInBackground(Void... params) {
            // Returns {notification icon bitmap, logo bitmap}, or null when app is null or any
            // step throws; the exception is printed and swallowed. A church that is not yet loaded
            // gets only its basic area, name, icon and logo loaded first.
            Bitmap[] images = null;
            if ( app != null ) {
                try {
                    Church church = app.createChurch( churchId );
                    if ( !church.isLoaded() ) {
                        // Load basic church area, name, icon and logo.
                        app.loadSimpleChurch( church, -1 );
                    }

                    // Load church icon and logo bitmaps
                    images = new Bitmap[] {
                            app.loadChurchNotificationIconBitmap( churchId ),
                            app.loadChurchLogoBitmap( churchId )
                    };
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
            return images;
        }

        @Override
        protected void onPostExecute(final Bitmap[] images) {
            if ( app != null ) {
                try {
                    Date now = new Date();
                    if (( now.getTime() - lastAlertTime < 120000L ) &&
                            churchId.equals(lastAlertChurchId) &&
                            subject.equals(lastAlertSubject) &&
                            message.equals(lastAlertMessage) ) {
                        Log.w( TAG, "NotificationProcessingTask.onPostExecute( churchId: " + churchId + ". Duplicate alert notification with subject: '" + subject + "', and message '" + message + "'" );
                        return;
                    }
                    lastAlertTime = now.getTime();
                    lastAlertChurchId = churchId;
                    lastAlertSubject = subject;
                    lastAlertMessage = message;

                    // getAlertMessageParts splits the raw message into a title part and a body
                    // part, and the body is then passed through getPreformattedFromXML. The dialog
                    // and the intent extras use these parsed parts.
                    final String[] titleAndMsg = app.getAlertMessageParts(message);
                    final String alertTitle = titleAndMsg[0];
                    final String alertMessage = Utils.getPreformattedFromXML( titleAndMsg[1] );

                    // If any activity is open, the alert appears as a dialog in the current
                    // activity with the logo bitmap; otherwise a system notification is posted.
                    if ( app.getActivityCount() > 0 ) {
                        showAndResetAlertDialog(
                                app.getCurrentActivity(),
                                churchId,
                                alertTitle,
                                subject,
                                alertMessage,
                                images[1],
                                imageUrl,
                                webLink );
                    } else {
                        if ( message != null ) {
                            // The ID is the current time in milliseconds cut down to an int, so
                            // each alert gets a new ID and earlier notifications stay in the
                            // shade.
                            final int id = (int) System.currentTimeMillis();
                            // The intent opens ChurchActivity on the home church and carries the
                            // alert extras; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                            // ChurchActivity in the task, where processAlertNotification reads the
                            // extras.
                            final Intent intent = new Intent( app, ChurchActivity.class );
                            intent.putExtra( "com.vallenor.XTRA_CHURCH_ID", app.getHomeChurchId() );
                            intent.putExtra( XTRA_ALERT_CHURCH_ID, churchId );
                            intent.putExtra( XTRA_ALERT_TITLE, alertTitle );
                            intent.putExtra( XTRA_ALERT_SUBJECT, subject );
                            intent.putExtra( XTRA_ALERT_MESSAGE, alertMessage );
                            intent.putExtra( XTRA_ALERT_IMAGE_URL, imageUrl );
                            intent.putExtra( XTRA_ALERT_WEB_LINK, webLink );
                            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every alert and replaces its extras with the newest alert's.
                            final PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            new Handler(app.getMainLooper());

                            // On API 23+ the framework builder is used so the small icon can be
                            // the church's own bitmap; older versions use the compat builder with
                            // the bundled drawable. The notification shows the raw subject and
                            // message, while the intent carries the parsed title and message.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Notification.Builder builder = new Notification.Builder(app)
                                        .setStyle( new Notification.BigTextStyle()
                                                .setBigContentTitle(subject)
                                                .bigText( message ))
                                        .setSmallIcon( android.graphics.drawable.Icon.createWithBitmap( images[0] ))
                                        .setLargeIcon( images[1] )
                                        .setTicker( message )
                                        .setAutoCancel(true)
                                        .setSound( RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION ))
                                        .setContentTitle(subject)
                                        .setContentText( message )
                                        .setContentIntent( pendingIntent );
                                // The group is set on API 24+ and the channel on API 26+, matching
                                // the channels created in initChannels.
                                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                                    builder.setGroup( ALERTS_GROUP );
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                                    builder.setChannelId( ALERTS_CHANNEL );
                                }
                                NotificationManager mNotificationManager =
                                        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                                mNotificationManager.notify( id, builder.build() );
                            } else {
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(app, ALERTS_CHANNEL)
                                        .setStyle( new NotificationCompat.BigTextStyle()
                                                .setBigContentTitle(subject)
                                                .bigText( message ))
                                        .setSmallIcon( R.drawable.ic_notification_icon )
                                        .setLargeIcon( images[1] )
                                        .setTicker( message )
                                        .setAutoCancel(true)
                                        .setSound( RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION ))
                                        .setContentTitle(subject)
                                        .setContentText( message )
                                        .setContentIntent( pendingIntent );

                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from( app );
                                notificationManager.notify( id, builder.build() );
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
