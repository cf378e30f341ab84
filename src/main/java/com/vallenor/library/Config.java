package com.vallenor.library;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Server endpoints of the app, filled from the settings document by IOUtils.loadSettings.
 */
public class Config {
	private String baseUrl = "";
	private String infoUrl = "";
	/**
	 * Empty rather than null until the settings set it.
	 */
	private String[] searchBackgrounds = new String[0];

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public void setSearchBackgrounds(String[] searchBackgrounds) {
		this.searchBackgrounds = searchBackgrounds;
	}

	/**
	 * The info URL template holds a %1$s placeholder for the church id.
	 */
	public String getChurchInfoUrl(String churchId) {
		// Before the settings are read the template is empty, so the result is "" whatever the
		// church id.
		return String.format(infoUrl, churchId);
	}

	/**
	 * Form POST target of the push server messages.
	 */
	public String getGcmServerPostUrl() {
		return baseUrl + "push";
	}

	/**
	 * The church's prayer wall feed (PrayerWallArea).
	 */
	public String getPrayerWallPostsUrl(String orgId) {
		// For orgId "42" this gives baseUrl + "prayerwall/42/posts".
		return baseUrl + "prayerwall/" + orgId + "/posts";
	}

	public String getPrayerWallCreatePostUrl() {
		return baseUrl + "prayerwall/posts";
	}

	public String getPrayerWallCreateCommentPostUrl(String orgId, String prayRequestId) {
		return baseUrl + "prayerwall/" + orgId + "/posts/" + prayRequestId + "/comments";
	}

	public String getPrayerWallCommitToPrayPostUrl(String prayRequestId) {
		return baseUrl + "prayerwall/posts/" + prayRequestId + "/pray";
	}

	/**
	 * Current window width in pixels, read again on every call so rotation is picked up.
	 */
	public static int getBannerViewWidth(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
}
