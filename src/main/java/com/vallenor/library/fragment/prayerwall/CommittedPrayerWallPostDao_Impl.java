/*
 * Implements CommittedPrayerWallPostDao on top of a RoomDatabase. Insert, delete and the two bulk
 * writes use statements prepared once in the constructor: adapters for the entity writes and
 * shared statements for the fixed SQL. Each write runs inside its own transaction. Each read
 * builds a pooled RoomSQLiteQuery, binds its arguments, maps the cursor rows to entities or
 * scalars, and closes the cursor and releases the query in finally blocks.
 */
package com.vallenor.library.fragment.prayerwall;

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

public final class CommittedPrayerWallPostDao_Impl implements CommittedPrayerWallPostDao {
  /**
   * The database every statement and query runs against, passed in by the caller.
   */
  private final RoomDatabase __db;

  /**
   * Binds all three columns of an entity for the INSERT OR REPLACE statement, reused on every
   * insertAll call.
   */
  private final EntityInsertionAdapter<CommittedPrayerWallPost> __insertionAdapterOfCommittedPrayerWallPost;

  /**
   * Binds only the two key columns, since deletion matches the primary key.
   */
  private final EntityDeletionOrUpdateAdapter<CommittedPrayerWallPost> __deletionAdapterOfCommittedPrayerWallPost;

