package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.vallenor.library.LibApplication;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

import java.util.Date;

/**
 * An event of the church's events area. Its date is the start of the event. Besides the
 * attributes of every item, an event's &lt;item&gt; may give its address, its location (latitude
 * and longitude) and the page where people register (registrationUrl); the parcel adds them last.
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

    private String address;
    private LatLng latLng;
    private String registrationUrl;

    public Event(Church church) {
        super(church);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the parent's fields, address,
     * registrationUrl, then the location flag and its doubles.
     */
    protected Event(Parcel in) {
        super(in);
        address = in.readString();
        registrationUrl = in.readString();
        // Flag 1 means two doubles follow, latitude first; 0 means nothing follows and latLng
        // stays null.
        if (in.readInt() == 1) {
            latLng = new LatLng(in.readDouble(), in.readDouble());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address);
        dest.writeString(registrationUrl);
        // The location may be null, so a flag goes first and the doubles are written only when
        // there is one.
        dest.writeInt(latLng != null ? 1 : 0);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
    }

    /**
     * A location that is missing or not a number is left empty; the address may be geocoded later.
     */
    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        address = XMLUtils.getFromXML(item.getAttribute("address")).trim();
        registrationUrl = XMLUtils.getFromXML(item.getAttribute("registrationUrl")).trim();
        // Reset so that reading XML without coordinates does not keep a location from an earlier
        // read.
        latLng = null;
        final String latitude = item.getAttribute("latitude").trim();
        final String longitude = item.getAttribute("longitude").trim();
        // Both coordinates are needed; one alone gives no location.
        if (StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) {
            try {
                // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so
                // out-of-range numbers are kept in altered form.
                latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            } catch (NumberFormatException e) {
                Log.w(TAG, "initFromXML() event " + getId() + " has a bad location: " + latitude + "," + longitude);
            }
        }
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
        // Uses the application context, so events can be shown without a Context at hand.
        return DateUtils.formatMediumDateTime(LibApplication.getInstance(), getStart());
    }

    /**
     * May be blank.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Where the event takes place; null until known.
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Lets a location found later, for example from the address, fill in one the XML lacked.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * May be blank.
     */
    public String getRegistrationUrl() {
        return registrationUrl;
    }

    /**
     * The content (else the summary) as plain text.
     */
    public String getContentText() {
        return getContentOrSummaryHTML().toString();
    }
}
