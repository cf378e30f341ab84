/*
 * Builds the text payloads for the push notification server and posts them through the
 * application's loader to the configured GCM post URL. Each payload is a formatted string resource
 * filled with the token, a church id, device and app details, the push setting and two serialized
 * preference lists. register retries with exponential backoff and returns whether it succeeded.
 * The ping, badge, session-end and unregister requests are single attempts that swallow
 * IOException, and only unregister logs the failure.
 */
package com.vallenor.library.gcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.StringRes;

import com.vallenor.library.Config;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.util.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Helper class used to communicate with the push notification server.
 */
public class GCMServerUtilities {

    private static final String TAG = GCMServerUtilities.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Total number of tries in register, counting the first one.
     */
    private static final int MAX_ATTEMPTS = 5;
    /**
     * Base delay before the first retry; register adds up to 999 ms of random jitter on top.
     */
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    /**
     * One instance shared by all objects, used only for that jitter.
     */
    private static final Random random = new Random();

    protected final LibApplication application;
    protected final Config config;
    protected final SettingsUtils settingsUtils;

    public GCMServerUtilities(LibApplication application) {
        this.application = application;
        this.config = application.getConfig();
        this.settingsUtils = application.getSettingsUtils();
    }

    private String getString(@StringRes int resId, Object...formatArgs) {
        return this.application.getString(resId, formatArgs);
    }

    /**
     * Hook for subclasses. Its value fills the fourth format argument of every payload except
     * unregister, and it is empty by default.
     */
    protected String getExtraMessageParam() { return ""; }

    /**
     * Uses the home church when one is set and falls back to the master church when it is blank.
     * Only register and ping use this; the other payloads send the raw home id.
     */
    protected String getEffectiveChurchId() {

        String churchId = this.application.getHomeChurchId();
        return StringUtils.isBlank(churchId) ? this.application.getMasterChurchId() : churchId;
    }

    /**
     * The argument order must match the placeholders in config_GCMRegisterContent; ping passes the
     * same arguments to a different resource.
     */
    public final String getServerRegisterMessage (String token) {

        return getString( R.string.config_GCMRegisterContent,
                "google",
                token,
                this.getEffectiveChurchId(),
                this.getExtraMessageParam(),
                this.application.getAndroidId(),
                this.application.getResources().getBoolean(R.bool.config_isCustomApp),
                this.application.getPackageName(),
                settingsUtils.isPushNotificationsEnabled(),
                this.getServerFavoritesIdsWithNotifications(),
                this.getServerNotificationGroups());
    }

    /**
     * Carries only the token and app identity, with no church or preference data.
     */
    public final String getServerUnregisterMessage (String token) {

        return getString(R.string.config_GCMUnregisterContent,
                token,
                this.application.getAndroidId(),
                this.application.getResources().getBoolean(R.bool.config_isCustomApp),
                this.application.getPackageName());
    }

    public final String getServerPingMessage (String token) {

        return getString( R.string.config_GCMPing,
                "google",
                token,
                this.getEffectiveChurchId(),
                this.getExtraMessageParam(),
                this.application.getAndroidId(),
                this.application.getResources().getBoolean(R.bool.config_isCustomApp),
                this.application.getPackageName(),
                settingsUtils.isPushNotificationsEnabled(),
                this.getServerFavoritesIdsWithNotifications(),
                this.getServerNotificationGroups());
    }

    public final String getServerEndSessionMessage (String token, long startSession, long endSession) {

        // Unlike register and ping, a blank home church id is sent as it is, and it fills two
        // placeholder positions.
        String churchId = this.application.getHomeChurchId();

        return getString( R.string.config_GCMEndSession,
                "google",
                token,
                churchId,
                this.getExtraMessageParam(),
                this.application.getAndroidId(),
                this.application.getResources().getBoolean(R.bool.config_isCustomApp),
                this.application.getPackageName(),
                churchId,
                settingsUtils.isPushNotificationsEnabled(),
                this.getServerFavoritesIdsWithNotifications(),
                this.getServerNotificationGroups(),
                startSession,
                endSession);
    }

    /**
     * The badge count sits between the second church id and the push flag, so reordering the
     * arguments shifts every later placeholder.
     */
    public final String getServerSetBadgetsCountMessage (String token, int badgesCount) {

        String churchId = this.application.getHomeChurchId();

        return getString( R.string.config_GCMSetBadgetCountContent,
                "google",
                token,
                churchId,
                this.getExtraMessageParam(),
                this.application.getAndroidId(),
                this.application.getResources().getBoolean(R.bool.config_isCustomApp),
                this.application.getPackageName(),
                churchId,
                badgesCount,
                settingsUtils.isPushNotificationsEnabled(),
                this.getServerFavoritesIdsWithNotifications(),
                this.getServerNotificationGroups());
    }

