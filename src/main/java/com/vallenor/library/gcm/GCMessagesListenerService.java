/*
 * Handles incoming Firebase messages. A message that is not from a topic becomes an alert
 * notification built from its data fields, and if it has a badge field it also triggers a
 * badge-count broadcast. New tokens are passed to GCMSession for server registration.
 */
package com.vallenor.library.gcm;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.RecentEntry;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class GCMessagesListenerService extends FirebaseMessagingService {
    private static final boolean DEBUG = false;
    private static final String TAG = GCMessagesListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();

        LibApplication application = (LibApplication) getApplicationContext();

        // Topic (subscription) messages are not handled
        if (from == null || !from.startsWith("/topics/")) {

            // A missing key gives null; only summary is replaced with an empty string before the
            // notification is built.
            String churchId = data.get("orgId");
            String title = data.get("subject");
            String summary = data.get("alert");
            String imageUrl = data.get("imageUrl");
            String link = RecentEntry.decodeAppLinkUrl(data.get("webLink"));
            String sBadges = data.get("badge");

            if (summary == null) {
                summary = "";
            }

            application.getAlertsNotificationUtils().newAlertNotification(churchId, title, summary, imageUrl, link);

            if (sBadges != null) {

                // Integer.parseInt throws NumberFormatException on a non-numeric badge value, and
                // by then the notification has already been posted.
                int badges = Integer.parseInt(sBadges);

                // The count goes to the home church, not to the orgId carried in the message.
                application.newBadgeCountBroadcastMessage(application.getHomeChurchId(), badges);
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // Registers the token with the server and records it, running the backoff retries on this
        // thread.
        GCMSession.onRegisterComplete(this, s);
    }
}
