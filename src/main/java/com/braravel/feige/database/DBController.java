package com.braravel.feige.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Local records of downloaded files (table file_info_entity, OrmLite), keyed by the file's url:
 * where the downloaded copy lives (localUri) plus the file's attributes. All instances share one
 * open database; close() (logout) closes it, and the next use opens it again.
 */
public class DBController {
    private static final String DATABASE_NAME = "feige_file_info.db";
    private static final int DATABASE_VERSION = 1;

    private static DBController instance;
    private static DatabaseHelper helper;

    private final Context context;

    public DBController(Context context) throws SQLException {
        this.context = context.getApplicationContext();
        fileInfoDao();
    }

    public static synchronized DBController getInstance(Context context) throws SQLException {
        if (instance == null) {
            instance = new DBController(context);
        }
        return instance;
    }

    private Dao<FileInfoEntity, String> fileInfoDao() throws SQLException {
        synchronized (DBController.class) {
            if (helper == null) {
                helper = new DatabaseHelper(context);
            }
            return helper.getDao(FileInfoEntity.class);
        }
    }

    /**
     * Inserts or replaces the record with the entity's url. A failure is only printed.
     */
    public void saveFileInfo(FileInfoEntity fileInfoEntity) {
        try {
            fileInfoDao().createOrUpdate(fileInfoEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The record stored for url, or null.
     */
    public FileInfoEntity getFileInfoByUrl(String url) throws SQLException {
        return fileInfoDao().queryForId(url);
    }

    public void deleteMyDownloadInfo(String url) throws SQLException {
        fileInfoDao().deleteById(url);
    }

    public void deleteAllFileInfo() throws SQLException {
        TableUtils.clearTable(fileInfoDao().getConnectionSource(), FileInfoEntity.class);
    }

    public void close() throws SQLException {
        synchronized (DBController.class) {
            if (helper != null) {
                helper.close();
                helper = null;
            }
            instance = null;
        }
    }

    static class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, FileInfoEntity.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
