package com.vallenor.library.externalapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

import org.json.JSONObject;

/**
 * Another app that a church links to by its URL scheme (e.g. a Bible app). AppURLSchemasDecoder
 * reads one from each object of the "schemes" array of the church's app URL schemes JSON:
 * <pre>
 * {"name": "...", "scheme": "app://...", "playStoreUrl": "https://play.google.com/..."}
 * </pre>
 * (the feed's key names are not known; these are this build's). When the app is not installed,
 * its store page is offered with the church's default button titles and message, else the app's own.
 */
public class ExternalApp {
	private static final boolean DEBUG = false;
	private static final String TAG = ExternalApp.class.getSimpleName();

	private final Church church;
	private final String name;
	private final String scheme;
	private final String playStoreUrl;

	protected ExternalApp(Church church, String name, String scheme, String playStoreUrl) {
		this.church = church;
		this.name = name;
		this.scheme = scheme;
		this.playStoreUrl = playStoreUrl;
	}

	/**
	 * The app of one "schemes" object, or null when it names no scheme.
	 */
	public static ExternalApp parseJSON(Church church, JSONObject scheme) {
		final String url = getText(scheme, "scheme");
		// Callers get null for such an object and must skip it.
		if (url == null) {
			Log.w(TAG, "parseJSON() skipping an app without a scheme: " + scheme);
			return null;
		}
		// The name and the store URL may be null.
		final ExternalApp app = new ExternalApp(church, getText(scheme, "name"), url, getText(scheme, "playStoreUrl"));
		if (DEBUG) {
			Log.d(TAG, "parseJSON() " + app.name + ": " + app.scheme);
		}
		return app;
	}

	public String getScheme() {
		return scheme;
	}

	/**
	 * Opens the app at its scheme; when no app takes it, offers its store page.
	 */
	public void openApp(LibAbstractActivity activity) {
		try {
			// The scheme is never null here: parseJSON rejects objects without one.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
		} catch (ActivityNotFoundException e) {
			if (DEBUG) {
				Log.d(TAG, "openApp() " + name + " is not installed");
			}
			// Each church text is used when it is not blank, else the app's own string.
			final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
					.setTitle(name)
					.setMessage(StringUtils.isNotBlank(church.getDefaultFailureInstructionsMessage())
							? church.getDefaultFailureInstructionsMessage() : activity.getString(R.string.external_app_not_installed))
					.setNegativeButton(StringUtils.isNotBlank(church.getDefaultCloseBtnTitle())
							? church.getDefaultCloseBtnTitle() : activity.getString(R.string.menu_close), null);
			// Without a store URL the dialog has only its close button.
			if (playStoreUrl != null) {
				builder.setPositiveButton(StringUtils.isNotBlank(church.getDefaultDownloadBtnTitle())
						? church.getDefaultDownloadBtnTitle() : activity.getString(R.string.external_app_download),
						(dialog, which) -> activity.goUrl(playStoreUrl, null));
			}
			activity.showDialog(builder);
		}
	}

	/**
	 * The value, or null when it is missing, JSON null or blank.
	 */
	private static String getText(JSONObject scheme, String key) {
		// isNull covers both a missing key and a JSON null.
		if (scheme.isNull(key)) {
			return null;
		}
		final String value = scheme.optString(key).trim();
		// A whitespace-only value counts as missing. Values are returned trimmed.
		return StringUtils.isNotBlank(value) ? value : null;
	}
}
