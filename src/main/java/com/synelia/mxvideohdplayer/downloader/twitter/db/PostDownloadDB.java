/*
 * Room database type that exposes one DAO for downloaded post records; PostDownloadDB_Impl
 * supplies its concrete implementation.
 */
package com.synelia.mxvideohdplayer.downloader.twitter.db;

import androidx.room.RoomDatabase;

import dao.PostDownloadDao;

public abstract class PostDownloadDB extends RoomDatabase {

    public abstract PostDownloadDao postDownloadDao();
}
