package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the church's alerts inbox. Whether it was read is kept in memory here; the read
 * state is stored by AlertsNotificationUtils.
 * <p>
 * Parcel order: the RecentEntry fields, then the read flag.
 */
public class Alert extends RecentEntry {
    private static final String TAG = Alert.class.getSimpleName();
    private static final boolean DEBUG = false;

    private boolean read;

    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    public Alert(Church church) {
        super(church);
    }

    protected Alert(Parcel in) {
        super(in);
        read = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(read ? 1 : 0);
    }

    @Override
    public String getAreaType() {
        return "alert";
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
