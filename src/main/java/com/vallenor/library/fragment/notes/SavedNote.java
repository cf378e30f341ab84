/*
 * Room entity for the Note table, holding note text under its url. Room reads and writes the
 * public fields, which also have getters and setters.
 */
package com.vallenor.library.fragment.notes;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Note")
public class SavedNote {
    /**
     * As the primary key, each url may appear in only one row.
     */
    @PrimaryKey
    @ColumnInfo(name = "url")
    @NonNull
    public String url;

    @ColumnInfo(name = "note")
    @NonNull
    public String note;

    public SavedNote(@NonNull String url, String note) {
        this.url = url;
        this.note = note;
    }

    @NonNull
    public String getNote() {
        return this.note;
    }

    @NonNull
    public String getUrl() {
        return this.url;
    }

    public void setNote(@NonNull String note) {
        this.note = note;
    }

    public void setUrl(@NonNull String url) {
        this.url = url;
    }
}
