/*
 * Fetches a live-streams JSON document through the loader. It adds one LiveStreamChat per entry of
 * the livestreams array to the church, each decoded into a new instance bound to that church. An
 * entry that fails to decode is skipped on its own, while a load or root parse failure ends the
 * run.
 */
package com.vallenor.library.util.decoder;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.LiveStreamChat;
import com.vallenor.library.util.IOUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveStreamsDecoder implements Runnable {

    private static final boolean DEBUG = false;

    private final String TAG = ChurchDecoder.class.getSimpleName();

    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    private final String url;
    private final LibApplication mContext = LibApplication.getInstance();


    public LiveStreamsDecoder(IOUtils loader, ExecutorService xs, Church church, String url) {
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
                final JSONObject jsonRoot = new JSONObject(jsonString);
                final JSONArray liveStreamsArray = jsonRoot.optJSONArray("livestreams");

                JSONObject liveStreamObj;
                LiveStreamChat liveStream;
                // Streams are added to the church in the order of the array.
                for (int i = 0; i < liveStreamsArray.length(); i++) {
                    liveStreamObj = liveStreamsArray.getJSONObject(i);
                    try {
                        // The object returned by decodeFromJSON is what gets added, so a throw
                        // here leaves the church unchanged for this entry.
                        liveStream = new LiveStreamChat(church).decodeFromJSON(liveStreamObj);
                        church.addLiveStream(liveStream);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
