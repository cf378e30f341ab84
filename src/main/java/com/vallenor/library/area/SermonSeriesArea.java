package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.fragment.sermonseries.SermonSeriesFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.StringUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One series of a sermon series app feed (type "series"), with the synthetic id
 * "appfeed/serieslist/series/&lt;appFeedId&gt;/&lt;seriesId&gt;". SermonSeriesDecoder builds it from
 * one object of the feed's series.items, registers it on the church and adds it as an entry of
 * the feed's SermonSeriesListArea, so it is both an area and an Entry; tapped in the list, it opens
 * itself. Its episodes come with it in the feed.
 */
public class SermonSeriesArea extends AbstractFeedArea<PodCast, SermonSeriesFragment> implements Entry, ClickTarget {
	private static final boolean DEBUG = false;
	private static final String TAG = SermonSeriesArea.class.getSimpleName();

	/**
	 * Extends SermonSeriesListArea's prefix with "series/". getSermonSeriesAreaIds splits ids on
	 * this exact text.
	 */
	private static final String ID_PREFIX = "appfeed/serieslist/series/";

	private final String appFeedId;
	private String summary;
	private String imageURL;
	private String squareImageUrl;
	private String videoURL;
	private boolean hasDownloadedPodcasts;

	public SermonSeriesArea(Church church, String seriesId, String appFeedId) {
		// For example, app feed "f1" and series "s9" give "appfeed/serieslist/series/f1/s9". If
		// either part contains "/", getSermonSeriesAreaIds rejects the id.
		super(church, ID_PREFIX + appFeedId + "/" + seriesId);
		this.appFeedId = appFeedId;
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
		// A limit of -1 keeps trailing empty parts. "f1/" gives ["f1", ""] and is rejected by the
		// empty check.
		final String[] ids = areaId.substring(ID_PREFIX.length()).split("/", -1);
		// Exactly two non-empty parts are accepted. "f1/s9/x" and "/s9" return null.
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
	 * The id of the app feed whose list holds the series.
	 */
	public String getAppFeedId() {
		return appFeedId;
	}

	/**
	 * A series opens as an area.
	 */
	@Override
	public GOTOITEMTYPE getGotoItemType() {
		return GOTOITEMTYPE.Area;
	}

	@Override
	public String getGotoItemId() {
		// There is no item to open inside the area, because a series opens as an area.
		return null;
	}

	@Override
	public String getAreaId() {
		return getId();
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

	/**
	 * May be null.
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * The series' bumper video; may be null.
	 */
	public String getVideoURL() {
		return videoURL;
	}

	public boolean hasVideoURL() {
		return StringUtils.isNotBlank(videoURL);
	}

	@Override
	public String getType() {
		return "series";
	}

	/**
	 * Reads one object of the feed's series.items: title, summary, imageUrl and squareImageUrl (a
	 * relative image name is resolved against the church's images), videoUrl (the bumper video)
	 * and the episodes (podcasts, see PodCast.initFromJSON), which become its entries.
	 */
	public void initFromJSON(JSONObject series) throws JSONException {
		setTitle(getText(series, "title"));
		summary = getText(series, "summary");
		imageURL = getImage(series, "imageUrl");
		squareImageUrl = getImage(series, "squareImageUrl");
		videoURL = getText(series, "videoUrl");
		// A missing or non-array "podcasts" leaves the series with no episodes.
		final JSONArray podcasts = series.optJSONArray("podcasts");
		for (int i = 0; podcasts != null && i < podcasts.length(); i++) {
			final PodCast podCast = new PodCast(getChurch());
			podCast.initFromJSON(podcasts.getJSONObject(i));
			// Set after the episode is read, so its episodes open in this series.
			podCast.setAreaId(getId());
			addEntry(podCast);
		}
	}

	private String getImage(JSONObject series, String key) {
		final String image = getText(series, key);
		return image != null ? LibApplication.getInstance().getLoader().getImageURL(getChurch(), image) : null;
	}

	/**
	 * The value, or null when it is missing, JSON null or blank.
	 */
	private static String getText(JSONObject series, String key) {
		// isNull is true for a missing key and for JSON null. Other values are turned into text,
		// so the number 5 becomes "5".
		if (series.isNull(key)) {
			return null;
		}
		final String value = series.optString(key).trim();
		return StringUtils.isNotBlank(value) ? value : null;
	}

	/**
	 * The episodes were already added by initFromJSON when the church loaded, so a load only
	 * publishes them as they are; the feed has no further pages.
	 *
	 * @return the number of episodes
	 */
	@Override
	public synchronized int loadEntries(int page) throws Exception {
		// Everything is on page 0; any later page adds nothing.
		if (page > 0) {
			return 0;
		}
		final List<PodCast> current = getEntries();
		// Before any episode is added, the entries may be null; an empty list is published
		// instead.
		return publishEntries(0, current != null ? current : Collections.<PodCast>emptyList(), getLastUpdate());
	}

	public boolean isHasDownloadedPodcasts() {
		return hasDownloadedPodcasts;
	}

	/**
	 * Whether episodes of the series are downloaded on this device; set by SermonSeriesDecoder
	 * and by the DownloadManager when a download completes or is deleted.
	 */
	public void setHasDownloadedPodcasts(boolean hasDownloadedPodcasts) {
		// A plain field with no synchronization; the last caller wins.
		this.hasDownloadedPodcasts = hasDownloadedPodcasts;
	}
}
