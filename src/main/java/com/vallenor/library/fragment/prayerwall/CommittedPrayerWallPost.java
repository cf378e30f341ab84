/*
 * Room entity for one row of the CommittedPrayerWallPost table, keyed by church id together with
 * post id, plus an integer cache value. The DAO in this package reads and writes these rows.
 */
package com.vallenor.library.fragment.prayerwall;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Because the key is composite, the same post id can appear once per church, and a second insert
 * with both values equal replaces the row.
 */
@Entity(tableName = "CommittedPrayerWallPost", primaryKeys = {"church_id", "prayerwall_post_id"})
public class CommittedPrayerWallPost {

    // This table holds prayerwall_post_ids that the user has committed to.

    @NonNull
    @ColumnInfo(name = "prayerwall_post_id")
    public String prayerwallPostId;

    @NonNull
    @ColumnInfo(name = "church_id")
    public String churchId;

    // An int flag-like value. clearCommittedCache sets it to 0 for every row of a church.
    @ColumnInfo(name = "commitedCache")
    public int commitedCache;

    public String getPrayerwallPostId() {
        return prayerwallPostId;
    }

    public String getChurchId() {
        return churchId;
    }

    public int getCommitedCache(){
        return commitedCache;
    }

    // The argument order (post id, then church id) differs from the column order in the primary
    // key, so callers must not swap them.
    public CommittedPrayerWallPost(@NonNull String prayerwallPostId, String churchId, int commitedCache) {
        this.prayerwallPostId = prayerwallPostId;
        this.churchId = churchId;
        this.commitedCache = commitedCache;
    }

}
