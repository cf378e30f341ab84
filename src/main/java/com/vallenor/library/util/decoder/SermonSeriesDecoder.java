/*
 * Fetches one sermon-series feed through the loader and turns it into areas on the church. First
 * comes a series-list area keyed by the feed id from feedSettings, reused if the church already
 * has it and otherwise created and registered. Then comes one series area for each item with a
 * non-empty id. Each series is added both as an entry of the list and as an area of its own,
 * hidden from the More menu and list like the list itself.
 */
package com.vallenor.library.util.decoder;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.downloadManager.DownloadManager;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.IOUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class SermonSeriesDecoder implements Runnable {

    private static final boolean DEBUG = false;

    private final String TAG = ChurchDecoder.class.getSimpleName();

    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    private final String url;
    private final LibApplication mContext = LibApplication.getInstance();


    public SermonSeriesDecoder(IOUtils loader, ExecutorService xs, Church church, String url) {
        this.loader = loader;
        this.xs = xs;
        this.church = church;
        this.url = url;
    }


    @Override
    public void run() {
        try {
            final String jsonString =
                    loader.getCachedString(url, true);

            if (jsonString != null) {
                // Stays empty when feedSettings is missing, but the list then stays null and no
                // series are decoded.
                String sermonSeriesFeedId = "";
                SermonSeriesListArea sermonSeriesList = null;
                final JSONObject jsonRoot = new JSONObject(jsonString);
                final JSONObject feedSettings = jsonRoot.optJSONObject("feedSettings");
                if (feedSettings != null) {
                    sermonSeriesFeedId = feedSettings.optString("id");
                    // Looking up the list first means a feed whose list the church already holds
                    // adds its series to that area instead of creating and registering a new one.
                    sermonSeriesList = church.getSermonSeriesListArea(sermonSeriesFeedId);
                    if (sermonSeriesList == null) {
                        // The area id is built from the feed id, so feed id abc gives
                        // appfeed/serieslist/abc.
                        sermonSeriesList = new SermonSeriesListArea(
                                church, "appfeed/serieslist/" + sermonSeriesFeedId);
                        sermonSeriesList.setAppFeedId(sermonSeriesFeedId);
                        // Hidden from the More menu and the More list.
                        sermonSeriesList.setShowInMoreMenu(false);
                        sermonSeriesList.setShowInMoreList(false);
                        church.addArea(sermonSeriesList, -1);
                    }
                } else {
                    Log.w(TAG, "SermonSeriesDecoder() sermonSEriesList JSON without feedSettings object. Url: " + url);
                }

                if (sermonSeriesList != null) {
                    final JSONObject seriesList = jsonRoot.optJSONObject("series");
                    if (seriesList != null) {
                        // This inner catch stops the remaining items after a failing one, but
                        // entries and areas added before it stay on the church.
                        try  {
                            final JSONArray seriesArray = seriesList.optJSONArray("items");
                            if (seriesArray != null) {
                                SermonSeriesArea sermonSeries;
                                // The download manager is fetched once and reused for every item
                                // in the loop.
                                DownloadManager downloadManager = LibApplication.getInstance().getDownloadManager();
                                JSONObject serieObj;
                                String serieId;
                                for (int i = 0; i < seriesArray.length(); i++) {
                                    serieObj = seriesArray.getJSONObject(i);
                                    serieId = serieObj.optString("id");
                                    // optString yields an empty string for a missing id, so items
                                    // without an id are skipped.
                                    if (serieId.length() > 0) {
                                        // After registration, the downloaded-podcasts flag is set
                                        // true only when the download manager's count for this
                                        // church and series id is above zero, so one downloaded
                                        // episode is enough.
                                        sermonSeries = new SermonSeriesArea(
                                                church, serieId,
                                                sermonSeriesFeedId);
                                        sermonSeries.initFromJSON(serieObj);
                                        // Hidden from the More menu and the More list.
                                        sermonSeries.setShowInMoreMenu(false);
                                        sermonSeries.setShowInMoreList(false);
                                        sermonSeriesList.addEntry(sermonSeries);

                                        // Now, register the Series as an area in the church.
                                        church.addArea(sermonSeries, -1);

                                        // Check if the sermon series has any downloaded episodes.
                                        sermonSeries.setHasDownloadedPodcasts(downloadManager.countDownloadedItemsInAreaByStatus(
                                                church.getId(), sermonSeries.getId()) > 0);
                                    }
                                }
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
