/*
 * Implements the search history DAO on a RoomDatabase. The constructor prepares three write
 * helpers once and the methods reuse them, running each write inside a transaction. Reads return
 * LiveData built by the database's invalidation tracker; each query is bound when the method is
 * called and re-run whenever search_history is written, with every cursor row mapped to a new
 * SearchHistoryEntity.
 */
package com.braravel.feige.ui.file.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braravel.feige.ui.file.model.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SearchHistoryEntityDao_Impl implements SearchHistoryEntityDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter __insertionAdapterOfSearchHistoryEntity;
   private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistoryEntity;
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public SearchHistoryEntityDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // With nullif(?, 0), an entity whose id is 0 is written with a NULL id, and any other id is
      // written as given. Under OR REPLACE, a conflict on a key or unique column removes the old
      // row before the new one goes in.
      this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `search_history`(`id`,`content`,`time`) VALUES (nullif(?, 0),?,?)";
         }

         public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
            stmt.bindLong(1, value.getId());
            // Null content or time is bound explicitly as SQL NULL instead of being passed to
            // bindString.
            if (value.getContent() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getContent());
            }

            if (value.getTime() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getTime());
            }

         }
      };
      // Deletion matches on id alone; the content and time of the passed entity play no part.
      this.__deletionAdapterOfSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(__db) {
         public String createQuery() {
            return "DELETE FROM `search_history` WHERE `id` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
            stmt.bindLong(1, value.getId());
         }
      };
      // One compiled DELETE statement is shared across calls: acquire hands it out, and release
      // returns it for reuse.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM search_history";
         }
      };
   }

   public void insert(SearchHistoryEntity searchHistoryEntity) {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfSearchHistoryEntity.insert(searchHistoryEntity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public void delete(SearchHistoryEntity searchHistoryEntity) {
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfSearchHistoryEntity.handle(searchHistoryEntity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public void deleteAll() {
      // The statement is acquired before the transaction and released in finally after the
      // transaction ends, so it is returned even when the delete fails.
      SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(stmt);
      }

   }

   public LiveData<List<SearchHistoryEntity>> queryForAllLimit10() {
      // Takes no arguments and yields at most 15 rows, ordered by time descending.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECt * FROM search_history order by time desc limit 15", 0);
      // While the LiveData is observed, the tracker runs call() on a background executor, and runs
      // it again each time a write invalidates search_history.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {
         // Returns the pooled query object once this callable is garbage collected, because the
         // same object serves every re-run.
         public void finalize() {
            _statement.release();
         }

         public List<SearchHistoryEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(SearchHistoryEntityDao_Impl.this.__db, _statement, false);

            List _result;
            try {
               // Column indexes are looked up once per run; a missing column throws rather than
               // giving -1.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               // The cursor's count sizes the list, so no matches give an empty list rather than
               // null.
               _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  SearchHistoryEntity _item = new SearchHistoryEntity();
                  _item.setId(_cursor.getLong(_cursorIndexOfId));
                  _item.setContent(_cursor.getString(_cursorIndexOfContent));
                  _item.setTime(_cursor.getString(_cursorIndexOfTime));
                  _result.add(_item);
               }
            } finally {
               // Closing in finally frees the cursor even if reading a row throws.
               _cursor.close();
            }

            return _result;
         }
      });
   }

   public LiveData<List<SearchHistoryEntity>> searchByKey(String key) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECt * FROM search_history where content Like '%' || ? || '%' order by time desc limit 15", 1);
      // The key is bound once here, so this LiveData keeps searching for the same key; searching
      // for a different key needs a new call.
      if (key == null) {
         // A null key makes the whole LIKE pattern NULL, so no row matches.
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, key);
      }

      return this.__db.getInvalidationTracker().createLiveData(new String[]{"search_history"}, new Callable<List<SearchHistoryEntity>>() {
         public void finalize() {
            _statement.release();
         }

         public List<SearchHistoryEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(SearchHistoryEntityDao_Impl.this.__db, _statement, false);

            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
               int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
               _result = new ArrayList(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  SearchHistoryEntity _item = new SearchHistoryEntity();
                  _item.setId(_cursor.getLong(_cursorIndexOfId));
                  _item.setContent(_cursor.getString(_cursorIndexOfContent));
                  _item.setTime(_cursor.getString(_cursorIndexOfTime));
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }
      });
   }
}