    public final String getServerClearBadgetsMessage (String token) {

        String churchId = this.application.getHomeChurchId();

        return getString( R.string.config_GCMClearBadgetCountContent,
                "google",
                token,
                churchId,
                this.getExtraMessageParam(),
                this.application.getAndroidId(),
                this.application.getResources().getBoolean(R.bool.config_isCustomApp),
                this.application.getPackageName(),
                churchId,
                settingsUtils.isPushNotificationsEnabled(),
                this.getServerFavoritesIdsWithNotifications(),
                this.getServerNotificationGroups());
    }

    /**
     * Returns the comma-joined ids of members with notifications on, or an empty string whenever
     * push is disabled overall.
     */
    public String getServerFavoritesIdsWithNotifications() {

        if (settingsUtils.isPushNotificationsEnabled()) {

            Set<String> ids = this.settingsUtils.getAllMembersPushNotificationsEnabled();
            return StringUtils.join(ids, ",");
        }

        return "";
    }

    /**
     * Serializes group settings as key:id,id pairs joined by semicolons. For example, {g1→{a,b},
     * g2→{c}} gives "g1:a,b;g2:c", in the iteration order of the map and sets. A group with an
     * empty set gives "g1:", and an empty map gives "".
     */
    public String getServerNotificationGroups() {

        Map<String, Set<String>> groupNotifications = this.settingsUtils.getAllGroupNotifications();
        StringBuilder str = new StringBuilder();

        for (Map.Entry<String, Set<String>> entry: groupNotifications.entrySet()) {

            // The separator goes before every group except the first, so there is never a trailing
            // semicolon.
            if ( str.length() > 0 ) {
                str.append(';');
            }

            str.append(entry.getKey());
            str.append(':');

            StringBuilder str2 = new StringBuilder();

            for (String entryId: entry.getValue()) {

                if ( str2.length() > 0 ) {
                    str2.append(',');
                }

                str2.append(entryId);
            }

            str.append(str2);
        }

        return str.toString();
    }

    public boolean register(final String token) {

        String message = getServerRegisterMessage(token);

        // Starts between 2000 and 2999 ms and doubles after each failed attempt.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        // Once GCM returns a registration id, we need to register on our server
        // As the server might be down, we will retry it a couple
        // times.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            // With 5 attempts there are at most 4 sleeps; starting at 2500 ms they last 2500,
            // 5000, 10000 and 20000 ms, 37.5 s of waiting in total, all on the calling thread.
            try {

                LibApplication.getInstance().getLoader().post(this.config.getGcmServerPostUrl(), message);

                Log.w(TAG, "MESSAGE: From ChurchLink Server: successfully added device!");

                return true;

            } catch (IOException e) {

                // Retrying on any error.
                if (i == MAX_ATTEMPTS) {
                    // The last failure skips the sleep and falls through to return false.
                    break;
                }

                try {

                    Thread.sleep(backoff);

                } catch (InterruptedException e1) {

                    // Interrupted before we complete - exit.
                    Thread.currentThread().interrupt();

                    // The interrupt flag is restored so callers can still see it, and registration
                    // is reported as failed.
                    return false;
                }

                // increase backoff exponentially
                backoff *= 2;
            }
        }

        // Reached only when every attempt threw IOException.
        return false;
    }

    /**
     * One attempt only; the session start and end values are sent as given, and failures are
     * dropped.
     */
    public void sessionEnds(Context context, final String token, final long startSession, final long endSession) {

        String message = getServerEndSessionMessage(token, startSession, endSession);

        try {

            LibApplication.getInstance().getLoader().post(this.config.getGcmServerPostUrl(), message);

        } catch (IOException e) {
            // Failures are ignored.
        }
    }

    /**
     * Single attempt with no retry, and unlike register it gives the caller no result.
     */
    public void unregister(Context context, final String token) {

        String message = getServerUnregisterMessage(token);

        try {

            LibApplication.getInstance().getLoader().post(this.config.getGcmServerPostUrl(), message);

        } catch (IOException e) {

            // At this point the device is unregistered from GCM, but still
            // registered in the server.
            Log.w(TAG, "MESSAGE: " + String.format("Could not unregister device on ChurchLink Server (%1$s)",e.getMessage()));
        }
    }

    /**
     * Sends the same data as register under the ping resource, in one attempt, with no result
     * reported.
     */
    public void ping(String token) {

        String message = getServerPingMessage(token);

        try {

            LibApplication.getInstance().getLoader().post(this.config.getGcmServerPostUrl(), message);

        } catch (IOException e) {
            // Failures are ignored.
        }
    }

    /**
     * Single attempt; the count is passed through without any check.
     */
    public void setBadgetCount(String token, int count) {

        String message = getServerSetBadgetsCountMessage(token, count);

        try {

            LibApplication.getInstance().getLoader().post(this.config.getGcmServerPostUrl(), message);

        } catch (IOException e) {
            // Failures are ignored.
        }
    }

    /**
     * Same payload shape as the set-count message but without a count value; single attempt.
     */
    public void clearBadgetCount(String token) {

        String message = getServerClearBadgetsMessage(token);

        try {

            LibApplication.getInstance().getLoader().post(this.config.getGcmServerPostUrl(), message);

        } catch (IOException e) {
            // Failures are ignored.
        }
    }
}
