/*
 * Room data access contract for the InitializedMulticampus table: it lists every row, counts rows
 * that match an id, inserts rows and deletes rows.
 */
package com.vallenor.library.multicampus;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InitializedMulticampusDao {

	@Query("SELECT * FROM InitializedMulticampus")
	List<InitializedMulticampus> getAll();

	/**
	 * A row stored as '*' matches every id, so it adds to the count whatever the argument is.
	 */
	@Query("SELECT COUNT(*) FROM InitializedMulticampus WHERE master_church_id LIKE :masterChurchId OR master_church_id LIKE '*'")
	Integer getInitializedMulticampusCount(String masterChurchId);

	/**
	 * On a duplicate id the existing row is replaced instead of the insert failing.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertAll(InitializedMulticampus... initializedMulticampuses);

	@Delete
	void delete(InitializedMulticampus initializedMulticampus);
}
