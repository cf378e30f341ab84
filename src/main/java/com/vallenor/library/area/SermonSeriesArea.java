package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.StringUtils;

import java.util.Collections;

import org.json.JSONObject;

/**
 * One series of a sermon series app feed (type "series"), with the synthetic id
 * "appfeed/serieslist/series/&lt;appFeedId&gt;/&lt;seriesId&gt;". SermonSeriesDecoder builds it from
 * one object of the feed's series.items, registers it on the church and adds it as an entry of
 * the feed's SermonSeriesListArea, so it is both an area and an Entry.
 * <p>
 * The series' episodes are not part of this build yet: the entries are RecentEntry for now and a
 * load leaves the series empty.
 */
public class SermonSeriesArea extends AbstractBasicFeedArea<RecentEntry> implements Entry {
	private static final boolean DEBUG = false;
	private static final String TAG = SermonSeriesArea.class.getSimpleName();

	private static final String ID_PREFIX = "appfeed/serieslist/series/";

	private String summary;
	private String imageURL;
	private String squareImageUrl;
	private boolean hasDownloadedPodcasts;

	public SermonSeriesArea(Church church, String seriesId, String appFeedId) {
		super(church, ID_PREFIX + appFeedId + "/" + seriesId);
		// Built from a feed, not from an <a> element: it is not a drawer row either.
		setFirstLevelMenu(false);
	}

	/**
	 * Splits the id of a series area into its app feed id and series id.
	 *
	 * @return {appFeedId, seriesId}, or null when the id is not a series area id
	 */
	public static String[] getSermonSeriesAreaIds(String areaId) {
		if (areaId == null || !areaId.startsWith(ID_PREFIX)) {
			return null;
		}
		final String[] ids = areaId.substring(ID_PREFIX.length()).split("/", -1);
		if (ids.length != 2 || ids[0].isEmpty() || ids[1].isEmpty()) {
			return null;
		}
		return ids;
	}

	/**
	 * The arguments that open the series: its church and its own area id.
	 */
	@Override
	public Bundle getArguments() {
		final Bundle arguments = new Bundle();
		arguments.putString("com.vallenor.XTRA_CHURCH_ID", getChurch().getId());
		arguments.putString("com.vallenor.XTRA_AREA_ID", getId());
		return arguments;
	}

	/**
	 * The series image; null when the feed gave none.
	 */
	@Override
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * The series' square image; null when the feed gave none.
	 */
	public String getSquareImageUrl() {
		return squareImageUrl;
	}

	@Override
	public String getType() {
		return "series";
	}

	/**
	 * Reads one object of the feed's series.items: title, summary, imageUrl and squareImageUrl (a
	 * relative image name is resolved against the church's images).
	 */
	public void initFromJSON(JSONObject series) {
		setTitle(getText(series, "title"));
		summary = getText(series, "summary");
		final String image = getText(series, "imageUrl");
		imageURL = image != null ? LibApplication.getInstance().getLoader().getImageURL(getChurch(), image) : null;
		final String squareImage = getText(series, "squareImageUrl");
		squareImageUrl = squareImage != null ? LibApplication.getInstance().getLoader().getImageURL(getChurch(), squareImage) : null;
	}

	/**
	 * The value, or null when it is missing, JSON null or blank.
	 */
	private static String getText(JSONObject series, String key) {
		if (series.isNull(key)) {
			return null;
		}
		final String value = series.optString(key).trim();
		return StringUtils.isNotBlank(value) ? value : null;
	}

	/**
	 * The series has no episodes in this build, so a load publishes an empty list.
	 */
	@Override
	public int loadEntries(int page) throws Exception {
		if (page > 0) {
			return 0;
		}
		return publishEntries(0, Collections.<RecentEntry>emptyList(), null);
	}

	/**
	 * Whether episodes of the series are downloaded on this device; set by SermonSeriesDecoder.
	 */
	public void setHasDownloadedPodcasts(boolean hasDownloadedPodcasts) {
		this.hasDownloadedPodcasts = hasDownloadedPodcasts;
	}
}
