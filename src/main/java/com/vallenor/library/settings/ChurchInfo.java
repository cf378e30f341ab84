package com.vallenor.library.settings;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.vallenor.library.util.DateTypeConverter;
import com.vallenor.library.util.StringSetTypeConverter;

import java.util.Date;
import java.util.Set;

/**
 *	Store when the last photo update and notification were retrieved from the server and enabled groups for alternate churches
 */
@Entity(tableName = "ChurchInfo")
public class ChurchInfo {
    /**
     * The primary key, so one row per church; insertAll replaces an existing row with the same id
     * instead of failing.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "church_id")
    public String churchId;  //Which church these settings refer to
    @ColumnInfo(name = "last_notification")
    @TypeConverters({DateTypeConverter.class})
    private Date lastNotification;  //When notifications were last retrieved from the server
    @ColumnInfo(name = "enabled_groups")
    @TypeConverters({StringSetTypeConverter.class})
    @NonNull private Set<String> enabledGroups;  //Which photo albums are enabled for this church
    @ColumnInfo(name = "last_photo_update")
    @TypeConverters({DateTypeConverter.class})
    private Date lastPhotoUpdate;  //When photo update times were last retrieved from the server

    /**
     * No argument is checked; the DAO passes nulls read from the table straight through, so the
     * non-null getters can still return null.
     */
    public ChurchInfo(String churchId, Date lastNotification, Set<String> enabledGroups, Date lastPhotoUpdate) {
        this.churchId = churchId;
        this.lastNotification = lastNotification;
        this.enabledGroups = enabledGroups;
        this.lastPhotoUpdate = lastPhotoUpdate;
    }
    public String getChurchId() { return churchId; }
    public @NonNull Set<String> getEnabledGroups() { return enabledGroups; }
    /**
     * Marked non-null, but the field holds whatever the constructor or DAO gave it, including null
     * for a NULL column.
     */
    public @NonNull Date getLastNotification() { return lastNotification; }
    public @NonNull Date getLastPhotoUpdate() { return lastPhotoUpdate; }
    /**
     * The set is stored by reference, so later changes to the caller's set show up here until the
     * row is written again.
     */
    public void setEnabledGroups(@NonNull Set<String> enabledGroups) { this.enabledGroups = enabledGroups; }
    public void setLastNotification(@NonNull Date lastNotification) { this.lastNotification = lastNotification; }
    public void setLastPhotoUpdate(@NonNull Date lastPhotoUpdate) {
        this.lastPhotoUpdate = lastPhotoUpdate;
    }
}
