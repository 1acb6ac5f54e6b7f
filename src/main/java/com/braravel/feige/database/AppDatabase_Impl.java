/*
 * Supplies the concrete Room database behind AppDatabase. It builds the SQLite open helper, whose
 * delegate creates, drops, validates and opens the two entity tables, and it sets up invalidation
 * tracking on both tables. It can empty both tables on request and hands out one lazily built
 * instance of each DAO. When a file is opened, RoomOpenHelper checks the stored identity hash
 * against IDENTITY_HASH, and onValidateSchema checks each table's columns against what the
 * entities expect. The column lists in createAllTables, onValidateSchema and the DAO
 * implementations must therefore agree.
 */
package com.braravel.feige.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.braravel.feige.ui.file.db.SearchHistoryEntityDao;
import com.braravel.feige.ui.file.db.SearchHistoryEntityDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import distribute.message.dao.DistributeMessageDao;
import distribute.message.dao.DistributeMessageDaoImpl;

/**
 * Room's implementation of AppDatabase, as Room 2.2.5 generates it (found by Room.databaseBuilder
 * through its name). The tables mirror the entities' fields; the identity hash changes with them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Written into room_master_table when the file is created and passed to RoomOpenHelper as both
    // the current and the legacy hash, so a file stamped with any other value fails the open
    // check; change it together with the schema.
    private static final String IDENTITY_HASH = "8b6d3f1c2a9e4d7b5c0f1e2d3a4b5c6d";

    // Built on first request by searchHistoryEntityDao(); volatile so the unlocked first read of
    // the double-checked locking sees a fully constructed instance.
    private volatile SearchHistoryEntityDao _searchHistoryEntityDao;

    // Same lazy, double-checked scheme as _searchHistoryEntityDao, used by distributeMessageDao().
    private volatile DistributeMessageDao _distributeMessageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the version declared on AppDatabase; the helper calls back
        // into this delegate to create, validate and open the schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; content and
                // time may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT, `time` TEXT)");
                // messageNo is the primary key, so each message number is stored at most once; the
                // four NOT NULL columns come from the entity's non-null and primitive fields, the
                // rest from the embedded DistributeData.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `distribute_message` (`messageNo` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `resultCode` TEXT, `hasRead` INTEGER NOT NULL, `id` INTEGER, `content` TEXT, `fromId` TEXT, `receiverId` TEXT, `number` INTEGER, `sendTime` TEXT, PRIMARY KEY(`messageNo`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id makes INSERT OR REPLACE keep exactly one row holding the hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity tables are dropped; room_master_table stays, and createAllTables
                // overwrites its single row.
                _db.execSQL("DROP TABLE IF EXISTS `search_history`");
                _db.execSQL("DROP TABLE IF EXISTS `distribute_message`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks given to the database builder and is null when
                // none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open connection is stored before invalidation tracking is set up on it and
                // before any user callback sees it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before a migration; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each column is given as name, SQL type, not-null flag and its position in the
                // primary key, with 0 meaning it is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
                _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Returns at the first table that differs, so the error names that table.
                RoomOpenHelper.ValidationResult _result = validate(_db, "search_history", _columnsSearchHistory);
                if (!_result.isValid) {
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsDistributeMessage = new HashMap<String, TableInfo.Column>(10);
                _columnsDistributeMessage.put("messageNo", new TableInfo.Column("messageNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("resultCode", new TableInfo.Column("resultCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("fromId", new TableInfo.Column("fromId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("receiverId", new TableInfo.Column("receiverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("number", new TableInfo.Column("number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDistributeMessage.put("sendTime", new TableInfo.Column("sendTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                return validate(_db, "distribute_message", _columnsDistributeMessage);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the builder's configuration, e.g. feige_<userId>.db as set by
        // DataBaseManager.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Compares the table found in the file with the one the entity expects (no foreign keys or
     * indices in this schema).
     */
    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table,
            HashMap<String, TableInfo.Column> columns) {
        // The expected table has no foreign keys or indices; TableInfo.read loads what the file
        // actually holds, and the two are compared with equals.
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        if (!_info.equals(_existing)) {
            // Both descriptions go into the message so a mismatch can be traced column by column.
            return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the two
        // entity tables are watched.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_history", "distribute_message");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes and VACUUM can take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `search_history`");
            _db.execSQL("DELETE FROM `distribute_message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run even when a delete failed; VACUUM is skipped while an
            // outer transaction is still open, because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SearchHistoryEntityDao searchHistoryEntityDao() {
        // Fast path without locking once the DAO exists.
        if (_searchHistoryEntityDao != null) {
            return _searchHistoryEntityDao;
        } else {
            // Locking on this and checking again ensures concurrent first calls build only one
            // DAO.
            synchronized (this) {
                if (_searchHistoryEntityDao == null) {
                    _searchHistoryEntityDao = new SearchHistoryEntityDao_Impl(this);
                }
                return _searchHistoryEntityDao;
            }
        }
    }

    @Override
    public DistributeMessageDao distributeMessageDao() {
        if (_distributeMessageDao != null) {
            return _distributeMessageDao;
        } else {
            // Same second check as in searchHistoryEntityDao().
            synchronized (this) {
                if (_distributeMessageDao == null) {
                    _distributeMessageDao = new DistributeMessageDaoImpl(this);
                }
                return _distributeMessageDao;
            }
        }
    }
}
