package com.vallenor.library.externalapps;

import com.vallenor.library.model.Church;

/**
 * The YouVersion Bible app, which the Bible area's menu opens: the church's own link into it where
 * its app URL schemes have one (a "youversion:" scheme, e.g. a reading plan), else the app itself.
 */
public class YouVersionBibleApp extends ExternalApp {
	private static final boolean DEBUG = false;
	private static final String TAG = YouVersionBibleApp.class.getSimpleName();

	private static final String SCHEME = "youversion:";
	private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.sirma.mobile.bible.android";

	private YouVersionBibleApp(Church church) {
		super(church, "YouVersion Bible", SCHEME + "//", PLAY_STORE_URL);
	}

	public static ExternalApp getExternalApp(Church church) {
		for (ExternalApp app : church.getExternalApps()) {
			// The first matching app wins, in the order the church lists them.
			if (app.getScheme().startsWith(SCHEME)) {
				return app;
			}
		}
		return new YouVersionBibleApp(church);
	}
}
