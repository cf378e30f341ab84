/*
 * Loads a slide-out menu JSON document and fills the church with tutorial labels and tutorial
 * cards. It calls initializedAsCustomCards on the church before any loading, so that call happens
 * even when the fetch returns null or parsing fails. Labels come from every key of the labels
 * object, and cards come from the cards array inside cardMenu.
 */
package com.vallenor.library.util.decoder;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.TutorialCard;
import com.vallenor.library.util.IOUtils;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideOutMenuDecoder implements Runnable {

    private static final boolean DEBUG = false;

    private final String TAG = ChurchDecoder.class.getSimpleName();

    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    private final String url;
    private final LibApplication mContext = LibApplication.getInstance();


    public SlideOutMenuDecoder(IOUtils loader, ExecutorService xs, Church church, String url) {
        this.loader = loader;
        this.xs = xs;
        this.church = church;
        this.url = url;
    }


    @Override
    public void run() {
        church.initializedAsCustomCards();
        try {
            final String jsonString = loader.getCachedString(url, false);
            if (jsonString != null) {
                final JSONObject jsonRoot = new JSONObject(jsonString);
                final JSONObject labelsObj = jsonRoot.optJSONObject("labels");
                if (labelsObj != null) {
                    String lbl;
                    String value;
                    // Labels are added in the iteration order of the JSON object's keys, one call
                    // per key.
                    Iterator<String> lblIter = labelsObj.keys();
                    while (lblIter.hasNext()) {
                        lbl = lblIter.next();
                        value = labelsObj.getString(lbl);
                        church.addTutorialLabel(lbl, value);
                    }
                }
                TutorialCard card;
                final JSONObject cardMenuObj = jsonRoot.optJSONObject("cardMenu");
                if (cardMenuObj != null) {
                    // Unlike labels, cards becomes required once cardMenu exists: getJSONArray
                    // throws if it is missing, and the empty catch ends the run silently, leaving
                    // any labels already added.
                    final JSONArray cardsArray = cardMenuObj.getJSONArray("cards");
                    for (int i = 0; i < cardsArray.length(); i++) {
                        card = TutorialCard.decodeCard(cardsArray.getJSONObject(i));
                        // A null from decodeCard skips only that card.
                        if (card != null) {
                            church.addTutorialCard(card);
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }
}
