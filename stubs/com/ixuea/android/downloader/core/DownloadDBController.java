// Part of the stand-in for ixuea android-downloader (not served by any registry): the download table in the
// SQLite database named by Config.getDatabaseName().
package com.ixuea.android.downloader.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDBController extends SQLiteOpenHelper {
    private static final String TABLE = "download_info";

    public DownloadDBController(Context context, String databaseName) {
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id VARCHAR PRIMARY KEY NOT NULL, uri VARCHAR, path VARCHAR, "
                + "size INTEGER, progress INTEGER, status INTEGER, createAt INTEGER, supportRanges INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void createOrUpdate(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("_id", info.getId());
        values.put("uri", info.getUri());
        values.put("path", info.getPath());
        values.put("size", info.getSize());
        values.put("progress", info.getProgress());
        values.put("status", info.getStatus());
        values.put("createAt", info.getCreateAt());
        values.put("supportRanges", info.isSupportRanges() ? 1 : 0);
        getWritableDatabase().replace(TABLE, null, values);
    }

    public synchronized void delete(DownloadInfo info) {
        getWritableDatabase().delete(TABLE, "_id=?", new String[]{info.getId()});
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public synchronized List<DownloadInfo> findAll() {
        List<DownloadInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "createAt ASC")) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setId(c.getString(c.getColumnIndexOrThrow("_id")));
                info.setUri(c.getString(c.getColumnIndexOrThrow("uri")));
                info.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                info.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                info.setProgress(c.getLong(c.getColumnIndexOrThrow("progress")));
                info.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                info.setCreateAt(c.getLong(c.getColumnIndexOrThrow("createAt")));
                info.setSupportRanges(c.getInt(c.getColumnIndexOrThrow("supportRanges")) != 0);
                list.add(info);
            }
        }
        return list;
    }
}
