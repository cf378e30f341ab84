package com.vallenor.library.model;

import android.net.Uri;
import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * A click target made in code: a menu card or a drawer row that opens an area, an item of an
 * area or a web page, or a row that runs its own click listener.
 */
public class BasicClickTarget implements ClickTarget {
    private static final String TAG = BasicClickTarget.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * The scheme of links into the app: "app://&lt;area id&gt;" opens that area.
     */
    private static final String APP_SCHEME = "app:";

    private final GOTOITEMTYPE gotoItemType;
    private final String areaId;
    private final String areaType;
    private final String itemId;
    private final String url;
    private final String title;
    private final boolean useExternalBrowser;
    private final Icon icon;
    private final View.OnClickListener onClickListener;

    private BasicClickTarget(GOTOITEMTYPE gotoItemType, AbstractArea area, String itemId, String url, String title,
                             boolean useExternalBrowser, Icon icon, View.OnClickListener onClickListener) {
        this.gotoItemType = gotoItemType;
        // Only the area's id and type are kept, not the area object itself.
        this.areaId = area != null ? area.getId() : null;
        this.areaType = area != null ? area.getType() : null;
        this.itemId = itemId;
        this.url = url;
        this.title = title;
        this.useExternalBrowser = useExternalBrowser;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    /**
     * A target of that type with no destination, e.g. None for a card that is not clickable.
     */
    public BasicClickTarget(GOTOITEMTYPE gotoItemType) {
        this(gotoItemType, null, null, null, null, false, null, null);
    }

    /**
     * Opens the area; the area may be null when the church has no such area.
     */
    public BasicClickTarget(AbstractArea area, String title) {
        this(GOTOITEMTYPE.Area, area, null, null, title, false, null, null);
    }

    /**
     * Opens the item of the area.
     */
    public BasicClickTarget(AbstractArea area, String itemId, String title) {
        this(GOTOITEMTYPE.AreaItem, area, itemId, null, title, false, null, null);
    }

    /**
     * Opens the web page, in the external browser when useExternalBrowser.
     */
    public BasicClickTarget(String url, String title, boolean useExternalBrowser) {
        this(GOTOITEMTYPE.WebUrl, null, null, url, title, useExternalBrowser, null, null);
    }

    /**
     * A menu row whose click runs the listener.
     */
    public BasicClickTarget(String title, Icon icon, View.OnClickListener onClickListener) {
        this(GOTOITEMTYPE.None, null, null, null, title, false, icon, onClickListener);
    }

    /**
     * The target of a link found in an alert: "app://&lt;area id&gt;" opens that area of the
     * church (or an item, "app://&lt;area id&gt;/&lt;item id&gt;"); any other link opens as a web
     * page. The title is the label of the button that follows the link: the area's title, or the
     * host of the web page.
     */
    public static ClickTarget buildClickTargetFromURL(LibAbstractActivity activity, Church church, String url) {
        // A null church or a non-app link falls through to the web page target below. An app link
        // naming no known area falls through as well, and opens as a web page.
        if (url != null && url.startsWith(APP_SCHEME) && church != null) {
            final String path = url.substring(url.startsWith(APP_SCHEME + "//") ? APP_SCHEME.length() + 2 : APP_SCHEME.length());
            // The whole path is tried as an area id first, so an area id that contains a slash
            // still matches.
            final AbstractArea area = church.getAreaById(path);
            if (area != null) {
                return new BasicClickTarget(area, area.getTitle());
            }
            final int slash = path.lastIndexOf('/');
            // slash > 0 rules out a leading slash, which would leave an empty area id.
            if (slash > 0) {
                final AbstractArea itemArea = church.getAreaById(path.substring(0, slash));
                if (itemArea != null) {
                    return new BasicClickTarget(itemArea, path.substring(slash + 1), itemArea.getTitle());
                }
            }
        }
        String label = null;
        // Any parse failure leaves the label null, and the title then falls back to the whole URL.
        try {
            label = Uri.parse(url).getHost();
        } catch (Exception ignore) {
        }
        // Without a church, the page opens in the app.
        return new BasicClickTarget(url, StringUtils.isNotBlank(label) ? label : url,
                church != null && church.isUseExternalBrowser());
    }

    @Override
    public GOTOITEMTYPE getGotoItemType() {
        return gotoItemType;
    }

    /**
     * The item for AreaItem targets, else the area id.
     */
    @Override
    public String getGotoItemId() {
        // For Area targets itemId is null, so this returns the area id.
        return itemId != null ? itemId : areaId;
    }

    @Override
    public String getAreaId() {
        return areaId;
    }

    /**
     * The XML type of the target's area, or null for targets that are not areas; also the key of
     * the church's label for the row.
     */
    public String getAreaType() {
        return areaType;
    }

    @Override
    public String getGotoUrl() {
        return url;
    }

    @Override
    public boolean isUseExternalBrowser() {
        return useExternalBrowser;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * A drawer row that opens an area. By default a click opens the area through
     * ChurchActivity.handleClick; rows may override onClick to open it otherwise.
     */
    public static class AreaClickTarget extends BasicClickTarget implements View.OnClickListener {
        /**
         * The reference is weak so that a row holding this target does not keep the activity
         * alive.
         */
        private final WeakReference<ChurchActivity> activityRef;

        public AreaClickTarget(ChurchActivity activity, AbstractArea area) {
            // With a null area, the title and icon are null as well.
            this(activity, area, area != null ? area.getTitle() : null, area != null ? area.getIcon() : null);
        }

        public AreaClickTarget(ChurchActivity activity, AbstractArea area, String title, Icon icon) {
            // No listener is passed here because getOnClickListener returns this object.
            super(GOTOITEMTYPE.Area, area, null, null, title, false, icon, null);
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * The row's click runs onClick, overridden or not.
         */
        @Override
        public View.OnClickListener getOnClickListener() {
            return this;
        }

        @Override
        public void onClick(View v) {
            final ChurchActivity activity = activityRef.get();
            // A click that arrives after the activity is gone or finishing does nothing.
            if (activity != null && !activity.isFinishing()) {
                activity.handleClick(this);
            }
        }
    }
}
