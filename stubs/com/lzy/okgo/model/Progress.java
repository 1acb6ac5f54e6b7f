// Stand-in for OkGo's com.lzy.okgo.model.Progress (library not served by any registry), as the project's fork
// uses it: the state of one transfer, stored as a row of the upload table (UploadManager), with the fork's
// chunk fields (chunkNumber, isSlice, updateSplitFileInfo) for sliced uploads.
package com.lzy.okgo.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.request.base.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String FILE_PATH = "filePath";
    public static final String FRACTION = "fraction";
    public static final String TOTAL_SIZE = "totalSize";
    public static final String CURRENT_SIZE = "currentSize";
    public static final String STATUS = "status";
    public static final String PRIORITY = "priority";
    public static final String DATE = "date";
    public static final String REQUEST = "request";
    public static final String EXTRA1 = "extra1";
    public static final String EXTRA2 = "extra2";
    public static final String EXTRA3 = "extra3";
    public static final String CHUNK_NUMBER = "chunkNumber";
    public static final String IS_SLICE = "isSlice";

    public String tag;
    public String url;
    public String filePath;
    public float fraction;
    public long totalSize;
    public long currentSize;
    public transient long speed;
    public int status;
    public int priority;
    public long date;
    public Request<?, ? extends Request> request;
    public Serializable extra1;
    public Serializable extra2;
    public Serializable extra3;
    public transient Throwable exception;
    /** Sliced uploads: the number of chunks already accepted by the server. */
    public int chunkNumber;
    /** Whether the file goes up in chunks. */
    public boolean isSlice;

    public Progress() {
        // In this stub totalSize starts at 0, whereas OkGo's Progress constructor sets it to -1.
        date = System.currentTimeMillis();
    }

    public static ContentValues buildContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(TAG, progress.tag);
        values.put(URL, progress.url);
        values.put(FILE_PATH, progress.filePath);
        values.put(FRACTION, progress.fraction);
        values.put(TOTAL_SIZE, progress.totalSize);
        values.put(CURRENT_SIZE, progress.currentSize);
        values.put(STATUS, progress.status);
        values.put(PRIORITY, progress.priority);
        values.put(DATE, progress.date);
        values.put(REQUEST, toBytes(progress.request));
        values.put(EXTRA1, toBytes(progress.extra1));
        values.put(EXTRA2, toBytes(progress.extra2));
        values.put(EXTRA3, toBytes(progress.extra3));
        values.put(CHUNK_NUMBER, progress.chunkNumber);
        values.put(IS_SLICE, progress.isSlice ? 1 : 0);
        return values;
    }

    /** The columns that change while a transfer runs. */
    public static ContentValues buildUpdateContentValues(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(FRACTION, progress.fraction);
        values.put(TOTAL_SIZE, progress.totalSize);
        values.put(CURRENT_SIZE, progress.currentSize);
        values.put(STATUS, progress.status);
        values.put(PRIORITY, progress.priority);
        values.put(DATE, progress.date);
        values.put(FILE_PATH, progress.filePath);
        values.put(CHUNK_NUMBER, progress.chunkNumber);
        return values;
    }

    /** Stores the chunk state of a sliced upload in its row. */
    public static void updateSplitFileInfo(Progress progress) {
        ContentValues values = new ContentValues();
        values.put(CHUNK_NUMBER, progress.chunkNumber);
        values.put(IS_SLICE, progress.isSlice ? 1 : 0);
        values.put(CURRENT_SIZE, progress.currentSize);
        UploadManager.getInstance().update(values, progress.tag);
    }

    public static Progress parseCursorToBean(Cursor cursor) {
        Progress progress = new Progress();
        progress.tag = cursor.getString(cursor.getColumnIndexOrThrow(TAG));
        progress.url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
        progress.filePath = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
        progress.fraction = cursor.getFloat(cursor.getColumnIndexOrThrow(FRACTION));
        progress.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_SIZE));
        progress.currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(CURRENT_SIZE));
        progress.status = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS));
        progress.priority = cursor.getInt(cursor.getColumnIndexOrThrow(PRIORITY));
        progress.date = cursor.getLong(cursor.getColumnIndexOrThrow(DATE));
        progress.request = (Request<?, ? extends Request>) fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(REQUEST)));
        progress.extra1 = (Serializable) fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(EXTRA1)));
        progress.extra2 = (Serializable) fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(EXTRA2)));
        progress.extra3 = (Serializable) fromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow(EXTRA3)));
        progress.chunkNumber = cursor.getInt(cursor.getColumnIndexOrThrow(CHUNK_NUMBER));
        progress.isSlice = cursor.getInt(cursor.getColumnIndexOrThrow(IS_SLICE)) != 0;
        return progress;
    }

    private static byte[] toBytes(Object object) {
        if (object == null) {
            return null;
        }
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            out.flush();
            return bytes.toByteArray();
        } catch (Exception e) {
            // In this stub a value that cannot be serialized throws, so the whole row write fails.
            // OkGo's own helper logs the error and stores null for that column instead.
            throw new IllegalArgumentException("cannot store " + object.getClass().getName(), e);
        }
    }

    private static Object fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            // A row written by an older build of a class can no longer be read: it comes back empty.
            return null;
        }
    }

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", " + currentSize + "/" + totalSize
                + ", chunkNumber=" + chunkNumber + ", isSlice=" + isSlice + ", filePath=" + filePath + "}";
    }
}
