// Stand-in for OkGo's com.lzy.okgo.db.UploadManager (library not served by any registry): the upload table,
// one Progress row per task tag, in the SQLite database "okgo.db" of the context given to OkGo.init, so the
// transfer list survives a restart.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class UploadManager {
    private static final String DB_NAME = "okgo.db";
    private static final String TABLE = "upload";
    private static volatile UploadManager instance;

    private final SQLiteOpenHelper helper;

    private UploadManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only the upload table is created here, while OkGo's own okgo.db also holds its
                // cache, cookie and download tables.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + Progress.TAG + " VARCHAR PRIMARY KEY NOT NULL, "
                        + Progress.URL + " VARCHAR, "
                        + Progress.FILE_PATH + " VARCHAR, "
                        + Progress.FRACTION + " VARCHAR, "
                        + Progress.TOTAL_SIZE + " INTEGER, "
                        + Progress.CURRENT_SIZE + " INTEGER, "
                        + Progress.STATUS + " INTEGER, "
                        + Progress.PRIORITY + " INTEGER, "
                        + Progress.DATE + " INTEGER, "
                        + Progress.REQUEST + " BLOB, "
                        + Progress.EXTRA1 + " BLOB, "
                        + Progress.EXTRA2 + " BLOB, "
                        + Progress.EXTRA3 + " BLOB, "
                        + Progress.CHUNK_NUMBER + " INTEGER DEFAULT 0, "
                        + Progress.IS_SLICE + " INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(OkGo.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /** Inserts the row of progress.tag, or overwrites it. */
    public synchronized boolean replace(Progress progress) {
        return helper.getWritableDatabase().replace(TABLE, null, Progress.buildContentValues(progress)) != -1;
    }

    public synchronized boolean update(ContentValues values, String tag) {
        return helper.getWritableDatabase().update(TABLE, values, Progress.TAG + "=?", new String[]{tag}) > 0;
    }

    public synchronized void delete(String tag) {
        helper.getWritableDatabase().delete(TABLE, Progress.TAG + "=?", new String[]{tag});
    }

    public synchronized Progress get(String tag) {
        List<Progress> rows = query(Progress.TAG + "=?", new String[]{tag});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Progress> getAll() {
        return query(null, null);
    }

    public List<Progress> getFinished() {
        return query(Progress.STATUS + "=?", new String[]{String.valueOf(Progress.FINISH)});
    }

    public List<Progress> getUploading() {
        return query(Progress.STATUS + "<>?", new String[]{String.valueOf(Progress.FINISH)});
    }

    /** Rows in the order they were created. */
    private synchronized List<Progress> query(String selection, String[] args) {
        List<Progress> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, Progress.DATE + " ASC")) {
            while (cursor.moveToNext()) {
                list.add(Progress.parseCursorToBean(cursor));
            }
        }
        return list;
    }
}
