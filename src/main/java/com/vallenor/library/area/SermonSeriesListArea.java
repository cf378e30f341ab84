package com.vallenor.library.area;

import com.vallenor.library.fragment.sermonseries.SermonSeriesListFragment;
import com.vallenor.library.model.Church;

import java.util.Collections;
import java.util.List;

/**
 * The series of one sermon series app feed (type "serieslist"), with the id
 * "appfeed/serieslist/&lt;appFeedId&gt;". The church XML may name it in an &lt;a&gt; element, which
 * gives its title, icon, drawer row and list style; else SermonSeriesDecoder builds it from the
 * feed's feedSettings and registers it on the church. The decoder fills it with one
 * SermonSeriesArea per series through addEntry.
 */
public class SermonSeriesListArea extends AbstractStylableFeedArea<SermonSeriesArea, SermonSeriesListFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = SermonSeriesListArea.class.getSimpleName();

	/**
	 * Series area ids also start with this prefix, e.g. "appfeed/serieslist/series/f1/s9".
	 */
	private static final String ID_PREFIX = "appfeed/serieslist/";

	private String appFeedId;

	public SermonSeriesListArea(Church church, String id) {
		super(church, id);
		// The decoder finds the list of its feed by the feed id that the area's id carries.
		if (id.startsWith(ID_PREFIX)) {
			// For example, "appfeed/serieslist/f1" gives "f1". An id without the prefix leaves
			// appFeedId null until setAppFeedId is called.
			appFeedId = id.substring(ID_PREFIX.length());
		}
		// Without an <a> element it has no title: it is not a drawer row.
		setFirstLevelMenu(false);
	}

	/**
	 * The id of the app feed the series come from, as given by the feed's feedSettings.
	 */
	public String getAppFeedId() {
		return appFeedId;
	}

	@Override
	public String getType() {
		return "serieslist";
	}

	/**
	 * The series were already added by SermonSeriesDecoder when the church loaded, so a load only
	 * publishes them as they are; the feed has no further pages.
	 *
	 * @return the number of series
	 */
	@Override
	public synchronized int loadEntries(int page) throws Exception {
		// Everything is on page 0; any later page adds nothing.
		if (page > 0) {
			return 0;
		}
		final List<SermonSeriesArea> current = getEntries();
		// Before any series is added, the entries may be null; an empty list is published instead.
		return publishEntries(0, current != null ? current : Collections.<SermonSeriesArea>emptyList(), getLastUpdate());
	}

	public void setAppFeedId(String appFeedId) {
		// Replaces the id taken from the area id, whatever that id was.
		this.appFeedId = appFeedId;
	}
}
