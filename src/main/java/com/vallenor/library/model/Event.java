package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenor.library.LibApplication;
import com.vallenor.library.util.DateUtils;

import java.util.Date;

/**
 * An event of the church's events area. Its date is the start of the event.
 */
public class Event extends RecentEntry {
    private static final String TAG = Event.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public Event(Church church) {
        super(church);
    }

    protected Event(Parcel in) {
        super(in);
    }

    @Override
    public String getAreaType() {
        return "event";
    }

    /**
     * When the event starts; may be null.
     */
    public Date getStart() {
        return getDate();
    }

    /**
     * The start as text for people, e.g. "Jun 1, 2024, 12:00 PM"; empty without a start.
     */
    public String getDisplayDate() {
        return DateUtils.formatMediumDateTime(LibApplication.getInstance(), getStart());
    }
}
