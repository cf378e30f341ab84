package com.vallenor.library.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.Utils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A prayer request posted on the church's prayer wall. People commit to pray for it; the count of
 * those who did comes from the server, and whether this device already committed is kept locally
 * (PrayerWallUtils).
 * <p>
 * Feed item: the RecentEntry attributes plus author and prayCount, with the comments as
 * &lt;comment date="..."&gt;HTML&lt;/comment&gt; children.
 * <p>
 * Parcel order: the RecentEntry fields, then pray count, already-committed flag and author; the
 * comments are not parcelled.
 */
public class PrayRequest extends RecentEntry {
    private static final String TAG = PrayRequest.class.getSimpleName();
    private static final boolean DEBUG = false;

    private int prayCount;
    private boolean alreadyCommited;
    private String author;
    private List<PrayComment> comments = new ArrayList<>();

    /**
     * Required by Parcelable. A request rebuilt from a parcel has an empty comment list.
     */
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

    /**
     * Fields must be read in exactly the order writeToParcel writes them, after super's fields, or
     * every later field is misread.
     */
    protected PrayRequest(Parcel in) {
        super(in);
        prayCount = in.readInt();
        // Written as 1 or 0; any non-zero value reads as true.
        alreadyCommited = in.readInt() != 0;
        author = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(prayCount);
        dest.writeInt(alreadyCommited ? 1 : 0);
        dest.writeString(author);
    }

    @Override
    public String getAreaType() {
        return "prayerwall";
    }

    /**
     * Reads the feed item, then looks up whether this device already committed to pray for it.
     * Runs on the feed loading thread, as the lookup reads the database. A missing or bad count
     * reads as 0, a comment with a bad date has no date.
     */
    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        author = XMLUtils.getFromXML(item.getAttribute("author")).trim();
        try {
            // A missing count reads as "" and so as 0. Negative numbers are kept.
            prayCount = Integer.parseInt(item.getAttribute("prayCount").trim());
        } catch (NumberFormatException e) {
            prayCount = 0;
        }
        // The comments are built in a new list and swapped in, so reading the item again replaces
        // them and does not add duplicates.
        final List<PrayComment> read = new ArrayList<>();
        // getElementsByTagName finds &lt;comment&gt; elements at any depth, in document order, not
        // only direct children.
        final NodeList nodes = item.getElementsByTagName("comment");
        for (int i = 0; i < nodes.getLength(); i++) {
            final Element comment = (Element) nodes.item(i);
            Date date = null;
            try {
                date = ISO8601DateParser.parse(comment.getAttribute("date").trim());
            } catch (ParseException e) {
                Log.w(TAG, "initFromXML() a comment of " + getId() + " has a bad date");
            }
            read.add(new PrayComment(date, comment.getTextContent().trim()));
        }
        comments = read;
        // Reset first, so a request with no church or id, or a failed lookup, reads as not
        // committed.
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
     * The name the request was posted under.
     */
    public String getAuthor() {
        return author;
    }

    /**
     * The request's text as styled text.
     */
    public CharSequence getContentHTML() {
        return Utils.fromHtml(getContent());
    }

    /**
     * The comments, oldest first; empty when there are none.
     */
    public List<PrayComment> getComments() {
        return comments;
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
