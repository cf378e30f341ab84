/*
 * Room data-access interface for CommittedPrayerWallPost rows: listing all or one church's rows,
 * finding one by post and church, counting matches, replacing on insert, deleting, and zeroing the
 * cache column. Every church and post filter uses LIKE rather than =, so % and _ in an argument
 * act as wildcards.
 */
package com.vallenor.library.fragment.prayerwall;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CommittedPrayerWallPostDao {
    @Query("SELECT * FROM committedprayerwallpost")
    List<CommittedPrayerWallPost> getAll();

    /**
     * Since LIKE is used, a churchId of "%" returns the rows of every church, and SQLite's LIKE
     * ignores ASCII case.
     */
    @Query("SELECT * FROM committedprayerwallpost WHERE church_id LIKE :churchId")
    List<CommittedPrayerWallPost> loadAllByChurch(String churchId);

    @Query("SELECT * FROM committedprayerwallpost WHERE church_id LIKE :churchId AND prayerwall_post_id LIKE :committedPrayerWallPostId")
    CommittedPrayerWallPost findById(String committedPrayerWallPostId, String churchId);

    @Query("SELECT prayerwall_post_id FROM committedprayerwallpost WHERE church_id LIKE :churchId")
    List<String> getAllCommitedIdsByChurch(String churchId);

    /**
     * A row whose church_id is the literal "*" counts for any church. For post "p9", the rows
     * ("*","p9") and ("c1","p9") both count for church "c1", giving 2.
     */
    @Query("SELECT COUNT(*) FROM committedprayerwallpost WHERE (church_id LIKE :churchId OR church_id LIKE '*') AND prayerwall_post_id LIKE :committedPrayerWallPostId")
    Integer getCommittedPrayerWallPostCount(String committedPrayerWallPostId, String churchId);

    /**
     * REPLACE overwrites an existing row with the same church and post id, including its cache
     * value, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(CommittedPrayerWallPost... committedPrayerWallPosts);

    @Delete
    void delete(CommittedPrayerWallPost committedPrayerWallPost);

    /**
     * Returns how many rows were updated, 0 when the church has none.
     */
    @Query("UPDATE committedprayerwallpost SET commitedCache = 0 WHERE church_id LIKE :churchId")
    int clearCommittedCache(String churchId);

    @Query("DELETE FROM committedprayerwallpost")
    void deleteAll();
}
