package com.vallenor.library.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * A menu card of the church's slide-out menu feed ({"cardMenu":{"cards":[...]}}). Each card shows
 * a title, description, image and button, and leads to an area, an area item or a web page.
 */
public class TutorialCard {
    private static final String TAG = TutorialCard.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * How the card is drawn.
     */
    public enum CARDTYPE {
        FullRectangle,
        BorderedRectangle,
        DescriptionRectangle,
        Standard
    }

    private CARDTYPE cardType;
    private ClickTarget.GOTOITEMTYPE gotoItemType;
    private String areaId;
    private String gotoItemId;
    private String gotoUrl;
    private boolean useExternalBrowser;
    private String title;
    private String description;
    private String imageURL;
    private String buttonTitle;
    private String backgroundColor;

    /**
     * The card of a feed object, or null when its cardType is missing or unknown. The keys are
     * cardType, gotoItemType (None, Area, AreaItem, WebUrl; None when missing or unknown), areaId,
     * gotoItemId, gotoUrl, useExternalBrowser, title, description, imageURL, buttonTitle and
     * backgroundColor ("#RRGGBB"); absent texts stay null.
     */
    public static TutorialCard decodeCard(JSONObject json) {
        final TutorialCard card = new TutorialCard();
        try {
            card.cardType = CARDTYPE.valueOf(json.optString("cardType").trim());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "decodeCard() unknown card type: " + json.optString("cardType"));
            return null;
        }
        card.gotoItemType = ClickTarget.GOTOITEMTYPE.None;
        try {
            card.gotoItemType = ClickTarget.GOTOITEMTYPE.valueOf(json.optString("gotoItemType").trim());
        } catch (IllegalArgumentException e) {
            // not clickable
        }
        card.areaId = optText(json, "areaId");
        card.gotoItemId = optText(json, "gotoItemId");
        card.gotoUrl = optText(json, "gotoUrl");
        card.useExternalBrowser = json.optBoolean("useExternalBrowser");
        card.title = optText(json, "title");
        card.description = optText(json, "description");
        card.imageURL = optText(json, "imageURL");
        card.buttonTitle = optText(json, "buttonTitle");
        card.backgroundColor = optText(json, "backgroundColor");
        return card;
    }

    private static String optText(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public CARDTYPE getCardType() {
        return cardType;
    }

    /**
     * Never null.
     */
    public ClickTarget.GOTOITEMTYPE getGotoItemType() {
        return gotoItemType;
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * The item of the area to open, for AreaItem cards.
     */
    public String getGotoItemId() {
        return gotoItemId;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public boolean isUseExternalBrowser() {
        return useExternalBrowser;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
