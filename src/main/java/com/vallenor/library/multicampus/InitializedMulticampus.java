/*
 * Room entity whose table holds one row per master church id, kept in the primary-key column
 * master_church_id, so each id appears at most once.
 */
package com.vallenor.library.multicampus;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class InitializedMulticampus {

	@PrimaryKey
	@ColumnInfo(name = "master_church_id")
	@NonNull
	public String masterChurchId;

	public InitializedMulticampus(@NonNull String masterChurchId) {
		this.masterChurchId = masterChurchId;
	}

	@NonNull
	public String getMasterChurchId() {
		return masterChurchId;
	}
}
