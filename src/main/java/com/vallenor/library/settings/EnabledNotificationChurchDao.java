/*
 * Declares the operations on the EnabledNotificationChurch table, keyed by master church: read all
 * rows or one master's row, insert with replacement, delete or update by key, and clear the table.
 */
package com.vallenor.library.settings;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface EnabledNotificationChurchDao {
    @Query("SELECT * FROM EnabledNotificationChurch")
    List<EnabledNotificationChurch> getAll();
    /**
     * LIKE makes this match ASCII-case-insensitive, and % or _ in churchId act as wildcards.
     */
    @Query("SELECT * FROM EnabledNotificationChurch WHERE master_church_id LIKE :churchId")
    EnabledNotificationChurch findByMasterChurch(String churchId);
    /**
     * REPLACE overwrites any existing row with the same master_church_id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(EnabledNotificationChurch... otherChurches);
    @Delete
    void delete(EnabledNotificationChurch otherChurch);
    @Update
    void update(EnabledNotificationChurch otherChurch);
    @Query("DELETE FROM EnabledNotificationChurch")
    void deleteAll();
}
