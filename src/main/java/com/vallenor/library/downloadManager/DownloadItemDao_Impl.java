/*
 * Stores and reads DownloadItem rows in one SQLite table through Room. Writes cover batch insert,
 * update and delete of whole entities, bulk deletes and a reset of the playing flag. Reads cover
 * lookups by church, area, url, download status and play history. Every write runs inside a
 * database transaction, and every entity read goes through the same sixteen-column mapping into a
 * DownloadItem, with dates passed through DateTypeConverter. Lookups come in two forms: blocking
 * ones that query, map and release their statement at once, and LiveData ones whose statement
 * stays bound and is re-run after the DownloadItem table is invalidated while observed.
 */
package com.vallenor.library.downloadManager;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.vallenor.library.util.DateTypeConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete DAO that implements the abstract methods of DownloadItemDao against the RoomDatabase it
 * is given. It holds no state besides that database and the statement helpers built once in the
 * constructor and reused by every call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadItemDao_Impl extends DownloadItemDao {
  // Database that every statement, cursor and transaction in this class goes through; the same
  // instance is handed to each adapter so they compile their statements against it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for whole entities; insertAll is its only
  // user here.
  private final EntityInsertionAdapter<DownloadItem> __insertionAdapterOfDownloadItem;

  // Deletes one row per entity, matched only by url; used by delete.
  private final EntityDeletionOrUpdateAdapter<DownloadItem> __deletionAdapterOfDownloadItem;

  // Rewrites all sixteen columns of the row whose url equals the entity's url; used by updateAll.
  private final EntityDeletionOrUpdateAdapter<DownloadItem> __updateAdapterOfDownloadItem;

  // Reusable DELETE for one church_id; the acquire and release around each call let the compiled
  // statement be shared instead of recompiled every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByChurch;

  // Reusable UPDATE that clears the playing flag on every row that has it set.
  private final SharedSQLiteStatement __preparedStmtOfResetPlayingItems;

  // Reusable DELETE with no WHERE clause, which empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the statement helpers and compiles no SQL here, since Room adapters and
  // SharedSQLiteStatement call createQuery lazily when a statement is first acquired.
  public DownloadItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the INSERT text must match the 1-based indexes used in bind below;
    // adding a column to DownloadItem means extending the column list, the placeholder count and
    // the bind calls in step.
    this.__insertionAdapterOfDownloadItem = new EntityInsertionAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: when the new row clashes with an existing row on a
        // primary key or unique constraint, SQLite deletes the old row before writing the new one,
        // so insertAll does not fail on such a clash.
        return "INSERT OR REPLACE INTO `DownloadItem` (`url`,`church_id`,`area_id`,`item_id`,`title`,`added_date`,`download_manager_id`,`download_status`,`size`,`downloaded_bytes`,`last_update`,`errorCode`,`is_playing`,`play_duration`,`play_progress`,`last_play_update`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 16 from one entity. Strings and dates are null-checked because
      // SupportSQLiteStatement has a separate bindNull call, while the int, long and boolean
      // fields are bound directly with no null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // A null url is written as SQL NULL; because delete and updateAll both match rows with url
        // = ?, which is never true for NULL, such a row cannot be matched by them later.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getChurchId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChurchId());
        }
        if (value.getAreaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAreaId());
        }
        // itemId here, and lastPlayUpdate further down, are read as fields rather than through
        // getters, so they must stay visible to this class.
        if (value.itemId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemId);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        // DateTypeConverter turns the Date into a Long; a null Long becomes SQL NULL, otherwise
        // the number is stored, and the readers below reverse it with fromTimestamp.
        final Long _tmp = DateTypeConverter.dateToTimestamp(value.getAddedDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // Positions 7 to 10 take download_manager_id, download_status, size and downloaded_bytes
        // in that order; swapping two of these bind calls would silently store values in the wrong
        // columns, since all of them are plain integers.
        stmt.bindLong(7, value.getDownloadManagerId());
        stmt.bindLong(8, value.getDownloadStatus());
        stmt.bindLong(9, value.getSize());
        stmt.bindLong(10, value.getDownloadedBytes());
        final Long _tmp_1 = DateTypeConverter.dateToTimestamp(value.getLastUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        stmt.bindLong(12, value.getErrorCode());
        // SQLite has no boolean type, so isPlaying is stored as 1 or 0. The readers below treat
        // any nonzero value as true, and resetPlayingItems looks for the value 1 exactly.
        final int _tmp_2 = value.isPlaying() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        stmt.bindLong(14, value.getPlayDuration());
        stmt.bindLong(15, value.getPlayProgress());
        // Third date column, converted and null-checked like added_date and last_update; the
        // last-played queries select only rows where it is non-null.
        final Long _tmp_3 = DateTypeConverter.dateToTimestamp(value.lastPlayUpdate);
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
      }
    };
    // Binds only the url, so every other field of the passed entity is ignored: two DownloadItem
    // objects with the same url delete the same row.
    this.__deletionAdapterOfDownloadItem = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // When no row matches, nothing is deleted and no error is raised.
        return "DELETE FROM `DownloadItem` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // A null url binds NULL, and url = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
    // Updates the row whose url equals the entity's url, rewriting every column, including url
    // itself with the same value. The entity must carry the full current state, because a default
    // or stale field overwrites the stored value.
    this.__updateAdapterOfDownloadItem = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies to the UPDATE: if the new values clash with another row on a unique
        // constraint, SQLite removes that other row instead of failing. If no row has the url,
        // nothing changes and no row is added, unlike insertAll.
        return "UPDATE OR REPLACE `DownloadItem` SET `url` = ?,`church_id` = ?,`area_id` = ?,`item_id` = ?,`title` = ?,`added_date` = ?,`download_manager_id` = ?,`download_status` = ?,`size` = ?,`downloaded_bytes` = ?,`last_update` = ?,`errorCode` = ?,`is_playing` = ?,`play_duration` = ?,`play_progress` = ?,`last_play_update` = ? WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadItem value) {
        // Placeholders 1 to 16 are bound exactly as in the insertion adapter, so the SET list here
        // and the INSERT column list must stay in the same order.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getChurchId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChurchId());
        }
        if (value.getAreaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAreaId());
        }
        if (value.itemId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemId);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        final Long _tmp = DateTypeConverter.dateToTimestamp(value.getAddedDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        stmt.bindLong(7, value.getDownloadManagerId());
        stmt.bindLong(8, value.getDownloadStatus());
        stmt.bindLong(9, value.getSize());
        stmt.bindLong(10, value.getDownloadedBytes());
        final Long _tmp_1 = DateTypeConverter.dateToTimestamp(value.getLastUpdate());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        stmt.bindLong(12, value.getErrorCode());
        final int _tmp_2 = value.isPlaying() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        stmt.bindLong(14, value.getPlayDuration());
        stmt.bindLong(15, value.getPlayProgress());
        final Long _tmp_3 = DateTypeConverter.dateToTimestamp(value.lastPlayUpdate);
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        // Placeholder 17 is the WHERE url = ?, bound from the same getUrl value as the first. With
        // a null url the WHERE matches no row, so updating such an entity changes nothing.
        if (value.getUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUrl());
        }
      }
    };
    // Church filter for deleteAllByChurch; its single placeholder is bound on each call after
    // acquire.
    this.__preparedStmtOfDeleteAllByChurch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownloadItem WHERE church_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetPlayingItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE is_playing = 1 leaves rows already at 0 untouched, so only rows that need the
        // change are written. A row holding some other nonzero value is also left as it is, even
        // though the readers treat it as playing.
        final String _query = "UPDATE DownloadItem SET is_playing = 0 WHERE is_playing = 1";
        return _query;
      }
    };
    // Has no placeholders, so deleteAll binds nothing before executing it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownloadItem";
        return _query;
      }
    };
  }

  // Writes all the entities in one transaction, inserting each in turn through the OR REPLACE
  // adapter. If any insert throws, the whole batch is rolled back and the table is left as before.
  // An empty array commits an empty transaction.
  @Override
  public void insertAll(final DownloadItem... downloadItems) {
    // Room checks here that the call is not made from a coroutine context inherited from a
    // suspending transaction, and throws IllegalStateException if it is.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns normally, and endTransaction
    // commits only when it was called; otherwise it rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadItem.insert(downloadItems);
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always closed on success or on exception, while the
      // exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  // Deletes each entity's row by url inside one transaction. Entities with no matching row are
  // skipped without error, and a failure part way through also rolls back the earlier deletes.
  @Override
  public void delete(final DownloadItem... downloadItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the statement once per element and returns the total of
      // affected rows, which is discarded here.
      __deletionAdapterOfDownloadItem.handleMultiple(downloadItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every entity's full column set in one transaction. An entity whose url has no row is a
  // no-op, so new items cannot be added this way; they go through insertAll.
  @Override
  public void updateAll(final DownloadItem... downloadItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same per-element loop as in delete; the returned count of changed rows is dropped.
      __updateAdapterOfDownloadItem.handleMultiple(downloadItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of one church with a single statement. The statement is acquired and bound
  // before the transaction starts and handed back after it ends, so it is released even when
  // execution throws.
  @Override
  public void deleteAllByChurch(final String churchId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement when no other call holds it, or a fresh one
    // otherwise; the release below must run exactly once to hand it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByChurch.acquire();
    // A null churchId binds NULL, and church_id = NULL matches nothing, so deleteAllByChurch(null)
    // deletes no rows, not even the rows whose church_id is NULL.
    if (churchId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, churchId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; that count is not passed on to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is freed for the
      // next caller on both the success and the failure path.
      __preparedStmtOfDeleteAllByChurch.release(_stmt);
    }
  }

  // Clears the playing flag on all rows in one statement, whatever church or area they belong to;
  // if no row is playing, nothing changes.
  @Override
  public void resetPlayingItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPlayingItems.acquire();
    __db.beginTransaction();
    try {
      // Runs inside a transaction like the other writes, so a failure leaves every flag as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetPlayingItems.release(_stmt);
    }
  }

  // Empties the whole table across all churches; LiveData readers of DownloadItem that are being
  // observed then re-run and deliver empty lists, or null for the single-item reader.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // A DELETE without WHERE; the number of removed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Watches at most one row matching both churchId and url. The arguments are bound once, here,
  // into a statement that lives as long as the query callable; every later re-run reuses these
  // values, so watching a different church or url needs a new call.
  @Override
  protected LiveData<DownloadItem> getLiveByChurchAndUrl(final String churchId, final String url) {
    // Each column is aliased to its own name so that getColumnIndexOrThrow below finds it by name,
    // whatever its position in the result.
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ? AND url = ?";
    // Takes a pooled RoomSQLiteQuery sized for two arguments; it has to be released to return to
    // Room's pool, which here happens only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding NULL for a null churchId makes church_id = NULL false for every row, so the LiveData
    // then holds null.
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // createLiveData ties the callable to the DownloadItem table: Room runs it on its query
    // executor when the LiveData becomes active, and again after any write that invalidates that
    // table while it is observed. The false argument means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadItem"}, false, new Callable<DownloadItem>() {
      @Override
      public DownloadItem call() throws Exception {
        // false asks Room not to copy the cursor into memory, and null passes no cancellation
        // signal; the cursor is closed in finally on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
          final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
          final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
          final DownloadItem _result;
          // Only the first matching row is used; if several rows share the church and url, the
          // rest are ignored. An empty result gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpChurchId;
            _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
            final String _tmpAreaId;
            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            // The five text columns go through the constructor and every other column is applied
            // by setters afterwards, so the entity is complete only after the last assignment.
            _result = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
            final Long _tmp;
            // getLong cannot express NULL, so the column is tested first and a NULL date stays
            // null instead of becoming a number; fromTimestamp then turns the Long back into a
            // Date.
            if (_cursor.isNull(_cursorIndexOfAddedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
            }
            _result.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
            final int _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
            _result.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _result.setDownloadStatus(_tmpDownloadStatus);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            _result.setDownloadedBytes(_tmpDownloadedBytes);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _result.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _result.setErrorCode(_tmpErrorCode);
            final int _tmpIsPlaying;
            _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
            // Any nonzero stored value reads as playing: a stored 1 gives true, a stored 0 gives
            // false.
            _result.setPlaying(_tmpIsPlaying != 0);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _result.setPlayDuration(_tmpPlayDuration);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _result.setPlayProgress(_tmpPlayProgress);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
            }
            _result.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
          } else {
            // No row matched, so observers receive null rather than an empty entity.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when the mapping throws, while the statement
          // stays bound for the next run.
          _cursor.close();
        }
      }

      // The bound statement returns to Room's pool only when the callable is garbage-collected,
      // since the LiveData may re-run the query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches every row of one church in one area, as a list in whatever order SQLite returns the
  // rows, since the query has no ORDER BY.
  @Override
  public LiveData<List<DownloadItem>> loadAllByArea(final String areaId, final String churchId) {
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ? AND area_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder 1 is church_id and placeholder 2 is area_id, while the parameters arrive as
    // (areaId, churchId); callers must pass the area first, and swapping the two gives an empty
    // list rather than an error.
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (areaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaId);
    }
    // Same invalidation wiring as getLiveByChurchAndUrl; each change to DownloadItem yields a
    // freshly built list, never a changed copy of the earlier one.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadItem"}, false, new Callable<List<DownloadItem>>() {
      @Override
      public List<DownloadItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
          final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
          final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
          // getCount sizes the list to the row count up front, so adding rows never forces a
          // resize; with no rows the list is empty, never null.
          final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row exactly once and
          // stops after the last.
          while(_cursor.moveToNext()) {
            final DownloadItem _item;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpChurchId;
            _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
            final String _tmpAreaId;
            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAddedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
            }
            _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
            final int _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
            _item.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.setDownloadStatus(_tmpDownloadStatus);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            _item.setDownloadedBytes(_tmpDownloadedBytes);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _item.setErrorCode(_tmpErrorCode);
            final int _tmpIsPlaying;
            _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
            _item.setPlaying(_tmpIsPlaying != 0);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
            }
            _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
            // Each item is added only after all sixteen columns are applied, so observers never
            // see a half-filled entity.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one row by url that returns null when none matches; it runs on the caller's
  // thread, where Room's main-thread check applies to the query call.
  @Override
  public DownloadItem getByUrl(final String url) {
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE url = ?";
    // Pooled statement sized for one argument; it is released in finally right after the cursor
    // closes, unlike the LiveData readers, which keep theirs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Checked before the query, so a call from a suspending transaction's inherited context fails
    // before touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
      final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
      final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
      final DownloadItem _result;
      // Only the first row is mapped; since url alone is matched, several churches sharing one url
      // would yield whichever row SQLite returns first.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAreaId;
        _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        _result.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
        final int _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
        _result.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpDownloadedBytes;
        _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        _result.setDownloadedBytes(_tmpDownloadedBytes);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _result.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _result.setErrorCode(_tmpErrorCode);
        final int _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
        _result.setPlaying(_tmpIsPlaying != 0);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _result.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _result.setPlayProgress(_tmpPlayProgress);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
        }
        _result.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
      } else {
        // No row has this url, or the url was null, so the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing after close returns the statement to Room's pool; it must not be used again
      // after this point.
      _statement.release();
    }
  }

  // Blocking read of one church's rows in one area whose download_status is any of the given
  // values. The SQL is built on each call because the IN list needs one placeholder per status
  // value. A null status array throws NullPointerException at status.length before any query runs.
  @Override
  public List<DownloadItem> fetchItemsByAreaWithStatus(final String churchId, final String areaId,
      final int[] status) {
    // Room's helper StringBuilder; the query text is assembled piece by piece so the placeholder
    // count can follow the array length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    // SELECT * returns the table's columns in schema order, which is why the mapping below finds
    // each column by name rather than by position.
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM DownloadItem WHERE church_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND area_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND download_status IN (");
    final int _inputSize = status.length;
    // appendPlaceholders writes one ? per value, separated by commas: for status {2, 8} the text
    // ends in "download_status IN (?,?)". With an empty array the list is empty and SQLite matches
    // no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per status: for {2, 8} that is 4, with church_id at 1, area_id
    // at 2 and the statuses at 3 and 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (areaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaId);
    }
    // Status values start at index 3 because indexes 1 and 2 are taken by church and area; the
    // index advances once per value, so the k-th status (counting from 1) lands on index k + 2.
    _argIndex = 3;
    for (int _item : status) {
      // Each int is widened to long for binding, so no value is lost.
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
      final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
      final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
      // The result list is never null; with no matching row it is returned empty.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item_1;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAreaId;
        _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item_1 = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        _item_1.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
        final int _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
        _item_1.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item_1.setDownloadStatus(_tmpDownloadStatus);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final long _tmpDownloadedBytes;
        _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        _item_1.setDownloadedBytes(_tmpDownloadedBytes);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _item_1.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item_1.setErrorCode(_tmpErrorCode);
        final int _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item_1.setPlaying(_tmpIsPlaying != 0);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _item_1.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _item_1.setPlayProgress(_tmpPlayProgress);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
        }
        _item_1.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor first, then statement: the statement goes back to the pool only once nothing reads
      // from it any more.
      _statement.release();
    }
  }

  // LiveData form of fetchItemsByAreaWithStatus with the same SQL and bindings, church first and
  // area second as in the parameter order. The status array is read once, at call time, so
  // changing it afterwards does not alter what later re-runs select.
  @Override
  public LiveData<List<DownloadItem>> getItemsByAreaWithStatus(final String churchId, final String areaId,
      final int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM DownloadItem WHERE church_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND area_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND download_status IN (");
    // The placeholder count is fixed at this point; every re-run of the query uses this many
    // status values.
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    // The argument count 2 + status.length, for example 5 for three statuses, sizes the pooled
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (areaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaId);
    }
    _argIndex = 3;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The IN list is compiled into the statement, so re-runs triggered by DownloadItem changes
    // filter again with the original status set.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadItem"}, false, new Callable<List<DownloadItem>>() {
      @Override
      public List<DownloadItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
          final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
          final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
          // A fresh list per run, sized to the row count; an empty match gives an empty list.
          final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadItem _item_1;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpChurchId;
            _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
            final String _tmpAreaId;
            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1 = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAddedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
            }
            _item_1.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
            final int _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
            _item_1.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item_1.setDownloadStatus(_tmpDownloadStatus);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item_1.setSize(_tmpSize);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            _item_1.setDownloadedBytes(_tmpDownloadedBytes);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item_1.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _item_1.setErrorCode(_tmpErrorCode);
            final int _tmpIsPlaying;
            _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
            _item_1.setPlaying(_tmpIsPlaying != 0);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item_1.setPlayDuration(_tmpPlayDuration);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item_1.setPlayProgress(_tmpPlayProgress);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
            }
            _item_1.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the bound statement, with its status arguments, to the pool once the callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches one church's ten most recently played items: only rows with play_progress above zero
  // and a non-null last_play_update count, newest first.
  @Override
  public LiveData<List<DownloadItem>> loadLastPlayedItems(final String churchId) {
    // ORDER BY last_play_update DESC with LIMIT 10 keeps the newest ten, so a church with three
    // qualifying rows yields three. Rows with play_progress at 0 or below are left out even when
    // last_play_update is set, and ties on last_play_update come back in no defined order.
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ? AND play_progress > 0 AND last_play_update IS NOT NULL ORDER BY last_play_update DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    // Any write to DownloadItem, including updateAll calls that change play_progress or
    // last_play_update, re-runs this query, so the list follows the new order.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadItem"}, false, new Callable<List<DownloadItem>>() {
      @Override
      public List<DownloadItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
          final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
          final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
          final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadItem _item;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpChurchId;
            _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
            final String _tmpAreaId;
            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAddedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
            }
            _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
            final int _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
            _item.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.setDownloadStatus(_tmpDownloadStatus);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            _item.setDownloadedBytes(_tmpDownloadedBytes);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _item.setErrorCode(_tmpErrorCode);
            final int _tmpIsPlaying;
            _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
            _item.setPlaying(_tmpIsPlaying != 0);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
            }
            _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of loadAllByArea, but with the parameters in SQL order, church first and
  // then area; it returns an unordered, possibly empty list.
  @Override
  public List<DownloadItem> getAllByArea(final String churchId, final String areaId) {
    // Same row filter as loadAllByArea and no ORDER BY, so the order of the list is not
    // guaranteed.
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ? AND area_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (areaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaId);
    }
    // Runs on the caller's thread after the usual suspending-transaction check, and the statement
    // is released as soon as the list is built.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
      final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
      final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAreaId;
        _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
        final int _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
        _item.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpDownloadedBytes;
        _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        _item.setDownloadedBytes(_tmpDownloadedBytes);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.setPlaying(_tmpIsPlaying != 0);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _item.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
        }
        _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Watches every row in the table across all churches, with no filter and no order; the list
  // grows and shrinks with each insert or delete.
  @Override
  public LiveData<List<DownloadItem>> getAll() {
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem";
    // Zero arguments, so nothing is bound before the query, but the pooled statement must still be
    // released, which finalize does below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // As with the filtered readers, each table change rebuilds the whole list, so the cost of a
    // run grows with the size of the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadItem"}, false, new Callable<List<DownloadItem>>() {
      @Override
      public List<DownloadItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
          final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
          final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
          final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadItem _item;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpChurchId;
            _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
            final String _tmpAreaId;
            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAddedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
            }
            _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
            final int _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
            _item.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.setDownloadStatus(_tmpDownloadStatus);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            _item.setDownloadedBytes(_tmpDownloadedBytes);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _item.setErrorCode(_tmpErrorCode);
            final int _tmpIsPlaying;
            _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
            _item.setPlaying(_tmpIsPlaying != 0);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
            }
            _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches all rows of one church, unordered; a null churchId matches nothing and gives an empty
  // list.
  @Override
  public LiveData<List<DownloadItem>> loadAllByChurch(final String churchId) {
    // Filters on church_id only, so rows from every area of that church are included.
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"DownloadItem"}, false, new Callable<List<DownloadItem>>() {
      @Override
      public List<DownloadItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
          final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
          final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
          final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
          final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
          final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
          final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadItem _item;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpChurchId;
            _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
            final String _tmpAreaId;
            _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAddedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
            }
            _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
            final int _tmpDownloadManagerId;
            _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
            _item.setDownloadManagerId(_tmpDownloadManagerId);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.setDownloadStatus(_tmpDownloadStatus);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            _item.setDownloadedBytes(_tmpDownloadedBytes);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            _item.setErrorCode(_tmpErrorCode);
            final int _tmpIsPlaying;
            _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
            _item.setPlaying(_tmpIsPlaying != 0);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
            }
            _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of loadLastPlayedItems, with the same filter, ordering and limit of ten,
  // for callers that need the list once rather than an observed one.
  @Override
  public List<DownloadItem> getLastPlayedItems(final String churchId) {
    // Same SQL as loadLastPlayedItems, so both return the same ten rows for the same table state.
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ? AND play_progress > 0 AND last_play_update IS NOT NULL ORDER BY last_play_update DESC LIMIT 10";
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
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
      final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
      final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAreaId;
        _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
        final int _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
        _item.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpDownloadedBytes;
        _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        _item.setDownloadedBytes(_tmpDownloadedBytes);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.setPlaying(_tmpIsPlaying != 0);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _item.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
        }
        _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every played item of a church, oldest play first and without a limit, unlike
  // getLastPlayedItems, which keeps only the newest ten.
  @Override
  public List<DownloadItem> gePlayedItems(final String churchId) {
    // No DESC and no LIMIT: ascending last_play_update puts the least recently played item first,
    // and the played condition is the same play_progress > 0 with a non-null last_play_update.
    final String _sql = "SELECT `DownloadItem`.`url` AS `url`, `DownloadItem`.`church_id` AS `church_id`, `DownloadItem`.`area_id` AS `area_id`, `DownloadItem`.`item_id` AS `item_id`, `DownloadItem`.`title` AS `title`, `DownloadItem`.`added_date` AS `added_date`, `DownloadItem`.`download_manager_id` AS `download_manager_id`, `DownloadItem`.`download_status` AS `download_status`, `DownloadItem`.`size` AS `size`, `DownloadItem`.`downloaded_bytes` AS `downloaded_bytes`, `DownloadItem`.`last_update` AS `last_update`, `DownloadItem`.`errorCode` AS `errorCode`, `DownloadItem`.`is_playing` AS `is_playing`, `DownloadItem`.`play_duration` AS `play_duration`, `DownloadItem`.`play_progress` AS `play_progress`, `DownloadItem`.`last_play_update` AS `last_play_update` FROM DownloadItem WHERE church_id = ? AND play_progress > 0 AND last_play_update IS NOT NULL ORDER BY last_play_update";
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
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "area_id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      final int _cursorIndexOfDownloadManagerId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_manager_id");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded_bytes");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfIsPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "is_playing");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "play_duration");
      final int _cursorIndexOfPlayProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "play_progress");
      final int _cursorIndexOfLastPlayUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_play_update");
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadItem _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpAreaId;
        _tmpAreaId = _cursor.getString(_cursorIndexOfAreaId);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item = new DownloadItem(_tmpUrl,_tmpChurchId,_tmpAreaId,_tmpItemId,_tmpTitle);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        _item.setAddedDate(DateTypeConverter.fromTimestamp(_tmp));
        final int _tmpDownloadManagerId;
        _tmpDownloadManagerId = _cursor.getInt(_cursorIndexOfDownloadManagerId);
        _item.setDownloadManagerId(_tmpDownloadManagerId);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpDownloadedBytes;
        _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        _item.setDownloadedBytes(_tmpDownloadedBytes);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _item.setLastUpdate(DateTypeConverter.fromTimestamp(_tmp_1));
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        _item.setErrorCode(_tmpErrorCode);
        final int _tmpIsPlaying;
        _tmpIsPlaying = _cursor.getInt(_cursorIndexOfIsPlaying);
        _item.setPlaying(_tmpIsPlaying != 0);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _item.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPlayUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPlayUpdate);
        }
        _item.lastPlayUpdate = DateTypeConverter.fromTimestamp(_tmp_2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts one church's rows in one area whose download_status is in the given set, building the
  // IN list as fetchItemsByAreaWithStatus does. A null array throws NullPointerException and an
  // empty array counts zero.
  @Override
  public int countItemsInAreaWithStatus(final String churchId, final String areaId,
      final int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // COUNT(*) yields one row with a single column, so index 0 below holds the count.
    _stringBuilder.append("SELECT COUNT(*) FROM DownloadItem WHERE church_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND area_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND download_status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // For status {1, 2, 4} the argument count is 5 and the text ends in "IN (?,?,?)".
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (areaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, areaId);
    }
    _argIndex = 3;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // The zero branch covers a cursor without rows, which COUNT(*) does not normally produce;
        // when nothing matches, the caller gets 0 either way.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
