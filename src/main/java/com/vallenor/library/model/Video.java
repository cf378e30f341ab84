/*
 * Reads a video item of a feed: after the common feed-item attributes, the videoUrl attribute
 * becomes the entry's video URL and author is stored, each trimmed and kept as null when blank.
 * The author travels in the parcel after every field the parent writes, and is read back in the
 * same position.
 */
package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * A video of the church's videos area. Besides the attributes of every feed item, its &lt;item&gt;
 * has videoUrl (a YouTube or Vimeo page, or a media file) and author.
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

    private String author;

    public Video(Church church) {
        super(church);
    }

    protected Video(Parcel in) {
        super(in);
        author = in.readString();
    }

    /**
     * The author is written after all parent fields, matching the read order in the Parcel
     * constructor; changing one without the other makes the parcel read back wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(author);
    }

    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        final String videoUrl = XMLUtils.getFromXML(item.getAttribute("videoUrl")).trim();
        // A blank videoUrl is stored as null, so hasVideoURL() answers false for it.
        setVideoURL(StringUtils.isNotBlank(videoUrl) ? videoUrl : null);
        final String author = XMLUtils.getFromXML(item.getAttribute("author")).trim();
        this.author = StringUtils.isNotBlank(author) ? author : null;
    }

    @Override
    public String getAreaType() {
        return "video";
    }

    /**
     * May be null.
     */
    public String getAuthor() {
        return author;
    }
}
