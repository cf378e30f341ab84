package com.vallenor.library.model;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.media.Media;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of a church feed (event, video, prayer request, blog post, ...), as listed by the home
 * news feed. Tapping it opens the item in its area, or its web page when it names no area.
 * <p>
 * Parcel order: church id, id, area id, title, date, image URL, summary, content, goto URL, video
 * URL; subclasses write their own fields after these.
 */
public abstract class RecentEntry implements Entry, ClickTarget, Parcelable {
    private static final String TAG = RecentEntry.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Marks entries that can be shared from the news feed (ChurchActivity.shareEntry).
     */
    public interface SharableItem {
    }

    private Church church;
    private final String churchId;
    private String id;
    private String areaId;
    private String title;
    private Date date;
    private String imageURL;
    private String summary;
    private String content;
    private String gotoUrl;
    private String videoURL;

    public RecentEntry(Church church) {
        this.church = church;
        // The church id is fixed here. An entry made with a null church keeps a null id, and
        // getChurch then stays null.
        this.churchId = church != null ? church.getId() : null;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Only the church id travels in
     * the parcel; getChurch rebuilds the church from it when it is first asked for.
     */
    protected RecentEntry(Parcel in) {
        churchId = in.readString();
        id = in.readString();
        areaId = in.readString();
        title = in.readString();
        long time = in.readLong();
        // -1 stands for "no date", the value writeToParcel writes for a null date.
        date = time != -1 ? new Date(time) : null;
        imageURL = in.readString();
        summary = in.readString();
        content = in.readString();
        gotoUrl = in.readString();
        videoURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(churchId);
        dest.writeString(id);
        dest.writeString(areaId);
        dest.writeString(title);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeString(imageURL);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(gotoUrl);
        dest.writeString(videoURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The type of the area the entry belongs to ("event", "video", ...).
     */
    public abstract String getAreaType();

    /**
     * Reads an &lt;item&gt; of a feed: the attributes id, areaId, title, date (ISO 8601), imageUrl
     * (relative names resolved against the church's image URL), summary, content (HTML) and url
     * (the web page of the item). A bad date leaves the date empty.
     */
    public void initFromXML(Element item) {
        id = text(item, "id");
        areaId = text(item, "areaId");
        title = text(item, "title");
        summary = text(item, "summary");
        content = text(item, "content");
        gotoUrl = text(item, "url");

        final String dateText = text(item, "date");
        // Cleared first, so a missing or unparseable date drops any earlier date instead of
        // keeping it.
        date = null;
        if (dateText != null) {
            try {
                date = ISO8601DateParser.parse(dateText);
            } catch (ParseException e) {
                Log.w(TAG, "initFromXML() item " + id + " has a bad date: " + dateText);
            }
        }

        final String image = text(item, "imageUrl");
        // Resolved only when a name is given; no URL is built from an empty name. getChurch may
        // create the church here when only its id is known.
        imageURL = image != null ? LibApplication.getInstance().getLoader().getImageURL(getChurch(), image) : null;
    }

    /**
     * The decoded attribute, or null when it is blank.
     */
    private static String text(Element item, String attribute) {
        // getAttribute gives "" for an absent attribute, so absent, empty and whitespace-only
        // values all end up null.
        final String value = XMLUtils.getFromXML(item.getAttribute(attribute)).trim();
        return value.length() > 0 ? value : null;
    }

    public Church getChurch() {
        // Only a parcelled entry has an id without a church; one made with a null church stays
        // without both.
        if (church == null && churchId != null) {
            // After a Parcel round trip only the id is known.
            church = LibApplication.getInstance().createChurch(churchId);
        }
        return church;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * May be null.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public CharSequence getSummaryHTML() {
        return Utils.fromHtml(summary);
    }

    public String getContent() {
        return content;
    }

    /**
     * The content when there is one, else the summary.
     */
    public String getContentOrSummary() {
        // Whitespace-only content counts as none, so the summary is used.
        return StringUtils.isNotBlank(content) ? content : summary;
    }

    public CharSequence getContentOrSummaryHTML() {
        return Utils.fromHtml(getContentOrSummary());
    }

    @Override
    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public boolean hasVideoURL() {
        return StringUtils.isNotBlank(videoURL);
    }

    /**
     * The entry's video and its player.
     */
    public Media getMedia() {
        return new Media(videoURL);
    }

    /**
     * An item of an area opens in that area; an item with only a web page opens the page.
     */
    @Override
    public GOTOITEMTYPE getGotoItemType() {
        // The area wins: an item with both an area id and a web page opens in its area.
        if (StringUtils.isNotBlank(areaId)) {
            return GOTOITEMTYPE.AreaItem;
        }
        if (StringUtils.isNotBlank(gotoUrl)) {
            return GOTOITEMTYPE.WebUrl;
        }
        return GOTOITEMTYPE.None;
    }

    @Override
    public String getGotoItemId() {
        return id;
    }

    /**
     * The arguments that open the entry: church, area and entry id.
     */
    @Override
    public Bundle getArguments() {
        final Bundle arguments = new Bundle();
        // The church id is null for an entry made without a church.
        arguments.putString("com.vallenor.XTRA_CHURCH_ID", churchId);
        arguments.putString("com.vallenor.XTRA_AREA_ID", areaId);
        arguments.putString("com.vallenor.XTRA_ENTRY_ID", id);
        return arguments;
    }

    /**
     * A link as a push message carries it (URL-encoded), ready for
     * BasicClickTarget.buildClickTargetFromURL; null when there is none.
     */
    public static String decodeAppLinkUrl(String link) {
        // Trimmed before decoding, so surrounding spaces never end up in the link.
        return StringUtils.isNotBlank(link) ? Uri.decode(link.trim()) : null;
    }

    /**
     * Parameters logged with the entry; a new mutable map that subclasses add to.
     */
    public Map<String, String> getStatLogParamters() {
        // A HashMap, so a missing field is logged under its key with a null value.
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("church", churchId);
        parameters.put("area", areaId);
        parameters.put("id", id);
        parameters.put("title", title);
        return parameters;
    }
}
