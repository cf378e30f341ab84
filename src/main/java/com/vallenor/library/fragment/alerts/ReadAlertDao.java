/*
 * Room DAO for the ReadAlert table. Every query matches with LIKE, so a % or _ in an argument acts
 * as a wildcard. insertAll replaces rows that have the same church and alert key, and delete
 * matches rows by that key.
 */
package com.vallenor.library.fragment.alerts;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReadAlertDao {

    @Query("SELECT * FROM ReadAlert WHERE church_id LIKE :churchId")
    List<ReadAlert> getAllByChurch(String churchId);

    @Query("SELECT alert_id FROM ReadAlert WHERE church_id LIKE :churchId AND is_read == 1")
    List<String> getReadAllIdsByChurch(String churchId);

    @Query("SELECT alert_id FROM ReadAlert WHERE church_id LIKE :churchId AND is_archived == 1")
    List<String> getAllArchivedIdsByChurch(String churchId);

    @Query("SELECT * FROM ReadAlert")
    List<ReadAlert> getAll();

    /**
     * Counts read rows for the alert under either the given church or the "*" marker, so the
     * result can be 0, 1 or 2.
     */
    @Query("SELECT COUNT(*) FROM ReadAlert WHERE (church_id LIKE :churchId OR church_id LIKE '*') AND alert_id LIKE :readAlertId AND is_read == 1")
    Integer getReadAlertCount(String churchId, String readAlertId);

    @Query("SELECT * FROM ReadAlert WHERE church_id LIKE :churchId AND alert_id LIKE :alertId")
    ReadAlert loadById(String alertId, String churchId);

    @Query("DELETE FROM ReadAlert")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ReadAlert... alerts);

    @Delete
    void delete(ReadAlert alert);
}
