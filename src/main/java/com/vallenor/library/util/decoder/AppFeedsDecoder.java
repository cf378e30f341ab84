/*
 * Fetches a feeds JSON document through the loader. For each feed whose default area type is
 * "podcast", it submits a SermonSeriesDecoder for that feed's URL to the same executor, so series
 * parsing runs as separate tasks. An entry missing a required key is skipped without stopping the
 * remaining entries.
 */
package com.vallenor.library.util.decoder;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.IOUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFeedsDecoder implements Runnable {

    private static final boolean DEBUG = false;

    private final String TAG = ChurchDecoder.class.getSimpleName();

    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    private final String url;
    private final LibApplication mContext = LibApplication.getInstance();


    public AppFeedsDecoder(IOUtils loader, ExecutorService xs, Church church, String url) {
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
            // A null result means nothing was loaded, so the run ends without touching the church
            // or the executor.
            if (jsonString != null) {
                final JSONObject jsonRoot = new JSONObject(jsonString);
                final JSONArray feedsArray = jsonRoot.optJSONArray("feeds");
                if (feedsArray != null) {
                    JSONObject feedObj;
                    String feedUrl, defaultAreaType;
                    for (int i = 0; i < feedsArray.length(); i++) {
                        feedObj = feedsArray.getJSONObject(i);
                        // This per-entry catch confines a missing feedUrl, defaultAreaType or
                        // displayType to that one feed.
                        try {
                            feedUrl = feedObj.getString("feedUrl");
                            defaultAreaType = feedObj.getString("defaultAreaType");
                            // A feed without a display type is skipped.
                            feedObj.getString("displayType");
                            if ("podcast".equals(defaultAreaType)) {
                                // The child decoder gets the same loader, executor and church, so
                                // its areas are added to the same Church object.
                                xs.submit(new SermonSeriesDecoder(loader, xs, church, feedUrl));
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
