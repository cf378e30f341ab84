package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service, a Google service that can't be had here. The
 * messaging host (the start example, or a test) creates the app's subclass and hands it what the
 * push sender would: a new token (onNewToken) and messages (onMessageReceived).
 */
public abstract class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
