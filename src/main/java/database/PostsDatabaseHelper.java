/*
 * Stores saved posts in a local SQLite table: savePost writes one row per post id, and getPosts
 * reads all rows back. The media list is turned into a JSON array with Gson on save and parsed
 * back into InstagramMedia objects on read. saved_at is the save time in milliseconds and decides
 * the read order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.InstagramMedia;
import model.InstagramPreviewItem;

/**
 * The saved Instagram posts: table `posts`, one row per post; its media list is stored as JSON.
 */
public class PostsDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "instagram_posts.db";

    public PostsDatabaseHelper(Context context) {
        // Schema version 1 with no cursor factory. onCreate runs only when the database file does
        // not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so saving the same id again hits the CONFLICT_REPLACE path below.
        db.execSQL("CREATE TABLE posts (id TEXT PRIMARY KEY, link TEXT, user_name TEXT, profile_picture TEXT,"
                + " caption TEXT, media TEXT, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves the post, replacing an earlier save of the same post. */
    public void savePost(InstagramPreviewItem post) {
        ContentValues values = new ContentValues();
        values.put("id", post.getId());
        values.put("link", post.getKey());
        values.put("user_name", post.getUserName());
        values.put("profile_picture", post.getProfilePicture());
        values.put("caption", post.getCaption());
        values.put("media", new Gson().toJson(post.getMedia()));
        values.put("saved_at", System.currentTimeMillis());
        // On a clash the old row is deleted and the new one inserted, so a re-saved post gets a
        // fresh saved_at and moves to the top of getPosts.
        getWritableDatabase().insertWithOnConflict("posts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved posts, newest first. */
    public ArrayList<InstagramPreviewItem> getPosts() {
        ArrayList<InstagramPreviewItem> posts = new ArrayList<>();
        // Indices 0 to 5 in the loop follow this projection order, with media at 5.
        // try-with-resources closes the cursor even if parsing throws.
        try (Cursor c = getReadableDatabase().query("posts", new String[]{"id", "link", "user_name", "profile_picture", "caption", "media"},
                null, null, null, null, "saved_at DESC")) {
            while (c.moveToNext()) {
                // The TypeToken keeps the generic element type, so Gson builds InstagramMedia
                // objects rather than untyped maps.
                ArrayList<InstagramMedia> media = new Gson().fromJson(c.getString(5), new TypeToken<ArrayList<InstagramMedia>>() {
                }.getType());
                posts.add(new InstagramPreviewItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), media));
            }
        }
        return posts;
    }
}
