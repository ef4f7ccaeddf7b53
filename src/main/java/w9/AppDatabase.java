package w9;

import android.content.Context;

import androidx.room.Room;

import com.synelia.mxvideohdplayer.downloader.twitter.db.PostDownloadDB;

/**
 * Hands out the one PostDownloadDB of the application. The screens query it on the main thread,
 * so main-thread queries are allowed.
 */
public class AppDatabase {

    private static AppDatabase instance;

    private final Context context;
    private final PostDownloadDB database;

    private AppDatabase(Context context) {
        this.context = context;
        database = Room.databaseBuilder(context, PostDownloadDB.class, "post_download_db")
                .allowMainThreadQueries()
                .build();
    }

    /** One database per application (a new application, as in a new test, opens its own). */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppDatabase(app);
        }
        return instance;
    }

    public PostDownloadDB getDatabase() {
        return database;
    }
}
