/*
 * Reads and writes DownloadItem rows of the postDownloadDataModel table for PostDownloadDao. Two
 * statement adapters are built once in the constructor and hold the insert and delete SQL plus the
 * mapping from item properties to bound parameters. insert and delete run those adapters inside a
 * transaction on the shared RoomDatabase. The two queries take a pooled statement, run it through
 * DBUtil, and copy each cursor row into a new DownloadItem through its setters. The cursor is
 * closed and the statement released on every path, and every call blocks the calling thread.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z9.DownloadItem;

/**
 * PostDownloadDao as Room 2.6.1's compiler generates it (the build runs no annotation processor):
 * every value goes into the SQL as a bound parameter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostDao_Impl implements PostDownloadDao {
  // The database that every statement and transaction runs on; both adapters below are bound to it
  // as well.
  private final RoomDatabase __db;

  // Holds the INSERT statement and fills its eleven parameters from an item; the same adapter
  // serves every insert call.
  private final EntityInsertionAdapter<DownloadItem> __insertionAdapterOfDownloadItem;

  // Holds the DELETE statement. Only the item's primary key is bound, so the item's other fields
  // play no part.
  private final EntityDeletionOrUpdateAdapter<DownloadItem> __deletionAdapterOfDownloadItem;

  // Both adapters are created here, so the statement text and the binding code stay fixed for the
  // life of this object.
  public PostDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadItem = new EntityInsertionAdapter<DownloadItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Columns and placeholders pair up in order: parameter 1 is primaryKey and 11 is
        // mediaItemListJson. nullif(?, 0) turns a key of 0 into NULL, so SQLite assigns a new row
        // id, while any other key is stored as given. Under OR ABORT a clash on an existing key
        // aborts the statement, and the insert throws.
        return "INSERT OR ABORT INTO `postDownloadDataModel` (`primaryKey`,`id`,`createdAt`,`captionText`,`userProfileName`,`userProfilePicUrl`,`userScreenName`,`mainMediaUrl`,`downloadFileUniqueId`,`mediaUrlHttps`,`mediaItemListJson`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DownloadItem entity) {
        // The key is always bound as a number, even 0, because nullif in the SQL does the
        // 0-to-NULL step; id is bound as a long.
        statement.bindLong(1, entity.getPrimaryKey());
        statement.bindLong(2, entity.getId());
        // A string property is bound with bindString only when it is non-null; otherwise bindNull
        // stores SQL NULL. Property and column names differ: date goes to createdAt and title goes
        // to captionText.
        if (entity.getDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDate());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        // userName fills userProfileName, and userAvatar fills userProfilePicUrl.
        if (entity.getUserName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserName());
        }
        if (entity.getUserAvatar() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserAvatar());
        }
        if (entity.getUserScreenName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getUserScreenName());
        }
        // source fills mainMediaUrl, and downloadId fills downloadFileUniqueId, the column that
        // findByDownloadId searches.
        if (entity.getSource() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSource());
        }
        if (entity.getDownloadId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDownloadId());
        }
        // thumbnail fills mediaUrlHttps, and mediaJson fills mediaItemListJson; both queries read
        // them back into the same properties.
        if (entity.getThumbnail() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getThumbnail());
        }
        if (entity.getMediaJson() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMediaJson());
        }
      }
    };
    this.__deletionAdapterOfDownloadItem = new EntityDeletionOrUpdateAdapter<DownloadItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches by primary key only. An item whose key matches no row deletes nothing and raises
        // no error.
        return "DELETE FROM `postDownloadDataModel` WHERE `primaryKey` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DownloadItem entity) {
        // The only parameter is the item's primary key. To hit a row, the item must carry the key
        // that row was stored under, as items returned by getAll or findByDownloadId do.
        statement.bindLong(1, entity.getPrimaryKey());
      }
    };
  }

  @Override
  public void insert(final DownloadItem item) {
    // Throws when called inside a suspending Room transaction, because this method blocks its
    // thread.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only when the insert returns. If the insert throws,
    // endTransaction in finally rolls the transaction back and the exception passes to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one item; the deleted-row count it returns is not used.
      __deletionAdapterOfDownloadItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadItem> getAll() {
    final String _sql = "SELECT * FROM postDownloadDataModel";
    // Takes a statement from Room's shared pool, sized for zero parameters. The finally block must
    // release it so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction. false tells DBUtil not to copy the cursor, and no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException instead of reading a wrong index.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCaptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "captionText");
      final int _cursorIndexOfUserProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileName");
      final int _cursorIndexOfUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePicUrl");
      final int _cursorIndexOfUserScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "userScreenName");
      final int _cursorIndexOfMainMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mainMediaUrl");
      final int _cursorIndexOfDownloadFileUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadFileUniqueId");
      final int _cursorIndexOfMediaUrlHttps = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrlHttps");
      final int _cursorIndexOfMediaItemListJson = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemListJson");
      // Sized to the row count. An empty table gives an empty list, never null.
      final List<DownloadItem> _result = new ArrayList<DownloadItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        final int _tmpPrimaryKey;
        // primaryKey is read as an int and id as a long, the same types they are bound with on
        // insert.
        _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
        _item.setPrimaryKey(_tmpPrimaryKey);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        // Every string column is checked with isNull first, so a SQL NULL becomes a null property.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setDate(_tmpDate);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfCaptionText)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfCaptionText);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserProfileName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserProfileName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserAvatar;
        if (_cursor.isNull(_cursorIndexOfUserProfilePicUrl)) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserProfilePicUrl);
        }
        _item.setUserAvatar(_tmpUserAvatar);
        final String _tmpUserScreenName;
        if (_cursor.isNull(_cursorIndexOfUserScreenName)) {
          _tmpUserScreenName = null;
        } else {
          _tmpUserScreenName = _cursor.getString(_cursorIndexOfUserScreenName);
        }
        _item.setUserScreenName(_tmpUserScreenName);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfMainMediaUrl)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfMainMediaUrl);
        }
        _item.setSource(_tmpSource);
        final String _tmpDownloadId;
        if (_cursor.isNull(_cursorIndexOfDownloadFileUniqueId)) {
          _tmpDownloadId = null;
        } else {
          _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadFileUniqueId);
        }
        _item.setDownloadId(_tmpDownloadId);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfMediaUrlHttps)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfMediaUrlHttps);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpMediaJson;
        if (_cursor.isNull(_cursorIndexOfMediaItemListJson)) {
          _tmpMediaJson = null;
        } else {
          _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaItemListJson);
        }
        _item.setMediaJson(_tmpMediaJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released both after the return and when an
      // exception is thrown.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadItem findByDownloadId(final String downloadId) {
    final String _sql = "SELECT * FROM postDownloadDataModel WHERE downloadFileUniqueId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL. Because NULL = NULL is never true in SQL, such a lookup matches no
    // row and the method returns null.
    if (downloadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCaptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "captionText");
      final int _cursorIndexOfUserProfileName = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileName");
      final int _cursorIndexOfUserProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfilePicUrl");
      final int _cursorIndexOfUserScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "userScreenName");
      final int _cursorIndexOfMainMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mainMediaUrl");
      final int _cursorIndexOfDownloadFileUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadFileUniqueId");
      final int _cursorIndexOfMediaUrlHttps = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrlHttps");
      final int _cursorIndexOfMediaItemListJson = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaItemListJson");
      final DownloadItem _result;
      // LIMIT 1 yields at most one row. moveToFirst is false when nothing matched, and that gives
      // the null result.
      if (_cursor.moveToFirst()) {
        final DownloadItem _item;
        _item = new DownloadItem();
        final int _tmpPrimaryKey;
        _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
        _item.setPrimaryKey(_tmpPrimaryKey);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDate;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setDate(_tmpDate);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfCaptionText)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfCaptionText);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserProfileName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserProfileName);
        }
        _item.setUserName(_tmpUserName);
        final String _tmpUserAvatar;
        if (_cursor.isNull(_cursorIndexOfUserProfilePicUrl)) {
          _tmpUserAvatar = null;
        } else {
          _tmpUserAvatar = _cursor.getString(_cursorIndexOfUserProfilePicUrl);
        }
        _item.setUserAvatar(_tmpUserAvatar);
        final String _tmpUserScreenName;
        if (_cursor.isNull(_cursorIndexOfUserScreenName)) {
          _tmpUserScreenName = null;
        } else {
          _tmpUserScreenName = _cursor.getString(_cursorIndexOfUserScreenName);
        }
        _item.setUserScreenName(_tmpUserScreenName);
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfMainMediaUrl)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfMainMediaUrl);
        }
        _item.setSource(_tmpSource);
        final String _tmpDownloadId;
        if (_cursor.isNull(_cursorIndexOfDownloadFileUniqueId)) {
          _tmpDownloadId = null;
        } else {
          _tmpDownloadId = _cursor.getString(_cursorIndexOfDownloadFileUniqueId);
        }
        _item.setDownloadId(_tmpDownloadId);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfMediaUrlHttps)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfMediaUrlHttps);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpMediaJson;
        if (_cursor.isNull(_cursorIndexOfMediaItemListJson)) {
          _tmpMediaJson = null;
        } else {
          _tmpMediaJson = _cursor.getString(_cursorIndexOfMediaItemListJson);
        }
        _item.setMediaJson(_tmpMediaJson);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a number or a string.
    return Collections.emptyList();
  }
}
