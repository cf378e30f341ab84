package com.vallenor.library.area;

import android.content.Context;

import com.vallenor.library.fragment.events.EventsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.DateUtils;

import org.w3c.dom.Element;

/**
 * The church's events (type "event"), read from the area's feed, laid out like the recent feed:
 * &lt;events updated="..."&gt;&lt;item id title date imageUrl address latitude longitude
 * registrationUrl .../&gt;&lt;/events&gt;. Besides the list style, the &lt;a&gt; element says whether
 * list rows show the event's image (showThumbnails) or a month and day block.
 */
public class EventsArea extends AbstractStylableFeedArea<Event, EventsFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = EventsArea.class.getSimpleName();

	public EventsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "event";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		// The church is read once and given to every Event built from the feed.
		final Church church = getChurch();
		final Element root = loadFeed(getAreaFeedUrl());
		// The page number is not added to the URL, so each page fetches the whole area feed.
		return publishFeedEntries(page, root, "item", (item, i) -> readItem(new Event(church), item));
	}

	/**
	 * The start as the list rows and the detail show it, e.g. "Jun 1, 2024, 12:00 PM"; empty
	 * without a start.
	 */
	public String formatEventStartDate(Context context, Event event) {
		return DateUtils.formatMediumDateTime(context, event.getStart());
	}
}
