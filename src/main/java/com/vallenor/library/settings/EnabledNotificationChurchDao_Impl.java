/*
 * Implements EnabledNotificationChurchDao on a RoomDatabase, pairing each operation with an SQL
 * statement and a binder that writes master_church_id, used_counter and enabled_churches to
 * numbered placeholders. The constructor prepares insert, delete and update adapters plus one
 * shared delete-all statement. Each write runs inside a transaction that is committed only when no
 * exception occurs. Reads rebuild EnabledNotificationChurch objects from a cursor, and the set
 * column is converted both ways by the same StringSetTypeConverter instance.
 */
package com.vallenor.library.settings;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vallenor.library.util.StringSetTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EnabledNotificationChurchDao_Impl implements EnabledNotificationChurchDao {
  private final RoomDatabase __db;

  // The same converter instance turns the set into a string when binding and back into a set when
  // reading rows.
  private final StringSetTypeConverter __stringSetTypeConverter = new StringSetTypeConverter();

  private final EntityInsertionAdapter<EnabledNotificationChurch> __insertionAdapterOfEnabledNotificationChurch;

  private final EntityDeletionOrUpdateAdapter<EnabledNotificationChurch> __deletionAdapterOfEnabledNotificationChurch;

  private final EntityDeletionOrUpdateAdapter<EnabledNotificationChurch> __updateAdapterOfEnabledNotificationChurch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EnabledNotificationChurchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnabledNotificationChurch = new EntityInsertionAdapter<EnabledNotificationChurch>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets insertAll overwrite an existing row with the same master_church_id
        // instead of failing.
        return "INSERT OR REPLACE INTO `EnabledNotificationChurch` (`master_church_id`,`used_counter`,`enabled_churches`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnabledNotificationChurch value) {
        // The key is read through getMasterChurchId because the field is private; a null key is
        // bound as SQL NULL.
        if (value.getMasterChurchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMasterChurchId());
        }
        // The int counter is widened to long for binding and has no null branch because the field
        // is primitive.
        stmt.bindLong(2, value.getUsedCounter());
        final String _tmp;
        _tmp = __stringSetTypeConverter.fromStringSet(value.getEnabledChurches());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfEnabledNotificationChurch = new EntityDeletionOrUpdateAdapter<EnabledNotificationChurch>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key selects the row; if no row matches, nothing is removed.
        return "DELETE FROM `EnabledNotificationChurch` WHERE `master_church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnabledNotificationChurch value) {
        if (value.getMasterChurchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMasterChurchId());
        }
      }
    };
    this.__updateAdapterOfEnabledNotificationChurch = new EntityDeletionOrUpdateAdapter<EnabledNotificationChurch>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 rewrites the key and placeholder 4 selects the row, both from
        // getMasterChurchId, so the key stays the same. If no row matches, nothing is changed and
        // nothing is inserted.
        return "UPDATE OR ABORT `EnabledNotificationChurch` SET `master_church_id` = ?,`used_counter` = ?,`enabled_churches` = ? WHERE `master_church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnabledNotificationChurch value) {
        if (value.getMasterChurchId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMasterChurchId());
        }
        stmt.bindLong(2, value.getUsedCounter());
        final String _tmp;
        _tmp = __stringSetTypeConverter.fromStringSet(value.getEnabledChurches());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getMasterChurchId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMasterChurchId());
        }
      }
    };
    // This statement has no arguments, so a single compiled copy is reused across deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EnabledNotificationChurch";
        return _query;
      }
    };
  }

  @Override
  public void delete(EnabledNotificationChurch otherChurch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEnabledNotificationChurch.handle(otherChurch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally after endTransaction,
    // even if the delete throws.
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
  public EnabledNotificationChurch findByMasterChurch(String churchId) {
    final String _sql = "SELECT `EnabledNotificationChurch`.`master_church_id` AS `master_church_id`, `EnabledNotificationChurch`.`used_counter` AS `used_counter`, `EnabledNotificationChurch`.`enabled_churches` AS `enabled_churches` FROM EnabledNotificationChurch WHERE master_church_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here makes LIKE match nothing, so the method then returns null.
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMasterChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_church_id");
      final int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "used_counter");
      final int _cursorIndexOfEnabledChurches = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_churches");
      final EnabledNotificationChurch _result;
      // The method gives null when no row matches and uses only the first row when LIKE matches
      // several.
      if(_cursor.moveToFirst()) {
        final String _tmpMasterChurchId;
        _tmpMasterChurchId = _cursor.getString(_cursorIndexOfMasterChurchId);
        final int _tmpUsedCounter;
        // The counter is read with getInt to match the int field, with no NULL check because the
        // field is primitive.
        _tmpUsedCounter = _cursor.getInt(_cursorIndexOfUsedCounter);
        final Set<String> _tmpEnabledChurches;
        final String _tmp;
        // used_counter and the set are separate columns restored exactly as saved; neither is
        // recomputed from the other.
        _tmp = _cursor.getString(_cursorIndexOfEnabledChurches);
        _tmpEnabledChurches = __stringSetTypeConverter.toStringSet(_tmp);
        _result = new EnabledNotificationChurch(_tmpMasterChurchId,_tmpUsedCounter,_tmpEnabledChurches);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EnabledNotificationChurch> getAll() {
    final String _sql = "SELECT `EnabledNotificationChurch`.`master_church_id` AS `master_church_id`, `EnabledNotificationChurch`.`used_counter` AS `used_counter`, `EnabledNotificationChurch`.`enabled_churches` AS `enabled_churches` FROM EnabledNotificationChurch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMasterChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "master_church_id");
      final int _cursorIndexOfUsedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "used_counter");
      final int _cursorIndexOfEnabledChurches = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_churches");
      // An empty table gives an empty list rather than null.
      final List<EnabledNotificationChurch> _result = new ArrayList<EnabledNotificationChurch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnabledNotificationChurch _item;
        final String _tmpMasterChurchId;
        _tmpMasterChurchId = _cursor.getString(_cursorIndexOfMasterChurchId);
        final int _tmpUsedCounter;
        _tmpUsedCounter = _cursor.getInt(_cursorIndexOfUsedCounter);
        final Set<String> _tmpEnabledChurches;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnabledChurches);
        _tmpEnabledChurches = __stringSetTypeConverter.toStringSet(_tmp);
        _item = new EnabledNotificationChurch(_tmpMasterChurchId,_tmpUsedCounter,_tmpEnabledChurches);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(EnabledNotificationChurch... otherChurches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements share one transaction, so an exception on any of them rolls back every row
      // inserted in this call.
      __insertionAdapterOfEnabledNotificationChurch.insert(otherChurches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EnabledNotificationChurch otherChurch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows updated is discarded, so a caller cannot tell whether a matching row
      // existed.
      __updateAdapterOfEnabledNotificationChurch.handle(otherChurch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
