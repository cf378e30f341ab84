/*
 * Room access to SavedNote rows in the Note table: inserts replace rows with a conflicting key,
 * lookups match the url column with LIKE, and all rows can be listed or deleted.
 */
package com.vallenor.library.fragment.notes;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SavedNoteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(SavedNote... savedNotes);

    @Delete
    void delete(SavedNote savedNote);

    @Query("SELECT * FROM Note")
    List<SavedNote> getAll();

    @Query("SELECT * FROM Note WHERE url LIKE :url")
    SavedNote loadById(String url);

    @Query("DELETE FROM Note")
    void deleteAll();
}
