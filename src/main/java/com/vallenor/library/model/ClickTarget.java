package com.vallenor.library.model;

/**
 * Something the user can tap that leads somewhere: an area, an item of an area or a web page.
 * ChurchActivity.handleClick opens the destination.
 */
public interface ClickTarget {

    /**
     * The kind of destination. Travels as its ordinal in Bundles, so the order must not change.
     */
    enum GOTOITEMTYPE {
        /** Not clickable. */
        None,
        /** Opens the area getAreaId(). */
        Area,
        /** Opens the item getGotoItemId() of the area getAreaId(). */
        AreaItem,
        /** Opens getGotoUrl(), in the external browser when isUseExternalBrowser(). */
        WebUrl
    }

    /**
     * None marks a target that leads nowhere; the other values also decide which getters below are
     * read.
     */
    GOTOITEMTYPE getGotoItemType();

    /**
     * The item to open: an entry id for AreaItem, or a marker such as "LATEST" (the newest entry of
     * the area) for Area targets of page layouts.
     */
    String getGotoItemId();

    String getTitle();

    /**
     * The area to open for Area and AreaItem targets.
     */
    default String getAreaId() {
        // Null unless an implementation overrides it; only Area and AreaItem targets need an area.
        return null;
    }

    /**
     * The address to open for WebUrl targets.
     */
    default String getGotoUrl() {
        return null;
    }

    /**
     * Read only for WebUrl targets; false unless overridden.
     */
    default boolean isUseExternalBrowser() {
        return false;
    }
}
