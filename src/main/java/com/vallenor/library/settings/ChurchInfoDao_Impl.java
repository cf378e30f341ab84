/*
 * Implements ChurchInfoDao on a RoomDatabase by pairing each operation with an SQL statement and a
 * binder that maps ChurchInfo fields to numbered placeholders. The constructor builds one
 * insertion adapter, one deletion adapter, one update adapter and one shared delete-all statement.
 * Each write method runs its adapter or statement inside a transaction that commits only if no
 * exception occurs. The two read methods bind their argument, walk a cursor and rebuild ChurchInfo
 * objects. Both directions use DateTypeConverter for the two timestamps and StringSetTypeConverter
 * for the group set.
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

import com.vallenor.library.util.DateTypeConverter;
import com.vallenor.library.util.StringSetTypeConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChurchInfoDao_Impl implements ChurchInfoDao {
  // Every adapter, statement and query in this class runs against this database, which also
  // provides the transactions.
  private final RoomDatabase __db;

  // The instance converter for enabled_groups is used both when binding writes and when reading
  // rows; the date converter is called statically instead.
  private final StringSetTypeConverter __stringSetTypeConverter = new StringSetTypeConverter();

  private final EntityInsertionAdapter<ChurchInfo> __insertionAdapterOfChurchInfo;

  private final EntityDeletionOrUpdateAdapter<ChurchInfo> __deletionAdapterOfChurchInfo;

  private final EntityDeletionOrUpdateAdapter<ChurchInfo> __updateAdapterOfChurchInfo;

  // A reusable compiled DELETE statement; deleteAll must release it after each use so the next
  // call can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChurchInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Columns 1 to 4 are bound in the order the INSERT lists them, so changing that column list
    // means changing the bind indexes to match.
    this.__insertionAdapterOfChurchInfo = new EntityInsertionAdapter<ChurchInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose church_id already exists overwrite that whole row
        // instead of failing, in line with the REPLACE strategy on insertAll.
        return "INSERT OR REPLACE INTO `ChurchInfo` (`church_id`,`last_notification`,`enabled_groups`,`last_photo_update`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChurchInfo value) {
        // A null key is bound as SQL NULL rather than skipped, so every placeholder is filled.
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        final Long _tmp;
        // Dates are stored as Long timestamps; when the converter returns null, the column is
        // written as NULL.
        _tmp = DateTypeConverter.dateToTimestamp(value.getLastNotification());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final String _tmp_1;
        // The whole group set is stored as one string column; a null conversion result is written
        // as NULL.
        _tmp_1 = __stringSetTypeConverter.fromStringSet(value.getEnabledGroups());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateTypeConverter.dateToTimestamp(value.getLastPhotoUpdate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfChurchInfo = new EntityDeletionOrUpdateAdapter<ChurchInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on the primary key, so the object's other fields do not affect
        // which row goes; if no row matches, nothing is deleted.
        return "DELETE FROM `ChurchInfo` WHERE `church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChurchInfo value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
      }
    };
    this.__updateAdapterOfChurchInfo = new EntityDeletionOrUpdateAdapter<ChurchInfo>(__db) {
      @Override
      public String createQuery() {
        // The key appears twice: placeholder 1 writes church_id and placeholder 5 selects the row,
        // both from the same churchId, so the key itself never changes. If no row matches, nothing
        // is changed and nothing is inserted.
        return "UPDATE OR ABORT `ChurchInfo` SET `church_id` = ?,`last_notification` = ?,`enabled_groups` = ?,`last_photo_update` = ? WHERE `church_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChurchInfo value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        final Long _tmp;
        _tmp = DateTypeConverter.dateToTimestamp(value.getLastNotification());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __stringSetTypeConverter.fromStringSet(value.getEnabledGroups());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateTypeConverter.dateToTimestamp(value.getLastPhotoUpdate());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        // Placeholder 5 is the WHERE key and must carry the same value as placeholder 1.
        if (value.churchId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.churchId);
        }
      }
    };
    // This statement takes no arguments, so one compiled copy can serve every deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChurchInfo";
        return _query;
      }
    };
  }

  @Override
  public void delete(ChurchInfo churchInfo) {
    // Room checks that this blocking call is not being made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If handle throws, setTransactionSuccessful is never reached, so endTransaction rolls the
    // delete back.
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is discarded here.
      __deletionAdapterOfChurchInfo.handle(churchInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it returns to the shared slot even when the delete fails.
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
  public ChurchInfo findByChurch(String churchId) {
    final String _sql = "SELECT `ChurchInfo`.`church_id` AS `church_id`, `ChurchInfo`.`last_notification` AS `last_notification`, `ChurchInfo`.`enabled_groups` AS `enabled_groups`, `ChurchInfo`.`last_photo_update` AS `last_photo_update` FROM ChurchInfo WHERE church_id LIKE ?";
    // Takes a query object with one argument slot from Room's pool; the finally block returns it
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null churchId binds NULL, and LIKE NULL matches no row, so the method then returns null.
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor without copying it, and the null argument supplies no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, by alias, before any row is read; a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfLastNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "last_notification");
      final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
      final int _cursorIndexOfLastPhotoUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_photo_update");
      final ChurchInfo _result;
      // Only the first row is used, so if LIKE matches several rows the rest are ignored; an empty
      // result gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final Date _tmpLastNotification;
        final Long _tmp;
        // isNull is checked first because getLong reads a NULL column as 0, which would turn a
        // missing date into timestamp 0 instead of passing null to the converter.
        if (_cursor.isNull(_cursorIndexOfLastNotification)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastNotification);
        }
        _tmpLastNotification = DateTypeConverter.fromTimestamp(_tmp);
        final Set<String> _tmpEnabledGroups;
        final String _tmp_1;
        // getString yields null for a NULL column, and that null goes straight to toStringSet.
        _tmp_1 = _cursor.getString(_cursorIndexOfEnabledGroups);
        _tmpEnabledGroups = __stringSetTypeConverter.toStringSet(_tmp_1);
        final Date _tmpLastPhotoUpdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPhotoUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPhotoUpdate);
        }
        _tmpLastPhotoUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
        _result = new ChurchInfo(_tmpChurchId,_tmpLastNotification,_tmpEnabledGroups,_tmpLastPhotoUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled query happen even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChurchInfo> getAll() {
    final String _sql = "SELECT `ChurchInfo`.`church_id` AS `church_id`, `ChurchInfo`.`last_notification` AS `last_notification`, `ChurchInfo`.`enabled_groups` AS `enabled_groups`, `ChurchInfo`.`last_photo_update` AS `last_photo_update` FROM ChurchInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfLastNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "last_notification");
      final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
      final int _cursorIndexOfLastPhotoUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_photo_update");
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<ChurchInfo> _result = new ArrayList<ChurchInfo>(_cursor.getCount());
      // Each row is decoded as in findByChurch, with the same NULL checks before both date
      // conversions.
      while(_cursor.moveToNext()) {
        final ChurchInfo _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final Date _tmpLastNotification;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastNotification)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastNotification);
        }
        _tmpLastNotification = DateTypeConverter.fromTimestamp(_tmp);
        final Set<String> _tmpEnabledGroups;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEnabledGroups);
        _tmpEnabledGroups = __stringSetTypeConverter.toStringSet(_tmp_1);
        final Date _tmpLastPhotoUpdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPhotoUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPhotoUpdate);
        }
        _tmpLastPhotoUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
        _item = new ChurchInfo(_tmpChurchId,_tmpLastNotification,_tmpEnabledGroups,_tmpLastPhotoUpdate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(ChurchInfo... churchInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn within one transaction, so a failure on any row
      // rolls back every row from this call.
      __insertionAdapterOfChurchInfo.insert(churchInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ChurchInfo churchInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A ChurchInfo whose church_id has no row updates nothing, and the affected-row count is not
      // passed back.
      __updateAdapterOfChurchInfo.handle(churchInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
