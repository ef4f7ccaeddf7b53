package com.synelia.mxvideohdplayer.videoplayer.VideoPlayer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File and size helpers shared by the player, the video lists and the savers.
 */
public final class VideoFileUtils {

    private VideoFileUtils() {
    }

    /** Width and height in pixels of the surface a video is shown in. */
    public static class VideoSize {
        public int width;
        public int height;
    }

    /** The Uri MediaPlayer opens the file with. */
    public static Uri getUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * The MediaStore content Uri of the file (looked up by its path in the video table, then in the
     * files table), for deleting and sharing it; null when the media store does not know the file.
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri[] tables = {MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.getContentUri("external")};
        for (Uri table : tables) {
            try (Cursor c = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
                if (c != null && c.moveToFirst()) {
                    return ContentUris.withAppendedId(table, c.getLong(0));
                }
            } catch (RuntimeException e) {
                // No media store provider, or it refused the query: try the next table.
            }
        }
        return null;
    }

    /** A content Uri of the file served by the app's FileProvider (authority = package name). */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
