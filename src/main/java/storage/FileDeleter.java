package storage;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.util.Collections;

/**
 * Deletes a media file through its content Uri. When the media store refuses (another app's file
 * under scoped storage), the system's delete request is launched through the caller's launcher:
 * MediaStore.createDeleteRequest on API 30+, the RecoverableSecurityException's action on API 29.
 */
public class FileDeleter {
    private static FileDeleter instance;
    private Context context;

    public static synchronized FileDeleter getInstance() {
        if (instance == null) {
            instance = new FileDeleter();
        }
        return instance;
    }

    public FileDeleter with(Context context) {
        this.context = context;
        return this;
    }

    /** Same as {@link #with(Context)}. */
    public FileDeleter setActivity(Context context) {
        return with(context);
    }

    /**
     * Returns true when the row was deleted now; false when nothing was deleted or the user is
     * asked first (the launcher's result then tells whether the file went).
     */
    public boolean delete(ActivityResultLauncher<IntentSenderRequest> launcher, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            return resolver.delete(uri, null, null) > 0;
        } catch (SecurityException e) {
            IntentSender sender = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sender = MediaStore.createDeleteRequest(resolver, Collections.singletonList(uri)).getIntentSender();
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                sender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
            }
            if (sender == null) {
                // Below API 29 there is nothing to ask the user: the file stays.
                e.printStackTrace();
                return false;
            }
            launcher.launch(new IntentSenderRequest.Builder(sender).build());
            return false;
        }
    }
}
