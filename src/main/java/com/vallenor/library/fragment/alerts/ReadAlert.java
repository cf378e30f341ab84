/*
 * Room entity holding one row per church and alert pair, since the key is (church_id, alert_id). A
 * row stores whether that alert is read and whether it is archived. Rows whose church_id is "*",
 * written by migrateSettingToDb, count as read for every church in getReadAlertCount.
 */
package com.vallenor.library.fragment.alerts;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

@Entity(
        tableName = "ReadAlert",
        primaryKeys = {"church_id", "alert_id"},
        indices = {
                @Index({"church_id", "alert_id", "is_read"}),
                @Index({"church_id", "alert_id", "is_archived"})
        }
)
public class ReadAlert {

    @ColumnInfo(name = "church_id")
    @NonNull
    public String churchId;

    @ColumnInfo(name = "alert_id")
    @NonNull
    public String alertId;

    @ColumnInfo(name = "is_read")
    @NonNull public boolean isRead;

    @ColumnInfo(name = "is_archived")
    @NonNull public boolean isArchived;

    // The alert ID comes first here, while the primary key lists church_id first.
    public ReadAlert(@NonNull String alertId, String churchId, boolean isRead, boolean isArchived) {
        this.alertId = alertId;
        this.churchId = churchId;
        this.isRead = isRead;
        this.isArchived = isArchived;
    }

    @NonNull
    public String getAlertId() {
        return this.alertId;
    }

    public String getChurchId() {
        return churchId;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setArchived(boolean archived) {
        this.isArchived = archived;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
