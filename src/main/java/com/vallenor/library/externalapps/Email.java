package com.vallenor.library.externalapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractArea;

/**
 * The e-mail app: opens a new message for the user to finish and send.
 */
public class Email {
	private static final boolean DEBUG = false;
	private static final String TAG = Email.class.getSimpleName();

	private Email() {
	}

	/**
	 * Opens a new message in the e-mail app.
	 *
	 * @param to     the address; null leaves it for the user to fill in
	 * @param areaId the area the message is sent from, like the tag of goUrl
	 * @param area   may be null
	 */
	public static void sendEmail(LibAbstractActivity activity, String to, String subject, String body, String areaId, AbstractArea area) {
		// ACTION_SENDTO with a mailto URI is taken only by e-mail apps. Encoding keeps the "@" and
		// escapes other reserved characters of the address.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to != null ? Uri.encode(to, "@") : "")));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Without an e-mail app this is only logged, and the user sees nothing.
			Log.w(TAG, "No e-mail app (" + areaId + ")");
		}
	}
}
