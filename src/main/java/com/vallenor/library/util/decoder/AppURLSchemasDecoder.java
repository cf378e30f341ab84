/*
 * Fetches a URL-scheme JSON document through the loader and copies it onto the church. It first
 * sets the optional default button titles and failure message, then adds one ExternalApp per entry
 * of the schemes array. Unlike the feed decoders, it passes false as the loader's second argument.
 * Any error aborts the rest of the run through the single outer catch.
 */
package com.vallenor.library.util.decoder;

import com.vallenor.library.LibApplication;
import com.vallenor.library.externalapps.ExternalApp;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.IOUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppURLSchemasDecoder implements Runnable {

    private static final boolean DEBUG = false;

    private final String TAG = ChurchDecoder.class.getSimpleName();

    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    private final String url;
    private final LibApplication mContext = LibApplication.getInstance();


    public AppURLSchemasDecoder(IOUtils loader, ExecutorService xs, Church church, String url) {
        this.loader = loader;
        this.xs = xs;
        this.church = church;
        this.url = url;
    }


    @Override
    public void run() {
        try {
            final String jsonString =
                    loader.getCachedString(url, false);
            if (jsonString != null) {
                final JSONObject jsonRoot = new JSONObject(jsonString);
                final JSONObject defSchemeValuesObj = jsonRoot.optJSONObject("defaultSchemeValues");
                if (defSchemeValuesObj != null) {
                    // All three keys are read with getString, so a missing key leaves the setters
                    // already called in place and skips the remaining defaults and the whole
                    // schemes array.
                    church.setDefaultCloseBtnTitle(defSchemeValuesObj.getString("closeBtnTitle"));
                    church.setDefaultDownloadBtnTitle(defSchemeValuesObj.getString("downloadBtnTitle"));
                    church.setDefaultFailureInstructionsMessage(defSchemeValuesObj.getString("failureInstructionsMessage"));
                }
                final JSONArray schemesArray = jsonRoot.optJSONArray("schemes");
                if (schemesArray != null && schemesArray.length() > 0) {
                    JSONObject extAppObj;
                    for (int i = 0; i < schemesArray.length(); i++) {
                        extAppObj = schemesArray.getJSONObject(i);
                        // Entries for which parseJSON returns null are dropped, and the others are
                        // added in array order.
                        final ExternalApp extApp = ExternalApp.parseJSON(church, extAppObj);
                        if (extApp != null) {
                            church.addExternalApp(extApp);
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
