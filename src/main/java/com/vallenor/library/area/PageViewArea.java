package com.vallenor.library.area;

import com.vallenor.library.model.Church;

/**
 * A web page of the church shown inside the app under the area's banner (type "pageview"):
 * PageViewFragment loads the link area's url, and its "app://&lt;area id&gt;" links open areas.
 */
public class PageViewArea extends LinkArea {
	private static final boolean DEBUG = false;
	private static final String TAG = PageViewArea.class.getSimpleName();

	/**
	 * Everything except the type comes from LinkArea, including the url the fragment loads.
	 */
	public PageViewArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "pageview";
	}
}
