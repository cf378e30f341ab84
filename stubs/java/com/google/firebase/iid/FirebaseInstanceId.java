package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID, a Google service that can't be had here: no token is ever
 * issued, so the app registers with no push server.
 */
public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return null;
	}
}
