package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.vallenor.library.LibApplication;

import org.w3c.dom.Element;

/**
 * A prayer request posted on the church's prayer wall. People commit to pray for it; the count of
 * those who did comes from the server, and whether this device already committed is kept locally
 * (PrayerWallUtils).
 * <p>
 * Parcel order: the RecentEntry fields, then pray count and already-committed flag.
 */
public class PrayRequest extends RecentEntry {
    private static final String TAG = PrayRequest.class.getSimpleName();
    private static final boolean DEBUG = false;

    private int prayCount;
    private boolean alreadyCommited;

    public static final Parcelable.Creator<PrayRequest> CREATOR = new Parcelable.Creator<PrayRequest>() {
        @Override
        public PrayRequest createFromParcel(Parcel in) {
            return new PrayRequest(in);
        }

        @Override
        public PrayRequest[] newArray(int size) {
            return new PrayRequest[size];
        }
    };

    public PrayRequest(Church church) {
        super(church);
    }

    protected PrayRequest(Parcel in) {
        super(in);
        prayCount = in.readInt();
        alreadyCommited = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(prayCount);
        dest.writeInt(alreadyCommited ? 1 : 0);
    }

    @Override
    public String getAreaType() {
        return "prayerwall";
    }

    /**
     * Reads the feed item, then looks up whether this device already committed to pray for it.
     * Runs on the feed loading thread, as the lookup reads the database.
     */
    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        alreadyCommited = false;
        final Church church = getChurch();
        if (church != null && getId() != null) {
            try {
                alreadyCommited = LibApplication.getInstance().getPrayerWallUtils().isPrayerWallRequestCommitted(church.getId(), getId());
            } catch (Exception e) {
                Log.w(TAG, "initFromXML() committed state of " + getId() + " not read", e);
            }
        }
    }

    /**
     * How many people committed to pray, as the server last said.
     */
    public int getPrayCount() {
        return prayCount;
    }

    public void setPrayCount(int prayCount) {
        this.prayCount = prayCount;
    }

    /**
     * (sic) True once this device committed to pray for the request.
     */
    public boolean isAlreadyCommited() {
        return alreadyCommited;
    }

    public void setAlreadyCommited(boolean alreadyCommited) {
        this.alreadyCommited = alreadyCommited;
    }
}
