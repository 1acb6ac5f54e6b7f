package com.braravel.feige.ui.file.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One search keyword in the local search history (table search_history). time is the epoch
 * milliseconds of the search, as text.
 */
@Entity(tableName = "search_history")
public class SearchHistoryEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String content;
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
