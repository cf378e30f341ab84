/*
 * Declares the operations on the ChurchInfo table: read every row or one church's row, insert with
 * replacement, delete or update by church_id, and clear the table.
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
public interface ChurchInfoDao {
    @Query("SELECT * FROM ChurchInfo")
    List<ChurchInfo> getAll();
    /**
     * LIKE compares ASCII letters case-insensitively and treats % and _ in churchId as wildcards.
     */
    @Query("SELECT * FROM ChurchInfo WHERE church_id LIKE :churchId")
    ChurchInfo findByChurch(String churchId);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChurchInfo... churchInfos);
    @Delete
    void delete(ChurchInfo churchInfo);
    @Update
    void update(ChurchInfo churchInfo);
    @Query("DELETE FROM ChurchInfo")
    void deleteAll();
}
