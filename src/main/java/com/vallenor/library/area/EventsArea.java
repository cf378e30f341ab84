package com.vallenor.library.area;

import android.content.Context;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.events.EventsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The church's events (type "event"), read from the area's feed, laid out like the recent feed:
 * &lt;events updated="..."&gt;&lt;item id title date imageUrl address latitude longitude
 * registrationUrl .../&gt;&lt;/events&gt;. Besides the list style, the &lt;a&gt; element says whether
 * list rows show the event's image (showThumbnails) or a month and day block.
 */
public class EventsArea extends AbstractStylableFeedArea<Event, EventsFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = EventsArea.class.getSimpleName();

	private boolean showThumbnails;

	public EventsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "event";
	}

	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		showThumbnails = a != null && "true".equalsIgnoreCase(a.getAttribute("showThumbnails").trim());
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		final Element root = loadFeed(LibApplication.getInstance().getString(R.string.default_church_area_url, church.getId(), getId()));
		final List<Event> events = new ArrayList<>();
		final NodeList items = root.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			final Event event = new Event(church);
			event.initFromXML((Element) items.item(i));
			// An event opens in the area that lists it.
			if (StringUtils.isBlank(event.getAreaId())) {
				event.setAreaId(getId());
			}
			events.add(event);
		}
		return publishEntries(page, events, getFeedUpdated(root));
	}

	/**
	 * The start as the list rows and the detail show it, e.g. "Jun 1, 2024, 12:00 PM"; empty
	 * without a start.
	 */
	public String formatEventStartDate(Context context, Event event) {
		return DateUtils.formatMediumDateTime(context, event.getStart());
	}

	public boolean showThumbnails() {
		return showThumbnails;
	}
}
