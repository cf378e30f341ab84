package com.vallenor.library.model;

/**
 * A service time of the church, from &lt;services&gt;&lt;service day start end title/&gt; of the
 * church XML. The values are shown as they are: day like "Sunday", start and end like "9:00"
 * (the same start and end mean a single time).
 */
public class Service {
    private static final String TAG = Service.class.getSimpleName();
    private static final boolean DEBUG = false;

    private String day;
    private String start;
    private String end;
    private String title;

    /**
     * Fields stay null until set. Nothing checks that the day names a weekday or that the end
     * follows the start.
     */
    public Service() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Names the service; the preferred service of a church is stored by this title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * A changed title no longer matches a preferred service stored under the old one.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
