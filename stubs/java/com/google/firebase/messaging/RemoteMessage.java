package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message (see FirebaseMessagingService): who sent it (a
 * topic's name starts with "/topics/") and its data payload.
 */
public class RemoteMessage {
	private final String from;
	private final Map<String, String> data;

	public RemoteMessage(String from, Map<String, String> data) {
		this.from = from;
		this.data = Collections.unmodifiableMap(new HashMap<>(data));
	}

	public String getFrom() {
		return from;
	}

	public Map<String, String> getData() {
		return data;
	}
}
