package com.vallenor.library.area;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.newsfeed.NewsFeedFragment;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.model.Video;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The church's home area (type "home"): the news feed of recent events, videos, prayer requests
 * and blog posts, read from the church's "recent" feed:
 * <pre>
 * &lt;recent updated="..."&gt;&lt;item type="event|video|prayerwall|blog" id areaId title date .../&gt;&lt;/recent&gt;
 * </pre>
 * Page 0 is the feed URL itself; page N is fetched with "?page=N".
 */
public class HomeArea extends AbstractFeedArea<RecentEntry, NewsFeedFragment> implements AbstractArea.SupportsLoadMore {
	private static final boolean DEBUG = false;
	private static final String TAG = HomeArea.class.getSimpleName();

	public HomeArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "home";
	}

	@Override
	public boolean isHomeArea() {
		return true;
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final LibApplication app = LibApplication.getInstance();
		final Church church = getChurch();
		String url = app.getString(R.string.default_church_recent_url, church.getId());
		if (page > 0) {
			// Uses '&' when the configured URL already has a query: ".../recent?lang=en" becomes
			// ".../recent?lang=en&page=2".
			url += (url.contains("?") ? "&" : "?") + "page=" + page;
		}

		final Element root = loadFeed(url);
		final Date updated = getFeedUpdated(root);

		final List<RecentEntry> pageEntries = new ArrayList<>();
		// getElementsByTagName searches all descendants, so item elements at any depth under the
		// root are read.
		final NodeList items = root.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			final Element item = (Element) items.item(i);
			final RecentEntry entry = createEntry(church, item.getAttribute("type").trim());
			// Types this switch does not know are skipped without a log, so the feed can carry
			// types the news feed does not show.
			if (entry == null) {
				continue;
			}
			// A bad item is logged and skipped instead of failing the whole page.
			try {
				entry.initFromXML(item);
			} catch (Exception e) {
				Log.w(TAG, "loadEntries() skipping a bad item " + item.getAttribute("id"), e);
				continue;
			}
			// Each row shows its area's icon and title, so an item whose area the church does not
			// have is left out.
			if (church.getAreaById(entry.getAreaId()) == null) {
				Log.w(TAG, "loadEntries() skipping item " + entry.getId() + " of unknown area " + entry.getAreaId());
				continue;
			}
			pageEntries.add(entry);
		}

		// Only the kept entries are published, so the result can be smaller than the feed's item
		// count.
		final int added = publishEntries(page, pageEntries, updated);
		if (DEBUG) {
			Log.d(TAG, "loadEntries() page " + page + ": " + added + " new of " + pageEntries.size());
		}
		return added;
	}

	/**
	 * A new entry of the model class for the item type, or null for types the feed does not show.
	 */
	private static RecentEntry createEntry(Church church, String type) {
		// The type text is trimmed but matched case-sensitively, so "Event" is skipped.
		switch (type) {
			case "event":
				return new Event(church);
			case "video":
				return new Video(church);
			case "prayerwall":
				return new PrayRequest(church);
			case "blog":
				return new BlogEntry(church);
			default:
				return null;
		}
	}
}