  /**
   * Shared statements are acquired before use and released afterwards, so the compiled SQL is
   * reused across calls instead of recompiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCommittedCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CommittedPrayerWallPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommittedPrayerWallPost = new EntityInsertionAdapter<CommittedPrayerWallPost>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CommittedPrayerWallPost` (`church_id`,`prayerwall_post_id`,`commitedCache`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommittedPrayerWallPost value) {
        // Placeholder 1 is church_id, following the column list in the INSERT, even though the
        // entity's constructor takes the post id first. A null id is bound as SQL NULL rather than
        // throwing.
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.prayerwallPostId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.prayerwallPostId);
        }
        // The int cache value is widened to a long, which is the only integer bind SQLite offers.
        stmt.bindLong(3, value.commitedCache);
      }
    };
    this.__deletionAdapterOfCommittedPrayerWallPost = new EntityDeletionOrUpdateAdapter<CommittedPrayerWallPost>(__db) {
      @Override
      public String createQuery() {
        // Unlike the DAO's queries, deletion compares with =, so wildcard characters in ids are
        // matched literally here.
        return "DELETE FROM `CommittedPrayerWallPost` WHERE `church_id` = ? AND `prayerwall_post_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommittedPrayerWallPost value) {
        if (value.churchId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.churchId);
        }
        if (value.prayerwallPostId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.prayerwallPostId);
        }
      }
    };
    // The UPDATE has one placeholder, for the church pattern, which clearCommittedCache binds
    // before each execution.
    this.__preparedStmtOfClearCommittedCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE committedprayerwallpost SET commitedCache = 0 WHERE church_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM committedprayerwallpost";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(CommittedPrayerWallPost... committedPrayerWallPosts) {
    // Throws if called from inside a suspending Room transaction, where these blocking calls are
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If any row fails, endTransaction runs without setTransactionSuccessful and all rows of the
    // batch are rolled back, so a batch is stored either whole or not at all.
    try {
      __insertionAdapterOfCommittedPrayerWallPost.insert(committedPrayerWallPosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CommittedPrayerWallPost committedPrayerWallPost) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a row that is not stored affects nothing and raises no error.
      __deletionAdapterOfCommittedPrayerWallPost.handle(committedPrayerWallPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearCommittedCache(String churchId) {
    int _result;
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommittedCache.acquire();
    int _argIndex = 1;
    // A null church binds NULL, and LIKE NULL never matches, so the update changes 0 rows.
    if (churchId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, churchId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, which becomes the method's result.
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared holder only after the transaction has ended, on both
      // success and failure.
      __preparedStmtOfClearCommittedCache.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded because deleteAll returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CommittedPrayerWallPost> getAll() {
    // Each column is selected under its own name, so the index lookups below find them by name.
    final String _sql = "SELECT `CommittedPrayerWallPost`.`church_id` AS `church_id`, `CommittedPrayerWallPost`.`prayerwall_post_id` AS `prayerwall_post_id`, `CommittedPrayerWallPost`.`commitedCache` AS `commitedCache` FROM committedprayerwallpost";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fails with an exception if a column is missing from the result, rather than reading a
      // wrong index.
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfPrayerwallPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "prayerwall_post_id");
      final int _cursorIndexOfCommitedCache = CursorUtil.getColumnIndexOrThrow(_cursor, "commitedCache");
      // An empty table yields an empty list, never null. The capacity is sized to the row count up
      // front.
      final List<CommittedPrayerWallPost> _result = new ArrayList<CommittedPrayerWallPost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommittedPrayerWallPost _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpPrayerwallPostId;
        _tmpPrayerwallPostId = _cursor.getString(_cursorIndexOfPrayerwallPostId);
        final int _tmpCommitedCache;
        _tmpCommitedCache = _cursor.getInt(_cursorIndexOfCommitedCache);
        // The constructor takes the post id before the church id, the reverse of the column order
        // read above.
        _item = new CommittedPrayerWallPost(_tmpPrayerwallPostId,_tmpChurchId,_tmpCommitedCache);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled query object for reuse, after the cursor that used it is closed.
      _statement.release();
    }
  }

  @Override
  public List<CommittedPrayerWallPost> loadAllByChurch(String churchId) {
    final String _sql = "SELECT `CommittedPrayerWallPost`.`church_id` AS `church_id`, `CommittedPrayerWallPost`.`prayerwall_post_id` AS `prayerwall_post_id`, `CommittedPrayerWallPost`.`commitedCache` AS `commitedCache` FROM committedprayerwallpost WHERE church_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the update, a null church binds NULL, and the result is an empty list.
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfPrayerwallPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "prayerwall_post_id");
      final int _cursorIndexOfCommitedCache = CursorUtil.getColumnIndexOrThrow(_cursor, "commitedCache");
      final List<CommittedPrayerWallPost> _result = new ArrayList<CommittedPrayerWallPost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommittedPrayerWallPost _item;
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpPrayerwallPostId;
        _tmpPrayerwallPostId = _cursor.getString(_cursorIndexOfPrayerwallPostId);
        final int _tmpCommitedCache;
        _tmpCommitedCache = _cursor.getInt(_cursorIndexOfCommitedCache);
        _item = new CommittedPrayerWallPost(_tmpPrayerwallPostId,_tmpChurchId,_tmpCommitedCache);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CommittedPrayerWallPost findById(String committedPrayerWallPostId, String churchId) {
    final String _sql = "SELECT `CommittedPrayerWallPost`.`church_id` AS `church_id`, `CommittedPrayerWallPost`.`prayerwall_post_id` AS `prayerwall_post_id`, `CommittedPrayerWallPost`.`commitedCache` AS `commitedCache` FROM committedprayerwallpost WHERE church_id LIKE ? AND prayerwall_post_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in placeholder order: church first, then post, though the method's parameters
    // are listed post first.
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (committedPrayerWallPostId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, committedPrayerWallPostId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChurchId = CursorUtil.getColumnIndexOrThrow(_cursor, "church_id");
      final int _cursorIndexOfPrayerwallPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "prayerwall_post_id");
      final int _cursorIndexOfCommitedCache = CursorUtil.getColumnIndexOrThrow(_cursor, "commitedCache");
      final CommittedPrayerWallPost _result;
      // Only the first matching row is read. With LIKE patterns several rows can match, and the
      // rest are ignored. No match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpChurchId;
        _tmpChurchId = _cursor.getString(_cursorIndexOfChurchId);
        final String _tmpPrayerwallPostId;
        _tmpPrayerwallPostId = _cursor.getString(_cursorIndexOfPrayerwallPostId);
        final int _tmpCommitedCache;
        _tmpCommitedCache = _cursor.getInt(_cursorIndexOfCommitedCache);
        _result = new CommittedPrayerWallPost(_tmpPrayerwallPostId,_tmpChurchId,_tmpCommitedCache);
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
  public List<String> getAllCommitedIdsByChurch(String churchId) {
    final String _sql = "SELECT prayerwall_post_id FROM committedprayerwallpost WHERE church_id LIKE ?";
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
        // Column 0 is the only selected column, prayerwall_post_id.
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
  public Integer getCommittedPrayerWallPostCount(String committedPrayerWallPostId,
      String churchId) {
    // The literal '*' is part of the SQL, so only two arguments are bound.
    final String _sql = "SELECT COUNT(*) FROM committedprayerwallpost WHERE (church_id LIKE ? OR church_id LIKE '*') AND prayerwall_post_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (churchId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, churchId);
    }
    _argIndex = 2;
    if (committedPrayerWallPostId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, committedPrayerWallPostId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT(*) always produces one non-null row, so the result is a number, 0 when nothing
      // matches.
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
