/*
 * Hand-written Room DAO that carries out DistributeMessageDao against one RoomDatabase. The
 * constructor builds three reusable statement helpers: an insert-or-replace adapter that flattens
 * a message and its nested DistributeData into ten columns, a delete-by-messageNo adapter, and a
 * shared delete-all statement. Each write method runs its helper inside its own transaction.
 * countByReadStatus binds its argument once and hands a query callable to the database's
 * invalidation tracker, so the LiveData re-runs whenever the table changes.
 */
package distribute.message.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braravel.feige.service.model.DistributeData;
import com.braravel.feige.service.model.DistributeMessage;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DistributeMessageDaoImpl implements DistributeMessageDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfDistributeMessage;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDistributeMessage;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public DistributeMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDistributeMessage = new EntityInsertionAdapter<DistributeMessage>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the bind indexes below: columns 1 to 4 come from the
                // message itself and columns 5 to 10 from its DistributeData. REPLACE means a row
                // that clashes on a key is removed and the new one written.
                return "INSERT OR REPLACE INTO `distribute_message`(`messageNo`,`messageType`,`resultCode`,`hasRead`,`id`,`content`,`fromId`,`receiverId`,`number`,`sendTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DistributeMessage value) {
                if (value.messageNo == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.messageNo);
                }
                stmt.bindLong(2, value.messageType);
                if (value.resultCode == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.resultCode);
                }
                final int _tmp;
                // SQLite has no boolean type, so the read flag is stored as 1 or 0, the same
                // encoding countByReadStatus binds.
                _tmp = value.isHasRead() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                final DistributeData _tmpResultData = value.getResultData();
                // With no nested data, columns 5 to 10 are all written as NULL, including id and
                // number, which are otherwise bound as longs.
                if (_tmpResultData != null) {
                    stmt.bindLong(5, _tmpResultData.getId());
                    if (_tmpResultData.getContent() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpResultData.getContent());
                    }
                    if (_tmpResultData.getFromId() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpResultData.getFromId());
                    }
                    if (_tmpResultData.getReceiverId() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpResultData.getReceiverId());
                    }
                    stmt.bindLong(9, _tmpResultData.getNumber());
                    if (_tmpResultData.getSendTime() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpResultData.getSendTime());
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
            }
        };
        this.__deletionAdapterOfDistributeMessage = new EntityDeletionOrUpdateAdapter<DistributeMessage>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by messageNo, so delete removes whatever row has that key,
                // whatever the other fields of the passed message hold.
                return "DELETE FROM `distribute_message` WHERE `messageNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DistributeMessage value) {
                if (value.messageNo == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.messageNo);
                }
            }
        };
        // One compiled DELETE is reused across deleteAll calls, so every acquire must be paired
        // with a release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM distribute_message";
                return _query;
            }
        };
    }

    @Override
    public void insert(DistributeMessage message) {
        // The transaction makes the insert atomic: if the adapter throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDistributeMessage.insert(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(DistributeMessage message) {
        __db.beginTransaction();
        try {
            // handle binds messageNo and runs the DELETE; a message with no stored match changes
            // nothing.
            __deletionAdapterOfDistributeMessage.handle(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release sits in finally after the transaction ends, so the shared statement is
            // returned even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<Integer> countByReadStatus(boolean hasRead) {
        final String _sql = "SELECT count(1) FROM distribute_message where hasRead = ? ";
        // The query comes from a pool sized by its argument count; it is bound once here and
        // reused each time the LiveData query re-runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp;
        _tmp = hasRead ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        // The tracker watches distribute_message, so after a Room write to that table, such as
        // insert, delete or deleteAll, call runs again and the LiveData emits the new count.
        return __db.getInvalidationTracker().createLiveData(new String[]{"distribute_message"}, new Callable<Integer>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(DistributeMessageDaoImpl.this.__db, _statement, false);
                try {
                    Integer _result;
                    // An aggregate with no GROUP BY gives one row, so the null branches only guard
                    // against a missing or NULL value; with three unread rows and hasRead false,
                    // the result is 3.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    public static RoomDatabase getDatabase(DistributeMessageDaoImpl distributeMessageDaoImpl) {
        return distributeMessageDaoImpl.__db;
    }
}
