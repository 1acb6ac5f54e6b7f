/*
 * Declares Room access to the search_history table: insert, delete one entry or all, and read
 * recent entries as LiveData.
 */
package com.braravel.feige.ui.file.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.braravel.feige.ui.file.model.SearchHistoryEntity;

import java.util.List;

@Dao
public interface SearchHistoryEntityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistoryEntity searchHistoryEntity);

    @Delete
    void delete(SearchHistoryEntity searchHistoryEntity);

    @Query("DELETE FROM search_history")
    void deleteAll();

    @Query("SELECt * FROM search_history order by time desc limit 15")
    LiveData<List<SearchHistoryEntity>> queryForAllLimit10();

    /**
     * Matches content that contains the key anywhere, at most 15 rows, newest time first; % or _
     * inside the key act as wildcards.
     */
    @Query("SELECt * FROM search_history where content Like '%' || :key || '%' order by time desc limit 15")
    LiveData<List<SearchHistoryEntity>> searchByKey(String key);
}
