package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the church's alerts inbox. Whether it was read or archived is kept in memory here;
 * that state is stored by AlertsNotificationUtils.
 * <p>
 * Parcel order: the RecentEntry fields, then the read and archived flags.
 */
public class Alert extends RecentEntry {
    private static final String TAG = Alert.class.getSimpleName();
    private static final boolean DEBUG = false;

    private boolean read;
    private boolean archived;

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

    /**
     * The read order must mirror writeToParcel: the RecentEntry fields, then read, then archived.
     */
    protected Alert(Parcel in) {
        super(in);
        read = in.readInt() != 0;
        archived = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flags are written as 1 or 0, and readInt() != 0 turns them back into booleans.
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(archived ? 1 : 0);
    }

    @Override
    public String getAreaType() {
        // This is the same type that Church.getAlertsArea looks up.
        return "alert";
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Archived alerts are kept out of the inbox list and its unread count.
     */
    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }
}
