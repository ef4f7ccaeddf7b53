package com.synelia.mxvideohdplayer.downloader.twitter.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n1.n_2;
import n1.p0_2;

import q1.g_2;
import q1.h_2;

import dao.PostDownloadDao;
import dao.PostDao_Impl;

/**
 * Holds one table, postDownloadDataModel. Any change to it must be applied together to the CREATE
 * statement in a, the column map in g and the identity hash.
 */
public final class PostDownloadDB_Impl extends PostDownloadDB {
  public volatile PostDownloadDao _postDownloadDao;

  @Override
  public h_2 h(final n_2 config) {
    final p0_2 _openCallback = new p0_2(config, new p0_2.a_2(1) {
      @Override
      public void a(final g_2 _db) {
        _db.y("CREATE TABLE IF NOT EXISTS `postDownloadDataModel` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `createdAt` TEXT, `captionText` TEXT, `userProfileName` TEXT, `userProfilePicUrl` TEXT, `userScreenName` TEXT, `mainMediaUrl` TEXT, `downloadFileUniqueId` TEXT, `mediaUrlHttps` TEXT, `mediaItemListJson` TEXT)");
        _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same string as the first hash passed to p0_2 below; the two must stay identical.
        _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c857a452016b60927ad5ee46ff41df6')");
      }

      @Override
      public void b(final g_2 _db) {
        // Drops the table, losing every stored row, before the per-entry callbacks run.
        _db.y("DROP TABLE IF EXISTS `postDownloadDataModel`");
        if (PostDownloadDB_Impl.this.h != null) {
          for (int _i = 0, _size = PostDownloadDB_Impl.this.h.size(); _i < _size; _i++) {
            PostDownloadDB_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(final g_2 _db) {
        if (PostDownloadDB_Impl.this.h != null) {
          for (int _i = 0, _size = PostDownloadDB_Impl.this.h.size(); _i < _size; _i++) {
            PostDownloadDB_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(final g_2 _db) {
        // Assigned before t(_db) and the callback loop, so both run with it already set.
        PostDownloadDB_Impl.this.a = _db;
        t(_db);
        if (PostDownloadDB_Impl.this.h != null) {
          for (int _i = 0, _size = PostDownloadDB_Impl.this.h.size(); _i < _size; _i++) {
            PostDownloadDB_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(final g_2 _db) {
      }

      @Override
      public void f(final g_2 _db) {
        p1.c_2.a(_db);
      }

      @Override
      public p0_2.b_2 g(final g_2 _db) {
        // Entries mirror the CREATE TABLE statement in a, so a column added there needs a matching
        // entry here. The 11 is only the map's initial capacity.
        final HashMap<String, p1.g_2.a_2> _columnsPostDownloadDataModel = new HashMap<String, p1.g_2.a_2>(11);
        _columnsPostDownloadDataModel.put("primaryKey", new p1.g_2.a_2("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsPostDownloadDataModel.put("id", new p1.g_2.a_2("id", "INTEGER", true, 0, null, 1));
        _columnsPostDownloadDataModel.put("createdAt", new p1.g_2.a_2("createdAt", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("captionText", new p1.g_2.a_2("captionText", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("userProfileName", new p1.g_2.a_2("userProfileName", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("userProfilePicUrl", new p1.g_2.a_2("userProfilePicUrl", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("userScreenName", new p1.g_2.a_2("userScreenName", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("mainMediaUrl", new p1.g_2.a_2("mainMediaUrl", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("downloadFileUniqueId", new p1.g_2.a_2("downloadFileUniqueId", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("mediaUrlHttps", new p1.g_2.a_2("mediaUrlHttps", "TEXT", false, 0, null, 1));
        _columnsPostDownloadDataModel.put("mediaItemListJson", new p1.g_2.a_2("mediaItemListJson", "TEXT", false, 0, null, 1));
        final HashSet<p1.g_2.b_2> _foreignKeysPostDownloadDataModel = new HashSet<p1.g_2.b_2>(0);
        final HashSet<p1.g_2.d_2> _indicesPostDownloadDataModel = new HashSet<p1.g_2.d_2>(0);
        final p1.g_2 _infoPostDownloadDataModel = new p1.g_2("postDownloadDataModel", _columnsPostDownloadDataModel, _foreignKeysPostDownloadDataModel, _indicesPostDownloadDataModel);
        final p1.g_2 _existingPostDownloadDataModel = p1.g_2.a(_db, "postDownloadDataModel");
        // A mismatch returns false with the expected and found layouts in the message rather than
        // throwing here.
        if (!_infoPostDownloadDataModel.equals(_existingPostDownloadDataModel)) {
          return new p0_2.b_2(false, "postDownloadDataModel(com.synelia.mxvideohdplayer.downloader.twitter.model.PostDownloadDataModel).\n"
                  + " Expected:\n" + _infoPostDownloadDataModel + "\n"
                  + " Found:\n" + _existingPostDownloadDataModel);
        }
        return new p0_2.b_2(true, null);
      }
    }, "2c857a452016b60927ad5ee46ff41df6", "68bc3fd2cc3983642522bf2198ff4cf7");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.c_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only postDownloadDataModel is registered; there are no shadow tables or views.
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "postDownloadDataModel");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters that PostDao_Impl reports as required are registered under PostDownloadDao.
    _typeConvertersMap.put(PostDownloadDao.class, PostDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends o1.a_2>> n() {
    final HashSet<Class<? extends o1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends o1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<o1.b_2> j(
      final Map<Class<? extends o1.a_2>, o1.a_2> autoMigrationSpecsMap) {
    // No automatic migrations; this matches the empty spec set returned by n.
    return Arrays.asList();
  }

  @Override
  public PostDownloadDao postDownloadDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // instance, and the lock ensures at most one PostDao_Impl is created.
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
