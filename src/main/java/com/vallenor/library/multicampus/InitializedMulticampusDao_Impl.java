/*
 * Room data access for InitializedMulticampus rows, running SQL against the RoomDatabase passed to
 * the constructor. The constructor builds one adapter that inserts or replaces and one that
 * deletes by primary key. Each write runs in a transaction, and the transaction commits only when
 * setTransactionSuccessful is reached before endTransaction. Each read borrows a pooled query,
 * walks a cursor and then closes the cursor and releases the query in finally. Every method first
 * asserts that it is not running inside a suspending transaction.
 */
package com.vallenor.library.multicampus;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class InitializedMulticampusDao_Impl implements InitializedMulticampusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InitializedMulticampus> __insertionAdapterOfInitializedMulticampus;

  private final EntityDeletionOrUpdateAdapter<InitializedMulticampus> __deletionAdapterOfInitializedMulticampus;

  public InitializedMulticampusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInitializedMulticampus = new EntityInsertionAdapter<InitializedMulticampus>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE drops any existing row with the same key, so inserting id "7" twice
        // still leaves a single row.
        return "INSERT OR REPLACE INTO `InitializedMulticampus` (`master_church_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InitializedMulticampus value) {
        if (value.masterChurchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.masterChurchId);
        }
      }
    };
    this.__deletionAdapterOfInitializedMulticampus = new EntityDeletionOrUpdateAdapter<InitializedMulticampus>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only, so an entity whose id is not stored deletes nothing.
        return "DELETE FROM `InitializedMulticampus` WHERE `master_church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InitializedMulticampus value) {
        if (value.masterChurchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.masterChurchId);
        }
      }
    };
  }

  @Override
  public void insertAll(InitializedMulticampus... initializedMulticampuses) {
    __db.assertNotSuspendingTransaction();
    // All the given entities go in under one transaction, so a failure partway through leaves none
    // of them stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInitializedMulticampus.insert(initializedMulticampuses);
      __db.setTransactionSuccessful();
    } finally {
      // If insert threw, endTransaction runs without the success mark and rolls the transaction
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(InitializedMulticampus initializedMulticampus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInitializedMulticampus.handle(initializedMulticampus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InitializedMulticampus> getAll() {
    final String _sql = "SELECT `InitializedMulticampus`.`master_church_id` AS `master_church_id` FROM InitializedMulticampus";
    // The query takes no bound arguments, and it must be released in finally to return it to
    // Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMasterChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_church_id");
      // The list is presized from the cursor count, and an empty table yields an empty list rather
      // than null.
      final List<InitializedMulticampus> _result = new ArrayList<InitializedMulticampus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMasterChurchId;
        _tmpMasterChurchId = _cursor.getString(_cursorIndexOfMasterChurchId);
        final InitializedMulticampus _item = new InitializedMulticampus(_tmpMasterChurchId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getInitializedMulticampusCount(String masterChurchId) {
    // With rows '*' and 'abc' stored, passing 'abc' counts 2 and passing 'xyz' counts 1.
    final String _sql = "SELECT COUNT(*) FROM InitializedMulticampus WHERE master_church_id LIKE ? OR master_church_id LIKE '*'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (masterChurchId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, masterChurchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT(*) always returns exactly one non-null row, so the result is the match count, which
      // is 0 when nothing matches.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
