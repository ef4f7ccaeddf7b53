package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.synelia.mxvideohdplayer.MyApplication;

/**
 * The file path of a saved media Uri: a content Uri's DATA column (MediaStore), a file Uri's path,
 * or a plain path as it is. Never null: "" when the Uri names no file.
 */
public class MediaPathResolver {

    public static String getVideoPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getImagePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getVideoFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getImageFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    private static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (uri.getScheme() == null) {
            return uri.toString();
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null ? uri.getPath() : "";
        }
        if (!"content".equals(uri.getScheme())) {
            return "";
        }
        Context ctx = context != null ? context : MyApplication.getAppContext();
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a provider that refuses the query names no file
        }
        return "";
    }
}
