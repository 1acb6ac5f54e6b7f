package com.braravel.feige.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.braravel.feige.service.model.DistributeMessage;
import com.braravel.feige.ui.file.db.SearchHistoryEntityDao;
import com.braravel.feige.ui.file.model.SearchHistoryEntity;
import com.braravel.feige.ui.home.model.DateTypeConvert;

import distribute.message.dao.DistributeMessageDao;

/**
 * The per-user Room database (see DataBaseManager). No annotation processor runs in this build, so
 * AppDatabase_Impl is written by hand in the shape Room generates; keep the two in step.
 */
@Database(entities = {SearchHistoryEntity.class, DistributeMessage.class},
        version = 1, exportSchema = false)
@TypeConverters({DateTypeConvert.class})
public abstract class AppDatabase extends RoomDatabase {

    public abstract SearchHistoryEntityDao searchHistoryEntityDao();

    public abstract DistributeMessageDao distributeMessageDao();
}
