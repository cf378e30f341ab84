/*
 * Room-style data access for the `Note` table, which stores a url and note text per row. One
 * database handle is shared by three prebuilt write statements, all created in the constructor.
 * Each write method opens a transaction around one of those statements. The two read methods map
 * cursor rows back into SavedNote objects. Every method asserts it is not inside a suspending
 * transaction before touching the database.
 */
package com.vallenor.library.fragment.notes;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SavedNoteDao_Impl implements SavedNoteDao {
  private final RoomDatabase __db;

  /**
   * Binds url then note into the two placeholders. "OR REPLACE" overwrites a row that clashes on a
   * key constraint instead of failing the insert.
   */
  private final EntityInsertionAdapter<SavedNote> __insertionAdapterOfSavedNote;

  private final EntityDeletionOrUpdateAdapter<SavedNote> __deletionAdapterOfSavedNote;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SavedNoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedNote = new EntityInsertionAdapter<SavedNote>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Note` (`url`,`note`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedNote value) {
        // A null field is bound as SQL NULL, because bindString does not accept null.
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
        if (value.note == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.note);
        }
      }
    };
    // Deletes by url alone, so the note text of the passed object is ignored. A null url binds
    // NULL, and `url = NULL` matches no row in SQL.
    this.__deletionAdapterOfSavedNote = new EntityDeletionOrUpdateAdapter<SavedNote>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Note` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedNote value) {
        if (value.url == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.url);
        }
      }
    };
    // Shared statement compiled once and reused across calls; acquire and release must be paired
    // around each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Note";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final SavedNote... notes) {
    __db.assertNotSuspendingTransaction();
    // The whole batch is one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back all of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSavedNote.insert(notes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SavedNote note) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSavedNote.handle(note);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SavedNote> getAll() {
    final String _sql = "SELECT `Note`.`url` AS `url`, `Note`.`note` AS `note` FROM Note";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      // Capacity is the row count, so the list never grows. An empty table returns an empty list,
      // not null.
      final List<SavedNote> _result = new ArrayList<SavedNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedNote _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item = new SavedNote(_tmpUrl,_tmpNote);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SavedNote loadById(String url) {
    // LIKE treats `%` and `_` in the argument as wildcards, and SQLite compares ASCII
    // case-insensitively by default. With no ORDER BY, which of several matching rows comes first
    // is not fixed.
    final String _sql = "SELECT `Note`.`url` AS `url`, `Note`.`note` AS `note` FROM Note WHERE url LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null url binds NULL; `LIKE NULL` matches nothing, so the method then returns null.
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final SavedNote _result;
      // Only the first row is read; no match yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result = new SavedNote(_tmpUrl,_tmpNote);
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
