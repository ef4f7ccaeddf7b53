/*
 * Concrete Room database that builds the open helper for the single postDownloadDataModel table,
 * tracks changes to it, and hands out one lazily created DAO. createOpenHelper wraps a
 * RoomOpenHelper delegate at schema version 1 that creates, drops and validates the table. The
 * same delegate forwards create, open and destructive-migration events to the callbacks registered
 * on the database. clearAllTables deletes all rows inside a transaction and then checkpoints and
 * compacts the database file.
 */
package com.synelia.mxvideohdplayer.downloader.twitter.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.PostDownloadDao;
import dao.PostDao_Impl;

/**
 * Holds one table, postDownloadDataModel. Any change to it must be applied together to the CREATE
 * statement in createAllTables, the column map in onValidateSchema and the identity hash.
 */
public final class PostDownloadDB_Impl extends PostDownloadDB {
  /**
   * Volatile so the double-checked locking in postDownloadDao sees a fully built instance from
   * other threads.
   */
  public volatile PostDownloadDao _postDownloadDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 is the schema version; the two strings at the end of this call are the identity hash
    // and the legacy hash Room compares with room_master_table when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // primaryKey is assigned by SQLite on insert, id must always be supplied, and every TEXT
        // column may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `postDownloadDataModel` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `createdAt` TEXT, `captionText` TEXT, `userProfileName` TEXT, `userProfilePicUrl` TEXT, `userScreenName` TEXT, `mainMediaUrl` TEXT, `downloadFileUniqueId` TEXT, `mediaUrlHttps` TEXT, `mediaItemListJson` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same string as the first hash passed to RoomOpenHelper below; the two must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c857a452016b60927ad5ee46ff41df6')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Only this one table is dropped, after which each registered callback is told that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `postDownloadDataModel`");
        if (PostDownloadDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PostDownloadDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PostDownloadDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (PostDownloadDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PostDownloadDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PostDownloadDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // Assigned before internalInitInvalidationTracker(_db) and the callback loop, so both run with it already set.
        PostDownloadDB_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (PostDownloadDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PostDownloadDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            PostDownloadDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are removed before any migration runs; onPostMigrate adds
        // nothing back.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Entries mirror the CREATE TABLE statement in createAllTables, so a column added there needs a matching
        // entry here. The 11 is only the map's initial capacity.
        final HashMap<String, TableInfo.Column> _columnsPostDownloadDataModel = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are name, type, not-null flag, primary-key position, default value and
        // origin; only primaryKey has position 1, and only primaryKey and id are not null.
        _columnsPostDownloadDataModel.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsPostDownloadDataModel.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsPostDownloadDataModel.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("captionText", new TableInfo.Column("captionText", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("userProfileName", new TableInfo.Column("userProfileName", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("userProfilePicUrl", new TableInfo.Column("userProfilePicUrl", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("userScreenName", new TableInfo.Column("userScreenName", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("mainMediaUrl", new TableInfo.Column("mainMediaUrl", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("downloadFileUniqueId", new TableInfo.Column("downloadFileUniqueId", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("mediaUrlHttps", new TableInfo.Column("mediaUrlHttps", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("mediaItemListJson", new TableInfo.Column("mediaItemListJson", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostDownloadDataModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostDownloadDataModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostDownloadDataModel = new TableInfo("postDownloadDataModel", _columnsPostDownloadDataModel, _foreignKeysPostDownloadDataModel, _indicesPostDownloadDataModel);
        // Reads the table as it really exists on disk; any difference yields a failed result whose
        // message lists both layouts, and Room refuses to open the database.
        final TableInfo _existingPostDownloadDataModel = TableInfo.read(_db, "postDownloadDataModel");
        if (!_infoPostDownloadDataModel.equals(_existingPostDownloadDataModel)) {
          return new RoomOpenHelper.ValidationResult(false, "postDownloadDataModel(com.synelia.mxvideohdplayer.downloader.twitter.model.PostDownloadDataModel).\n"
                  + " Expected:\n" + _infoPostDownloadDataModel + "\n"
                  + " Found:\n" + _existingPostDownloadDataModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c857a452016b60927ad5ee46ff41df6", "68bc3fd2cc3983642522bf2198ff4cf7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, the tracker watches just postDownloadDataModel.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "postDownloadDataModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `postDownloadDataModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so deleted data is flushed from the WAL,
      // and VACUUM is skipped while an outer transaction is open because SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter needs are keyed by its interface class so Room can check that they were
    // supplied when it builds the database.
    _typeConvertersMap.put(PostDownloadDao.class, PostDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations; this matches the empty spec set returned by getRequiredAutoMigrationSpecs.
    return Arrays.asList();
  }

  @Override
  public PostDownloadDao postDownloadDao() {
    // Fast path without locking; the second null check inside the lock stops two threads that both
    // saw null from each creating a DAO.
    if (_postDownloadDao != null) {
      return _postDownloadDao;
    } else {
      synchronized(this) {
        if(_postDownloadDao == null) {
          _postDownloadDao = new PostDao_Impl(this);
        }
        return _postDownloadDao;
      }
    }
  }
}
