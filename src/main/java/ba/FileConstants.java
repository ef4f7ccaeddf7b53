package ba;

import com.synelia.mxvideohdplayer.MyApplication;

/** Where the Twitter downloader keeps its files, below external storage. */
public class FileConstants {
    public static final String TWITTER_DIR = "/" + MyApplication.appFolderName + "/Twitter/";
}
