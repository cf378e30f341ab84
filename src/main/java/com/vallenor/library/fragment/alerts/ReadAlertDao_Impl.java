/*
 * Maps ReadAlert records to and from a SQLite table of per-church alert flags through Room, with
 * one method per query or write. The constructor sets up three reusable statements:
 * insert-or-replace, delete by church and alert id, and delete-all. The read methods bind string
 * arguments by position to a pooled query and turn each cursor row back into objects or plain ids.
 * Each write runs in its own transaction, and every method first checks that it is not running
 * inside a suspending transaction. All methods share the one database handle passed in at
 * construction.
 */
package com.vallenor.library.fragment.alerts;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadAlertDao_Impl implements ReadAlertDao {
  // Database handle used by every method for transactions and queries; the adapters and the shared
  // statement below are bound to it as well.
  private final RoomDatabase __db;

  // Writes rows with INSERT OR REPLACE, so inserting an alert that collides on an existing key
  // overwrites the stored flags instead of failing.
  private final EntityInsertionAdapter<ReadAlert> __insertionAdapterOfReadAlert;

  // Deletes one row matched on both church_id and alert_id; the passed object's flag values play
  // no part in the match.
  private final EntityDeletionOrUpdateAdapter<ReadAlert> __deletionAdapterOfReadAlert;

  // Statement that clears the whole table; deleteAll borrows it and returns it on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReadAlertDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadAlert = new EntityInsertionAdapter<ReadAlert>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: 1 is the church id, 2
        // the alert id, 3 the read flag and 4 the archived flag.
        return "INSERT OR REPLACE INTO `ReadAlert` (`church_id`,`alert_id`,`is_read`,`is_archived`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadAlert value) {
        // A null id is bound as SQL NULL rather than skipped, so every later argument keeps its
        // fixed position.
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.alertId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alertId);
        }
        // Booleans are stored as integers, true as 1 and false as 0; the queries below that test
        // is_read == 1 or is_archived == 1 rely on this encoding.
        final int _tmp;
        _tmp = value.isRead ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isArchived ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
    this.__deletionAdapterOfReadAlert = new EntityDeletionOrUpdateAdapter<ReadAlert>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ReadAlert` WHERE `church_id` = ? AND `alert_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadAlert value) {
        // With equality, a null id bound here matches no row, because NULL = NULL is not true in
        // SQL, so such a delete removes nothing.
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.alertId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alertId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReadAlert";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ReadAlert... alerts) {
    // Fails fast if the caller is inside a suspending transaction; the same guard comes before the
    // work in each method here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given alerts are written in one transaction, so if any insert throws, endTransaction
      // runs without setTransactionSuccessful and the whole batch rolls back. An empty argument
      // list just commits an empty transaction.
      __insertionAdapterOfReadAlert.insert(alerts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReadAlert alert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row matches the alert's two ids, nothing changes and no error is raised.
      __deletionAdapterOfReadAlert.handle(alert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally only after
    // endTransaction, so it goes back to its shared slot even when the delete throws.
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
  public List<ReadAlert> getAll() {
    final String _sql = "SELECT `ReadAlert`.`church_id` AS `church_id`, `ReadAlert`.`alert_id` AS `alert_id`, `ReadAlert`.`is_read` AS `is_read`, `ReadAlert`.`is_archived` AS `is_archived` FROM ReadAlert";
    // Takes a pooled query with zero arguments; it must be released in finally, as it is here and
    // in each query below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, and a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_archived");
      // The cursor count presizes the list; an empty table yields an empty list, never null.
      final List<ReadAlert> _result = new ArrayList<ReadAlert>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadAlert _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAlertId;
        _tmpAlertId = _cursor.getString(_cursorIndexOfAlertId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
        _tmpIsArchived = _tmp_1 != 0;
        // The alert id is passed before the church id, the reverse of the column order, so this
        // call must stay in step with the ReadAlert constructor's parameter order.
        _item = new ReadAlert(_tmpAlertId,_tmpChurchId,_tmpIsRead,_tmpIsArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The parameters arrive as alertId then churchId, but the SQL tests church_id first, so churchId
  // is bound to placeholder 1 and alertId to placeholder 2.
  @Override
  public ReadAlert loadById(final String alertId, final String churchId) {
    // LIKE rather than = makes '%' and '_' inside an id act as wildcards, and ASCII letters match
    // regardless of case; for example, the id 'a_1' also matches a stored 'AB1'.
    final String _sql = "SELECT `ReadAlert`.`church_id` AS `church_id`, `ReadAlert`.`alert_id` AS `alert_id`, `ReadAlert`.`is_read` AS `is_read`, `ReadAlert`.`is_archived` AS `is_archived` FROM ReadAlert WHERE church_id LIKE ? AND alert_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (alertId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alertId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_archived");
      final ReadAlert _result;
      // Only the first matching row is read; if the LIKE patterns match several rows, the others
      // are dropped, and the query sets no order among them.
      if(_cursor.moveToFirst()) {
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAlertId;
        _tmpAlertId = _cursor.getString(_cursorIndexOfAlertId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
        _tmpIsArchived = _tmp_1 != 0;
        _result = new ReadAlert(_tmpAlertId,_tmpChurchId,_tmpIsRead,_tmpIsArchived);
      } else {
        // No match returns null rather than throwing; this includes any null argument, since LIKE
        // NULL never matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReadAlert> getAllByChurch(final String churchId) {
    // Reads every stored flag row for one church, matched by LIKE, with read and archived states
    // both included and unfiltered.
    final String _sql = "SELECT `ReadAlert`.`church_id` AS `church_id`, `ReadAlert`.`alert_id` AS `alert_id`, `ReadAlert`.`is_read` AS `is_read`, `ReadAlert`.`is_archived` AS `is_archived` FROM ReadAlert WHERE church_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alert_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "is_archived");
      final List<ReadAlert> _result = new ArrayList<ReadAlert>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadAlert _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAlertId;
        _tmpAlertId = _cursor.getString(_cursorIndexOfAlertId);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final boolean _tmpIsArchived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
        _tmpIsArchived = _tmp_1 != 0;
        _item = new ReadAlert(_tmpAlertId,_tmpChurchId,_tmpIsRead,_tmpIsArchived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getReadAllIdsByChurch(final String churchId) {
    // Only alert_id is selected, so each row is read from column 0 below.
    final String _sql = "SELECT alert_id FROM ReadAlert WHERE church_id LIKE ? AND is_read == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllArchivedIdsByChurch(final String churchId) {
    // Same shape as the read-ids query but filtered on the archived flag; an alert can appear in
    // both lists when both of its flags are 1.
    final String _sql = "SELECT alert_id FROM ReadAlert WHERE church_id LIKE ? AND is_archived == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getReadAlertCount(final String churchId, final String alertId) {
    // Rows whose church_id is the literal '*' are counted for every church as well as rows
    // matching the given churchId.
    final String _sql = "SELECT COUNT(*) FROM ReadAlert WHERE (church_id LIKE ? OR church_id LIKE '*') AND alert_id LIKE ? AND is_read == 1";
    // '*' is not a LIKE wildcard, so that branch matches only the literal one-character id.
    // Example: stored rows (c1, a1, read), (*, a1, read) and (c2, a1, read) give a count of 2 for
    // churchId c1 and alertId a1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (alertId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alertId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) returns exactly one non-null row, so in practice the result is a number, 0 when
      // nothing matches; the null branches only follow the cursor's shape.
      final Integer _result;
      if(_cursor.moveToFirst()) {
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
      _statement.release();
    }
  }
}
