/*
 * Copies one status file into a DCIM folder through the media store and returns the new entry's
 * Uri. On API 29 and up, the row is inserted as pending with a relative path, the bytes are
 * written through its Uri, and the pending flag is cleared afterwards. Below 29, the folder is
 * created on external storage and the row points at the file's path. Any failure after the insert
 * deletes the row again.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import model.VideoItem;

/**
 * Saves a copy of a status into DCIM/MBit Status Saver through the media store: on API 29+ a
 * pending row with RELATIVE_PATH written through its Uri, below that the file itself plus its row.
 */
public class MediaDownloader {
    private final Context context;

    public MediaDownloader(Context context) {
        this.context = context;
    }

    /** Returns the saved copy's content Uri, or null when nothing was saved. */
    public Uri download(File src, boolean isVideo, Uri srcUri, String name) {
        ContentResolver resolver = context.getContentResolver();
        String folder = Environment.DIRECTORY_DCIM + File.separator + VideoItem.SAVED_FOLDER;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(name, isVideo));
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File target = null;
        // On 29+ the store places the file from RELATIVE_PATH and keeps it hidden while IS_PENDING
        // is 1; DATA is not set.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), folder);
            target = new File(dir, name);
            // A folder that neither exists nor can be created gives null before any row is
            // inserted.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            if (uri == null) {
                return null;
            }
            // A readable file is copied directly; otherwise the source Uri is opened through the
            // resolver, so src may be null when srcUri is given.
            try (InputStream in = src != null && src.canRead() ? new FileInputStream(src) : resolver.openInputStream(srcUri);
                 OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // The pending flag is cleared only after every byte is written, so the item never
                // appears half-written.
                resolver.update(uri, done, null, null);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the row inserted above, so a failed copy leaves no entry behind.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    private static String mimeType(String name, boolean isVideo) {
        // Takes the text after the last dot, lowercased; a name without a dot uses the whole name,
        // which falls through to video/mp4 or image/jpeg.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (isVideo) {
            return ext.equals("3gp") ? "video/3gpp" : ext.equals("mkv") ? "video/x-matroska" : "video/mp4";
        }
        return ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "image/jpeg";
    }
}
