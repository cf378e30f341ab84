package com.vallenor.library.area;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An area that shows a list of entries loaded from a feed. Entries are loaded off the main
 * thread by loadEntries(page) (AreaViewModel), so a load builds a new list and publishes it in
 * one step; readers never see a list being filled. Publishing, addEntry and clearEntries are
 * synchronized so that one change does not lose another.
 */
public abstract class AbstractBasicFeedArea<I extends Entry> extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = AbstractBasicFeedArea.class.getSimpleName();

	/**
	 * Makes the entry of one element of a feed.
	 */
	protected interface EntryReader<E> {
		/**
		 * @param index the element's place among the feed's elements of its name, from 0
		 */
		E read(Element element, int index);
	}

	/**
	 * volatile so that a list published on a loader thread is seen whole by the main thread. A
	 * published list is never changed afterwards; every change builds a new one.
	 */
	private volatile List<I> entries;
	private volatile Date lastUpdate;
	private volatile boolean loaded;

	protected AbstractBasicFeedArea(Church church, String id) {
		super(church, id);
	}

	/**
	 * Loads one page of entries: page 0 replaces the entries, a later page adds to them. Runs
	 * off the main thread; afterwards isLoaded() is true.
	 *
	 * @return the number of entries the page brought
	 */
	public abstract int loadEntries(int page) throws Exception;

	/**
	 * Adds one entry built elsewhere (e.g. by a decoder), replacing an entry with the same id.
	 * Like a load, it publishes a new list; it does not mark the area loaded.
	 */
	public synchronized void addEntry(I entry) {
		final List<I> current = entries;
		// Changes go to a copy, so a reader still holding the old list is not disturbed.
		final List<I> next = current != null ? new ArrayList<>(current) : new ArrayList<I>();
		final String id = entry.getId();
		for (int i = 0; i < next.size(); i++) {
			// An entry with a null id never matches and is always appended.
			if (id != null && id.equals(next.get(i).getId())) {
				next.set(i, entry);
				entries = next;
				return;
			}
		}
		next.add(entry);
		entries = next;
	}

	/**
	 * Loads the first page on a thread of its own, e.g. for a badge that counts the entries.
	 */
	public void loadEntriesAsync() {
		// A plain thread with no cancelling; a failure is only logged.
		new Thread(() -> {
			try {
				loadEntries(0);
			} catch (Exception e) {
				Log.w(TAG, "loadEntriesAsync() " + getId(), e);
			}
		}).start();
	}

	/**
	 * Drops the entries (e.g. a user's data on logout), so the next selection loads them again.
	 */
	public synchronized void clearEntries() {
		entries = null;
		lastUpdate = null;
		loaded = false;
	}

	/**
	 * The entries, null until the first load or addEntry.
	 */
	public List<I> getEntries() {
		return entries;
	}

	public int getEntriesCount() {
		// Read once into a local, so the size belongs to one list even if a load publishes
		// meanwhile.
		final List<I> current = entries;
		return current != null ? current.size() : 0;
	}

	public I getEntry(int position) {
		// Throws while entries is null; callers stay below getEntriesCount().
		return entries.get(position);
	}

	/**
	 * The entry with that id, or null.
	 */
	public I getEntryById(String id) {
		final List<I> current = entries;
		if (current != null && id != null) {
			for (I entry : current) {
				if (id.equals(entry.getId())) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * When the feed last changed, as the feed says; may be null.
	 */
	public Date getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * True only for the home area, whose refresh reloads the whole church first.
	 */
	public boolean isHomeArea() {
		return false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * The root element of the XML feed at the url, from the cache when offline.
	 */
	protected static Element loadFeed(String url) throws Exception {
		final InputStream is = LibApplication.getInstance().getLoader().getCachedInputStream(url, true);
		if (is == null) {
			throw new IOException("No feed at " + url);
		}
		try {
			return IOUtils.getXMLFromStream(is).getDocumentElement();
		} finally {
			// The stream is closed even when parsing throws.
			is.close();
		}
	}

	/**
	 * The address of the area's own feed (default_church_area_url).
	 */
	protected String getAreaFeedUrl() {
		return LibApplication.getInstance().getString(R.string.default_church_area_url, getChurch().getId(), getId());
	}

	/**
	 * Reads a feed &lt;item&gt; into the entry; an entry that names no area opens in this one, the
	 * area that lists it.
	 */
	protected <E extends RecentEntry> E readItem(E entry, Element item) {
		entry.initFromXML(item);
		if (StringUtils.isBlank(entry.getAreaId())) {
			entry.setAreaId(getId());
		}
		return entry;
	}

	/**
	 * The feed's "updated" date, or null when it has none or it can't be read.
	 */
	protected static Date getFeedUpdated(Element root) {
		final String updated = XMLUtils.getFromXML(root.getAttribute("updated")).trim();
		if (StringUtils.isNotBlank(updated)) {
			try {
				return ISO8601DateParser.parse(updated);
			} catch (Exception e) {
				Log.w(TAG, "bad updated date: " + updated);
			}
		}
		return null;
	}

	/**
	 * Publishes a loaded feed as the page: an entry for each element named tag, in the feed's
	 * order, made by the reader, with the feed's "updated" date.
	 *
	 * @return the number of entries added
	 */
	protected int publishFeedEntries(int page, Element root, String tag, EntryReader<I> reader) {
		final List<I> pageEntries = new ArrayList<>();
		final NodeList elements = root.getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++) {
			// getElementsByTagName matches at any depth in document order. The reader must not
			// return null, because a later page calls getId() on every entry.
			pageEntries.add(reader.read((Element) elements.item(i), i));
		}
		return publishEntries(page, pageEntries, getFeedUpdated(root));
	}

	/**
	 * Publishes a loaded page. Page 0 replaces the entries; a later page adds the entries whose
	 * ids are not there yet.
	 *
	 * @return the number of entries added
	 */
	protected synchronized int publishEntries(int page, List<I> pageEntries, Date pageLastUpdate) {
		final List<I> current = entries;
		final List<I> next;
		int added;
		// A later page that arrives before any list exists is taken whole, as page 0 would be.
		if (page <= 0 || current == null) {
			next = new ArrayList<>(pageEntries);
			added = next.size();
			// Only a replacing page sets lastUpdate; later pages keep the first page's date.
			lastUpdate = pageLastUpdate;
		} else {
			next = new ArrayList<>(current);
			added = 0;
			final Set<String> ids = new HashSet<>();
			for (I entry : current) {
				ids.add(entry.getId());
			}
			for (I entry : pageEntries) {
				// Repeated ids within a page are also added once. For example, current a,b,c plus
				// page c,d,d gives a,b,c,d with 1 added.
				if (ids.add(entry.getId())) {
					next.add(entry);
					added++;
				}
			}
		}
		entries = next;
		// Set even for an empty page, so an empty feed counts as loaded.
		loaded = true;
		return added;
	}
}
