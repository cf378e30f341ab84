/*
 * Holds a live-stream entry built from a JSON object or an XML element, and works out the
 * occurrence to show for weekly repeating streams. External streams keep only an ID and a feed
 * URL. Other streams carry a chat ID, start and end times, flags and a video URL. The shown
 * occurrence is computed once, on the first call to getFinalStartTime or getFinalEndTime, and then
 * cached. The object can be sent through a Parcel, and getDirectArea creates and registers one
 * video area for it.
 */
package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenor.library.area.LiveStreamVideoArea;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.Utils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LiveStreamChat extends RecentEntry {
    private static final String TAG = LiveStreamChat.class.getSimpleName();
    private static final boolean DEBUG = false;

    private String feedURL;
    private String talkJsChatId;
    private Date startTime;
    /**
     * Cache for the shown occurrence. It is filled once, and later changes to startTime, endTime
     * or repeatWeekly do not update it.
     */
    private Date finalStartTime;
    private Date finalEndTime;
    private Date endTime;
    private boolean simulated;
    private boolean repeatWeekly;
    private LiveStreamVideoArea directArea;

    public static final Parcelable.Creator<LiveStreamChat> CREATOR = new Parcelable.Creator<LiveStreamChat>() {
        @Override
        public LiveStreamChat createFromParcel(Parcel in) {
            return new LiveStreamChat(in);
        }

        @Override
        public LiveStreamChat[] newArray(int size) {
            return new LiveStreamChat[size];
        }
    };

    public LiveStreamChat(Church church) {
        super(church);
    }

    /**
     * Fields must be read in the same order writeToParcel writes them. The computed times and the
     * direct area are not parceled and are rebuilt when needed.
     */
    protected LiveStreamChat(Parcel in) {
        super(in);
        feedURL = in.readString();
        talkJsChatId = in.readString();
        startTime = (Date) in.readSerializable();
        repeatWeekly = (in.readInt() != 0);
        endTime = (Date) in.readSerializable();
        simulated = (in.readInt() != 0);
    }

    /**
     * Returns text only when exactly one descendant element has the tag; zero matches or several
     * give null.
     */
    private String getElementContent(Element el, String tag) {
        NodeList titles = el.getElementsByTagName(tag);
        if (titles.getLength() == 1) {
            Node title = titles.item(0);

            if (title.getNodeType() == Node.ELEMENT_NODE) {
                return ((Element) title).getTextContent();
            }
        }
        return null;
    }

    /**
     * Example: the stream first ran Monday 19:00 to 20:00. If it is now Monday 20:30,
     * roughTimeNext is today at 19:00, and nextOrSame(MONDAY) keeps today. That occurrence ended
     * at 20:00, so the next branch moves it to the following Monday, 19:00 to 20:00.
     */
    private synchronized void setFinalTimes() {
        if (finalStartTime == null) {
            if (repeatWeekly && (startTime != null) && (endTime != null)) {
                // Kept so each moved occurrence lasts as long as the original.
                long duration = endTime.getTime() - startTime.getTime();
                Date now = new Date();
                if (endTime.before(now)) {
                    LocalDateTime localStart = Instant.ofEpochMilli(startTime.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                    // Today's date with the original local time of day, so the weekday jump below
                    // keeps that time.
                    LocalDateTime roughTimeNext = LocalDateTime.now().withHour(localStart.getHour()).withMinute(localStart.getMinute()).withSecond(localStart.getSecond()).withNano(localStart.getNano());
                    LocalDateTime roughStart = roughTimeNext.with(TemporalAdjusters.nextOrSame(localStart.getDayOfWeek()));
                    // toEpochSecond times 1000 drops any fraction of a second.
                    finalStartTime = new Date(roughStart.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000);
                    finalEndTime = new Date(finalStartTime.getTime() + duration);
                    if (finalEndTime.before(now)) {
                        // next, unlike nextOrSame, always moves at least one day, so the result is
                        // a week after roughStart.
                        LocalDateTime earliestNextEventDay = roughTimeNext.with(TemporalAdjusters.next(roughStart.getDayOfWeek()));
                        finalStartTime = new Date(earliestNextEventDay.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000);
                        finalEndTime = new Date(finalStartTime.getTime() + duration);
                    }
                } else {
                    // The original run has not ended yet, so its times are shown unchanged.
                    finalStartTime = startTime;
                    finalEndTime = endTime;
                }
            } else {
                // Non-repeating streams, or those with a missing time, show the raw values, which
                // may be null.
                finalStartTime = startTime;
                finalEndTime = endTime;
            }
        }
    }

    private void setTestData() {

    }

    /**
     * getString throws JSONException when id, externalSrcUrl (for external streams) or title is
     * missing; the other fields use opt defaults. Returns this so it can be chained after the
     * constructor.
     */
    public LiveStreamChat decodeFromJSON(JSONObject json) throws ParseException, JSONException {
        boolean isExternal = "ExternalLivestreamingRSS".equals(json.optString("source"));
        setId(json.getString("id"));
        if (isExternal) {
            setFeedURL(json.getString("externalSrcUrl"));
        } else {
            setTalkJsChatId(json.optString("talkJsChatId"));
            setStartTime(ISO8601DateParser.parse(json.optString("startTime")));
            setRepeatWeekly(json.optBoolean("repeatWeekly"));
            setEndTime(ISO8601DateParser.parse(json.optString("endTime")));
            setTitle(json.getString("title"));
            setSimulated(json.optBoolean("simulated"));
            // Goes through the setVideoURL override below, so the stored URL is the one returned
            // by Utils.getRedirectUrl.
            setVideoURL(json.optString("videoUrl"));
        }
        return this;
    }

    /**
     * Elements that are missing or repeated come back as null. Boolean.parseBoolean(null) is
     * false, so a missing simulated element means false. The ID and repeatWeekly are not set here.
     */
    public LiveStreamChat decodeFromXML(Element el) throws ParseException {
        String title = getElementContent(el, "title");
        String chatId = getElementContent(el, "talkJsChatId");
        String url = getElementContent(el, "videoUrl");
        String startTimeString = getElementContent(el, "startTime");
        Date startTime = ISO8601DateParser.parse(startTimeString);
        String endTimeString = getElementContent(el, "endTime");
        Date endTime = ISO8601DateParser.parse(endTimeString);
        boolean simulated = Boolean.parseBoolean(getElementContent(el, "simulated"));
        setTitle(title);
        setTalkJsChatId(chatId);
        setVideoURL(url);
        setStartTime(startTime);
        setEndTime(endTime);
        setSimulated(simulated);
        return this;
    }

    @Override
    public String getAreaType() {
        return "video";
    }

    public LiveStreamVideoArea getDirectArea(Church church) {
        if (directArea == null) {
            // Built once per entry. Later calls, even with a different church, return this first
            // area. The path uses the entry's ID.
            directArea = new LiveStreamVideoArea(church, "appfeed/livestream/" + getId());
            directArea.setTitle(getTitle());
            // Hidden from both the more list and the more menu.
            directArea.setShowInMoreList(false);
            directArea.setShowInMoreMenu(false);
            directArea.setDirectId(getId());
            church.addArea(directArea, -1);
        }
        return directArea;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getFeedURL() {
        return feedURL;
    }

    public Date getFinalEndTime() {
        setFinalTimes();
        return finalEndTime;
    }

    public Date getFinalStartTime() {
        setFinalTimes();
        return finalStartTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    @Override
    public Map<String, String> getStatLogParamters() {
        Map<String, String> ret = super.getStatLogParamters();
        // Adds the stored video URL to the base class's statistics parameters.
        ret.put("url", getVideoURL());
        return ret;
    }

    public String getTalkJsChatId() {
        return talkJsChatId;
    }

    public boolean isRepeatWeekly() {
        return repeatWeekly;
    }

    public boolean isSimulated() {
        return simulated;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setFeedURL(String feedURL) {
        this.feedURL = feedURL;
    }

    public void setRepeatWeekly(boolean repeatWeekly) {
        this.repeatWeekly = repeatWeekly;
    }

    public void setSimulated(boolean simulated) {
        this.simulated = simulated;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTalkJsChatId(String talkJsChatId) {
        this.talkJsChatId = talkJsChatId;
    }

    @Override
    public void setVideoURL(String videoURL) {
        // Both decoders set the URL through this method, so every stored URL has passed through
        // getRedirectUrl.
        videoURL = Utils.getRedirectUrl(videoURL);
        super.setVideoURL(videoURL);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the base class's fields in the order the Parcel constructor reads them.
        // Booleans are stored as 1 or 0.
        super.writeToParcel(dest, flags);
        dest.writeString(feedURL);
        dest.writeString(talkJsChatId);
        dest.writeSerializable(startTime);
        dest.writeInt(repeatWeekly ? 1 : 0);
        dest.writeSerializable(endTime);
        dest.writeInt(simulated ? 1 : 0);
    }
}
