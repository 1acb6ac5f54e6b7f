package app.core;

import androidx.room.RoomDatabase;

/**
 * Holds the per-user Room database that is open right now, so logout (SpUtils.resetAll) can close
 * it without knowing who opened it. DataBaseManager registers each database it opens here.
 */
public final class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    private RoomDatabase database;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public synchronized RoomDatabase getDatabase() {
        return database;
    }

    public synchronized void setDatabase(RoomDatabase database) {
        this.database = database;
    }
}
