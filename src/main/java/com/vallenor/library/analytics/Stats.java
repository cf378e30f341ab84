package com.vallenor.library.analytics;

import android.util.Log;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;

/**
 * Stand-in for the analytics service, which can't be had here: it records each event in the log only.
 */
public class Stats {
	private static final String TAG = "Stats";

	public static void logArea(Church church, AbstractArea area) {
		// A missing church, area or item is written as "null", so every line keeps the same
		// slash-separated shape.
		Log.i(TAG, "area " + (church != null ? church.getId() : null) + "/" + (area != null ? area.getId() : null));
	}

	public static void logItem(Church church, AbstractArea area, Entry item) {
		Log.i(TAG, "item " + (church != null ? church.getId() : null) + "/" + (area != null ? area.getId() : null)
				+ "/" + (item != null ? item.getId() : null));
	}

	public static void logError(String category, String message, Exception e) {
		// The exception goes to the log with its stack trace.
		Log.w(TAG, category + ": " + message, e);
	}
}
