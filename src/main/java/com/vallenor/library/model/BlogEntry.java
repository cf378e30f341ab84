package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * A post of one of the church's blogs. Posts can be shared from the news feed. Besides the
 * attributes of every item, a post's &lt;item&gt; names its author; the parcel adds it last.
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

    /**
     * The author is null until initFromXML runs or a parcel gives it. writeString and readString
     * carry a null through.
     */
    private String author;

    public BlogEntry(Church church) {
        super(church);
    }

    protected BlogEntry(Parcel in) {
        super(in);
        // The author is read after the RecentEntry fields, mirroring writeToParcel.
        author = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(author);
    }

    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        // The author is trimmed after the parent has read the common attributes.
        author = XMLUtils.getFromXML(item.getAttribute("author")).trim();
    }

    /**
     * May be blank.
     */
    public String getAuthor() {
        return author;
    }

    @Override
    public String getAreaType() {
        // "blog" is the area type of every post, whatever blog it comes from.
        return "blog";
    }
}
