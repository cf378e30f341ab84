package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A post of one of the church's blogs. Posts can be shared from the news feed.
 */
public class BlogEntry extends RecentEntry implements RecentEntry.SharableItem {
    private static final String TAG = BlogEntry.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static final Parcelable.Creator<BlogEntry> CREATOR = new Parcelable.Creator<BlogEntry>() {
        @Override
        public BlogEntry createFromParcel(Parcel in) {
            return new BlogEntry(in);
        }

        @Override
        public BlogEntry[] newArray(int size) {
            return new BlogEntry[size];
        }
    };

    public BlogEntry(Church church) {
        super(church);
    }

    protected BlogEntry(Parcel in) {
        super(in);
    }

    @Override
    public String getAreaType() {
        return "blog";
    }
}
