package com.braravel.feige.database;

import android.app.Application;

import androidx.room.Room;

import app.core.DbManager;

/**
 * Holds the Room database of the signed-in user, one file per user id ("feige_<userId>.db"), and
 * registers it with DbManager so logout can close it. Asking for another user closes the previous
 * database and opens that user's. A database closed by logout reopens on its next query.
 */
public class DataBaseManager {
    private static AppDatabase instance;
    private static String instanceUserId;

    public static synchronized AppDatabase getInstance(Application application, String userId) {
        if (instance == null || !userId.equals(instanceUserId)) {
            if (instance != null) {
                instance.close();
            }
            instance = Room.databaseBuilder(application, AppDatabase.class, "feige_" + userId + ".db").build();
            instanceUserId = userId;
        }
        DbManager.getInstance().setDatabase(instance);
        return instance;
    }
}
