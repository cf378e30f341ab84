package com.vallenor.library.settings;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.vallenor.library.util.StringSetTypeConverter;

import java.util.Set;

/*
 *	Get a list of other churches whose notifications from users logged in on this device should be displayed
 */
@Entity(tableName = "EnabledNotificationChurch")
public class EnabledNotificationChurch {
    /**
     * The primary key, so each master church has at most one row of enabled churches.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "master_church_id")
    private String masterChurchId;  //Which church these settings refer to
    /**
     * Kept by hand alongside the set; addMember and removeMember change both together, but
     * setEnabledChurches and setUsedCounter change only one.
     */
    @NonNull
    @ColumnInfo(name = "used_counter")
    private int usedCounter;
    @NonNull
    @ColumnInfo(name = "enabled_churches")
    @TypeConverters({StringSetTypeConverter.class})
    private Set<String> enabledChurches;
    /**
     * The set is kept by reference and must be mutable, since addMember and removeMember change it
     * in place.
     */
    public EnabledNotificationChurch(@NonNull String masterChurchId, int usedCounter, Set<String> enabledChurches) {
        this.masterChurchId = masterChurchId;
        this.usedCounter = usedCounter;
        this.enabledChurches = enabledChurches;
    }
    //Add another church to the set of enabled church notifications for this master
    public boolean addMember(String otherChurch) {
        // Only a new church raises the counter, so adding a duplicate leaves both set and counter
        // as they were.
        if (!this.enabledChurches.contains(otherChurch)) {
            this.enabledChurches.add(otherChurch);
            // The change lives only in memory until the entity is saved through the DAO.
            this.usedCounter += 1;
            return true;
        }
        return false;
    }
    public @NonNull Set<String> getEnabledChurches() {
        return enabledChurches;
    }
    public String getMasterChurchId() {
        return masterChurchId;
    }
    public int getUsedCounter() {
        return usedCounter;
    }
    //Remove another church from the set of enabled church notifications for this master
    public boolean removeMember(String otherChurch) {
        // Only a church already present lowers the counter, so it cannot drop for a missing
        // member.
        if (this.enabledChurches.contains(otherChurch)) {
            this.enabledChurches.remove(otherChurch);
            this.usedCounter -= 1;
            return true;
        }
        return false;
    }
    /**
     * Replaces the set without touching usedCounter, so the two can disagree afterwards.
     */
    public void setEnabledChurches(@NonNull Set<String> enabledChurches) {
        this.enabledChurches = enabledChurches;
    }
    public void setUsedCounter(int usedCounter) {
        this.usedCounter = usedCounter;
    }
}
