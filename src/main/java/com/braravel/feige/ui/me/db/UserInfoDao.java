/*
 * Room data access for the LoginInfo table: an observable read keyed by userId, plus
 * insert-or-overwrite and delete of whole LoginInfo rows.
 */
package com.braravel.feige.ui.me.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.braravel.feige.ui.home.model.LoginInfo;

@Dao
public interface UserInfoDao {

    /**
     * Room runs this query off the main thread and sends a new value to active observers whenever
     * the LoginInfo table changes; the value is null while no row has this id.
     */
    @Query("SELECT * FROM LoginInfo where userId=:id")
    LiveData<LoginInfo> queryById(String id);

    /**
     * With REPLACE, a row whose primary key matches is overwritten instead of making the insert
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LoginInfo loginInfo);

    /**
     * Room finds the row to remove by the entity's primary key, not by its other fields.
     */
    @Delete
    void delete(LoginInfo loginInfo);

}
