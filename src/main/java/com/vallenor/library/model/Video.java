package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of the church's videos area.
 */
public class Video extends RecentEntry {
    private static final String TAG = Video.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public Video(Church church) {
        super(church);
    }

    protected Video(Parcel in) {
        super(in);
    }

    @Override
    public String getAreaType() {
        return "video";
    }
}
