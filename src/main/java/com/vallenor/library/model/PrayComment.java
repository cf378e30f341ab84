package com.vallenor.library.model;

import java.util.Date;

/**
 * A comment on a prayer request, from a &lt;comment date="..."&gt;HTML&lt;/comment&gt; element of
 * the request's feed item.
 */
public class PrayComment {
    private static final String TAG = PrayComment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Both fields are final. The date is null when the feed's date is missing or does not parse.
     */
    private final Date creationdate;
    private final String comment;

    public PrayComment(Date creationdate, String comment) {
        this.creationdate = creationdate;
        this.comment = comment;
    }

    /**
     * When the comment was posted; may be null.
     */
    public Date getCreationdate() {
        return creationdate;
    }

    /**
     * The comment's text (HTML).
     */
    public String getComment() {
        return comment;
    }
}
