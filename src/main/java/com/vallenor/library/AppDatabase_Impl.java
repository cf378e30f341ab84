/*
 * Gives Room the concrete database for AppDatabase. createOpenHelper wraps a RoomOpenHelper
 * delegate in the helper the builder's factory produces, and that delegate creates, drops and
 * validates the seven tables. createInvalidationTracker names the same tables for change tracking.
 * Table names, columns and indices therefore recur in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, and all of them must agree with
 * one another and with the stored identity hash. The DAO accessors build each *_Impl lazily, with
 * this database as its argument, and keep it for reuse; mCallbacks and mDatabase are fields of
 * RoomDatabase that the delegate reads and sets.
 */
package com.vallenor.library;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.vallenor.library.downloadManager.DownloadItemDao;
import com.vallenor.library.downloadManager.DownloadItemDao_Impl;
import com.vallenor.library.fragment.alerts.ReadAlertDao;
import com.vallenor.library.fragment.alerts.ReadAlertDao_Impl;
import com.vallenor.library.fragment.notes.SavedNoteDao;
import com.vallenor.library.fragment.notes.SavedNoteDao_Impl;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPostDao;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPostDao_Impl;
import com.vallenor.library.multicampus.InitializedMulticampusDao;
import com.vallenor.library.multicampus.InitializedMulticampusDao_Impl;
import com.vallenor.library.settings.ChurchInfoDao;
import com.vallenor.library.settings.ChurchInfoDao_Impl;
import com.vallenor.library.settings.EnabledNotificationChurchDao;
import com.vallenor.library.settings.EnabledNotificationChurchDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the shape Room 2.3.0's annotation processor generates, since no processor runs
 * in this build; Room.databaseBuilder(context, AppDatabase.class, name) finds this class by its name.
 * The schema follows the entities' annotations and the SQL of the existing *Dao_Impl classes.
 * The identity hash is the MD5 of the CREATE statements below; change it with the schema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its accessor first runs; volatile lets the accessor's unlocked
  // read see a fully built instance once another thread has stored it.
  private volatile ChurchInfoDao _churchInfoDao;

  private volatile EnabledNotificationChurchDao _enabledNotificationChurchDao;

  private volatile InitializedMulticampusDao _initializedMulticampusDao;

  private volatile ReadAlertDao _readAlertDao;

  private volatile SavedNoteDao _savedNoteDao;

  private volatile CommittedPrayerWallPostDao _committedPrayerWallPostDao;

  private volatile DownloadItemDao _downloadItemDao;

  // Room calls this while building the database. The returned helper opens the file only when a
  // connection is first requested, and the RoomOpenHelper callback then runs the create, migrate,
  // validate and open steps.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must equal the version on AppDatabase's @Database. The two strings after the
    // delegate are the identity hash and the legacy hash. On open, RoomOpenHelper compares them
    // with the row in room_master_table, so they must stay equal to the value inserted in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a newly created file. Columns without NOT NULL, here last_notification and
        // last_photo_update, must have notNull false in onValidateSchema, or validation fails on
        // the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChurchInfo` (`church_id` TEXT NOT NULL, `last_notification` INTEGER, `enabled_groups` TEXT NOT NULL, `last_photo_update` INTEGER, PRIMARY KEY(`church_id`))");
        // All three columns are NOT NULL, and master_church_id alone is the key; onValidateSchema
        // must say the same.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EnabledNotificationChurch` (`master_church_id` TEXT NOT NULL, `used_counter` INTEGER NOT NULL, `enabled_churches` TEXT NOT NULL, PRIMARY KEY(`master_church_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InitializedMulticampus` (`master_church_id` TEXT NOT NULL, PRIMARY KEY(`master_church_id`))");
        // A two-column primary key; the order church_id then alert_id is what positions 1 and 2 in
        // onValidateSchema describe.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadAlert` (`church_id` TEXT NOT NULL, `alert_id` TEXT NOT NULL, `is_read` INTEGER NOT NULL, `is_archived` INTEGER NOT NULL, PRIMARY KEY(`church_id`, `alert_id`))");
        // Index names and column lists must match the TableInfo.Index entries in onValidateSchema
        // exactly, since the live indices are read back by name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReadAlert_church_id_alert_id_is_read` ON `ReadAlert` (`church_id`, `alert_id`, `is_read`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReadAlert_church_id_alert_id_is_archived` ON `ReadAlert` (`church_id`, `alert_id`, `is_archived`)");
        // The SavedNote entity lives in a table named Note; every statement here uses that table
        // name, and only the validation message names the entity class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`url` TEXT NOT NULL, `note` TEXT NOT NULL, PRIMARY KEY(`url`))");
        // Column names are compared exactly as written, so commitedCache and errorCode must be
        // spelled identically in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommittedPrayerWallPost` (`church_id` TEXT NOT NULL, `prayerwall_post_id` TEXT NOT NULL, `commitedCache` INTEGER NOT NULL, PRIMARY KEY(`church_id`, `prayerwall_post_id`))");
        // Sixteen columns with url as the key; last_play_update is the only nullable one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadItem` (`url` TEXT NOT NULL, `church_id` TEXT NOT NULL, `area_id` TEXT NOT NULL, `item_id` TEXT NOT NULL, `title` TEXT NOT NULL, `added_date` INTEGER NOT NULL, `download_manager_id` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `size` INTEGER NOT NULL, `downloaded_bytes` INTEGER NOT NULL, `last_update` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `is_playing` INTEGER NOT NULL, `play_duration` INTEGER NOT NULL, `play_progress` INTEGER NOT NULL, `last_play_update` INTEGER, PRIMARY KEY(`url`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DownloadItem_church_id_area_id` ON `DownloadItem` (`church_id`, `area_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DownloadItem_church_id_area_id_item_id` ON `DownloadItem` (`church_id`, `area_id`, `item_id`)");
        // Creates room_master_table, whose row with the fixed id 42 holds the hash that
        // RoomOpenHelper reads back on every later open.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // INSERT OR REPLACE lets this run again after dropAllTables without a duplicate-key error,
        // since the master table is not dropped.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c25b6adc44c31c44e21f6b3331c1b77c')");
      }

      // Used for destructive migration. Each entity table is dropped, and SQLite drops its indices
      // with it; room_master_table stays and is refilled when the tables are created again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ChurchInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `EnabledNotificationChurch`");
        _db.execSQL("DROP TABLE IF EXISTS `InitializedMulticampus`");
        _db.execSQL("DROP TABLE IF EXISTS `ReadAlert`");
        _db.execSQL("DROP TABLE IF EXISTS `Note`");
        _db.execSQL("DROP TABLE IF EXISTS `CommittedPrayerWallPost`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadItem`");
        // mCallbacks is null when the builder was given no callbacks; otherwise each one is told
        // the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new database and before onOpen, so callbacks can seed
        // the fresh tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialized, and user callbacks run
        // last, so they already see a database with tracking installed.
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
        // The schema creates no FTS tables, so none of its own sync triggers exist for this call
        // to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs rebuilding after a migration, because there are no FTS tables or views to
      // restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables one by one. For each, it builds the TableInfo the entities expect, reads
      // the live one, and at the first difference returns a failed result that prints both;
      // RoomOpenHelper turns that failure into an exception.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsChurchInfo = new HashMap<String, TableInfo.Column>(4);
        // The Column arguments are: name, type affinity, notNull, primary-key position (0 when
        // outside the key, else the 1-based place in it), default value (none declared here) and
        // how the info was produced.
        _columnsChurchInfo.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChurchInfo.put("last_notification", new TableInfo.Column("last_notification", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChurchInfo.put("enabled_groups", new TableInfo.Column("enabled_groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChurchInfo.put("last_photo_update", new TableInfo.Column("last_photo_update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must have no foreign keys or indices for the comparison
        // to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysChurchInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChurchInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChurchInfo = new TableInfo("ChurchInfo", _columnsChurchInfo, _foreignKeysChurchInfo, _indicesChurchInfo);
        final TableInfo _existingChurchInfo = TableInfo.read(_db, "ChurchInfo");
        if (! _infoChurchInfo.equals(_existingChurchInfo)) {
          // The message opens with the table name and the entity class, then lists the expected
          // and found infos for comparison.
          return new RoomOpenHelper.ValidationResult(false, "ChurchInfo(com.vallenor.library.settings.ChurchInfo).\n"
                  + " Expected:\n" + _infoChurchInfo + "\n"
                  + " Found:\n" + _existingChurchInfo);
        }

        final HashMap<String, TableInfo.Column> _columnsEnabledNotificationChurch = new HashMap<String, TableInfo.Column>(3);
        // master_church_id is the sole key column, so its position is 1 while the others are 0.
        _columnsEnabledNotificationChurch.put("master_church_id", new TableInfo.Column("master_church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnabledNotificationChurch.put("used_counter", new TableInfo.Column("used_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnabledNotificationChurch.put("enabled_churches", new TableInfo.Column("enabled_churches", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnabledNotificationChurch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnabledNotificationChurch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnabledNotificationChurch = new TableInfo("EnabledNotificationChurch", _columnsEnabledNotificationChurch, _foreignKeysEnabledNotificationChurch, _indicesEnabledNotificationChurch);
        final TableInfo _existingEnabledNotificationChurch = TableInfo.read(_db, "EnabledNotificationChurch");
        if (! _infoEnabledNotificationChurch.equals(_existingEnabledNotificationChurch)) {
          return new RoomOpenHelper.ValidationResult(false, "EnabledNotificationChurch(com.vallenor.library.settings.EnabledNotificationChurch).\n"
                  + " Expected:\n" + _infoEnabledNotificationChurch + "\n"
                  + " Found:\n" + _existingEnabledNotificationChurch);
        }

        final HashMap<String, TableInfo.Column> _columnsInitializedMulticampus = new HashMap<String, TableInfo.Column>(1);
        // The whole table is its one key column; a row only records that the id is present.
        _columnsInitializedMulticampus.put("master_church_id", new TableInfo.Column("master_church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInitializedMulticampus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInitializedMulticampus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInitializedMulticampus = new TableInfo("InitializedMulticampus", _columnsInitializedMulticampus, _foreignKeysInitializedMulticampus, _indicesInitializedMulticampus);
        final TableInfo _existingInitializedMulticampus = TableInfo.read(_db, "InitializedMulticampus");
        if (! _infoInitializedMulticampus.equals(_existingInitializedMulticampus)) {
          return new RoomOpenHelper.ValidationResult(false, "InitializedMulticampus(com.vallenor.library.multicampus.InitializedMulticampus).\n"
                  + " Expected:\n" + _infoInitializedMulticampus + "\n"
                  + " Found:\n" + _existingInitializedMulticampus);
        }

        final HashMap<String, TableInfo.Column> _columnsReadAlert = new HashMap<String, TableInfo.Column>(4);
        // church_id and alert_id carry positions 1 and 2, the same order as PRIMARY
        // KEY(`church_id`, `alert_id`) in createAllTables; swapping them fails validation.
        _columnsReadAlert.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadAlert.put("alert_id", new TableInfo.Column("alert_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadAlert.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadAlert.put("is_archived", new TableInfo.Column("is_archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadAlert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadAlert = new HashSet<TableInfo.Index>(2);
        // false marks both indices as non-unique, as CREATE INDEX without UNIQUE made them.
        _indicesReadAlert.add(new TableInfo.Index("index_ReadAlert_church_id_alert_id_is_read", false, Arrays.asList("church_id","alert_id","is_read")));
        _indicesReadAlert.add(new TableInfo.Index("index_ReadAlert_church_id_alert_id_is_archived", false, Arrays.asList("church_id","alert_id","is_archived")));
        final TableInfo _infoReadAlert = new TableInfo("ReadAlert", _columnsReadAlert, _foreignKeysReadAlert, _indicesReadAlert);
        final TableInfo _existingReadAlert = TableInfo.read(_db, "ReadAlert");
        if (! _infoReadAlert.equals(_existingReadAlert)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadAlert(com.vallenor.library.fragment.alerts.ReadAlert).\n"
                  + " Expected:\n" + _infoReadAlert + "\n"
                  + " Found:\n" + _existingReadAlert);
        }

        // Validated under the table name Note; the message below names the SavedNote class, so a
        // mismatch points to the entity.
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(2);
        _columnsNote.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNote.put("note", new TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "Note");
        if (! _infoNote.equals(_existingNote)) {
          return new RoomOpenHelper.ValidationResult(false, "Note(com.vallenor.library.fragment.notes.SavedNote).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }

        final HashMap<String, TableInfo.Column> _columnsCommittedPrayerWallPost = new HashMap<String, TableInfo.Column>(3);
        // Same two-part key layout as ReadAlert: church_id first, prayerwall_post_id second.
        _columnsCommittedPrayerWallPost.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommittedPrayerWallPost.put("prayerwall_post_id", new TableInfo.Column("prayerwall_post_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommittedPrayerWallPost.put("commitedCache", new TableInfo.Column("commitedCache", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommittedPrayerWallPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommittedPrayerWallPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommittedPrayerWallPost = new TableInfo("CommittedPrayerWallPost", _columnsCommittedPrayerWallPost, _foreignKeysCommittedPrayerWallPost, _indicesCommittedPrayerWallPost);
        final TableInfo _existingCommittedPrayerWallPost = TableInfo.read(_db, "CommittedPrayerWallPost");
        if (! _infoCommittedPrayerWallPost.equals(_existingCommittedPrayerWallPost)) {
          return new RoomOpenHelper.ValidationResult(false, "CommittedPrayerWallPost(com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPost).\n"
                  + " Expected:\n" + _infoCommittedPrayerWallPost + "\n"
                  + " Found:\n" + _existingCommittedPrayerWallPost);
        }

        // The capacity 16 matches the sixteen columns put below.
        final HashMap<String, TableInfo.Column> _columnsDownloadItem = new HashMap<String, TableInfo.Column>(16);
        _columnsDownloadItem.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("church_id", new TableInfo.Column("church_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("area_id", new TableInfo.Column("area_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("added_date", new TableInfo.Column("added_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("download_manager_id", new TableInfo.Column("download_manager_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("downloaded_bytes", new TableInfo.Column("downloaded_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("is_playing", new TableInfo.Column("is_playing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("play_duration", new TableInfo.Column("play_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("play_progress", new TableInfo.Column("play_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("last_play_update", new TableInfo.Column("last_play_update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadItem = new HashSet<TableInfo.Index>(2);
        // The two indices share the leading church_id and area_id, but each is a separate entry
        // and needs its own CREATE INDEX.
        _indicesDownloadItem.add(new TableInfo.Index("index_DownloadItem_church_id_area_id", false, Arrays.asList("church_id","area_id")));
        _indicesDownloadItem.add(new TableInfo.Index("index_DownloadItem_church_id_area_id_item_id", false, Arrays.asList("church_id","area_id","item_id")));
        final TableInfo _infoDownloadItem = new TableInfo("DownloadItem", _columnsDownloadItem, _foreignKeysDownloadItem, _indicesDownloadItem);
        final TableInfo _existingDownloadItem = TableInfo.read(_db, "DownloadItem");
        if (! _infoDownloadItem.equals(_existingDownloadItem)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadItem(com.vallenor.library.downloadManager.DownloadItem).\n"
                  + " Expected:\n" + _infoDownloadItem + "\n"
                  + " Found:\n" + _existingDownloadItem);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c25b6adc44c31c44e21f6b3331c1b77c", "c25b6adc44c31c44e21f6b3331c1b77c");
    // The file name comes from the builder; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is whichever one Room's builder holds, so the concrete helper can differ between
    // the app and tests.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tables named here, by table name and so Note rather than SavedNote, are the ones observers
  // can watch; both maps stay empty because the schema has no FTS shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChurchInfo","EnabledNotificationChurch","InitializedMulticampus","ReadAlert","Note","CommittedPrayerWallPost","DownloadItem");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which runs the open-helper callbacks above
    // first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so either all seven tables are emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChurchInfo`");
      _db.execSQL("DELETE FROM `EnabledNotificationChurch`");
      _db.execSQL("DELETE FROM `InitializedMulticampus`");
      _db.execSQL("DELETE FROM `ReadAlert`");
      _db.execSQL("DELETE FROM `Note`");
      _db.execSQL("DELETE FROM `CommittedPrayerWallPost`");
      _db.execSQL("DELETE FROM `DownloadItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is shrunk only when no outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room checks each DAO's list against the converter instances given to the builder; an empty
  // list asks for none.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No DAO uses a @ProvidedTypeConverter; the converters are static or created by each _Impl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each of the seven DAOs of AppDatabase has one entry here.
    _typeConvertersMap.put(ChurchInfoDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(EnabledNotificationChurchDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(InitializedMulticampusDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ReadAlertDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SavedNoteDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CommittedPrayerWallPostDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DownloadItemDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The first read skips the lock once the DAO exists, and the
  // second check under the lock on this database keeps two racing threads from building two
  // instances. The DAO receives this database and runs its queries through it.
  @Override
  public ChurchInfoDao churchInfoDao() {
    if (_churchInfoDao != null) {
      return _churchInfoDao;
    } else {
      synchronized(this) {
        if(_churchInfoDao == null) {
          _churchInfoDao = new ChurchInfoDao_Impl(this);
        }
        return _churchInfoDao;
      }
    }
  }

  // Same locked lazy creation as churchInfoDao, caching one EnabledNotificationChurchDao_Impl.
  @Override
  public EnabledNotificationChurchDao enabledNotificationChurchDao() {
    if (_enabledNotificationChurchDao != null) {
      return _enabledNotificationChurchDao;
    } else {
      synchronized(this) {
        if(_enabledNotificationChurchDao == null) {
          _enabledNotificationChurchDao = new EnabledNotificationChurchDao_Impl(this);
        }
        return _enabledNotificationChurchDao;
      }
    }
  }

  // Same locked lazy creation, caching one InitializedMulticampusDao_Impl.
  @Override
  public InitializedMulticampusDao initializedMulticampusDao() {
    if (_initializedMulticampusDao != null) {
      return _initializedMulticampusDao;
    } else {
      synchronized(this) {
        if(_initializedMulticampusDao == null) {
          _initializedMulticampusDao = new InitializedMulticampusDao_Impl(this);
        }
        return _initializedMulticampusDao;
      }
    }
  }

  // Same locked lazy creation, caching one ReadAlertDao_Impl.
  @Override
  public ReadAlertDao readAlertDao() {
    if (_readAlertDao != null) {
      return _readAlertDao;
    } else {
      synchronized(this) {
        if(_readAlertDao == null) {
          _readAlertDao = new ReadAlertDao_Impl(this);
        }
        return _readAlertDao;
      }
    }
  }

  // Same locked lazy creation, caching one SavedNoteDao_Impl, which works on the Note table.
  @Override
  public SavedNoteDao savedNoteDao() {
    if (_savedNoteDao != null) {
      return _savedNoteDao;
    } else {
      synchronized(this) {
        if(_savedNoteDao == null) {
          _savedNoteDao = new SavedNoteDao_Impl(this);
        }
        return _savedNoteDao;
      }
    }
  }

  // Same locked lazy creation, caching one CommittedPrayerWallPostDao_Impl.
  @Override
  public CommittedPrayerWallPostDao committedPrayerWallPostDao() {
    if (_committedPrayerWallPostDao != null) {
      return _committedPrayerWallPostDao;
    } else {
      synchronized(this) {
        if(_committedPrayerWallPostDao == null) {
          _committedPrayerWallPostDao = new CommittedPrayerWallPostDao_Impl(this);
        }
        return _committedPrayerWallPostDao;
      }
    }
  }

  // Same locked lazy creation, caching one DownloadItemDao_Impl.
  @Override
  public DownloadItemDao downloadItemDao() {
    if (_downloadItemDao != null) {
      return _downloadItemDao;
    } else {
      synchronized(this) {
        if(_downloadItemDao == null) {
          _downloadItemDao = new DownloadItemDao_Impl(this);
        }
        return _downloadItemDao;
      }
    }
  }
}
