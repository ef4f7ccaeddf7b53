package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Asks the system media scanner to add (or refresh) one file in the media store. */
public class MediaScanner {
    public MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }
}
