package com.synelia.mxvideohdplayer.downloader.twitter.db;

import n1.n0_2;

import dao.PostDownloadDao;

/**
 * Abstract database; PostDownloadDB_Impl supplies the DAO and the schema handling.
 */
public abstract class PostDownloadDB extends n0_2 {

    public abstract PostDownloadDao postDownloadDao();
}
