package com.vallenor.library.area;

import com.vallenor.library.model.Church;

import java.util.Collections;
import java.util.List;

/**
 * The series of one sermon series app feed (type "serieslist"), with the synthetic id
 * "appfeed/serieslist/&lt;appFeedId&gt;". It has no &lt;a&gt; element: SermonSeriesDecoder builds it
 * from the feed's feedSettings, registers it on the church and fills it with one
 * SermonSeriesArea per series through addEntry.
 */
public class SermonSeriesListArea extends AbstractBasicFeedArea<SermonSeriesArea> {
	private static final boolean DEBUG = false;
	private static final String TAG = SermonSeriesListArea.class.getSimpleName();

	private String appFeedId;

	public SermonSeriesListArea(Church church, String id) {
		super(church, id);
		// Built from a feed, not from an <a> element: it is not a drawer row either.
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
		if (page > 0) {
			return 0;
		}
		final List<SermonSeriesArea> current = getEntries();
		return publishEntries(0, current != null ? current : Collections.<SermonSeriesArea>emptyList(), getLastUpdate());
	}

	public void setAppFeedId(String appFeedId) {
		this.appFeedId = appFeedId;
	}
}
