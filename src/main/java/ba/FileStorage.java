package ba;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.synelia.mxvideohdplayer.MyApplication;

import java.io.File;
import java.io.IOException;

/** The Twitter download folder, and handing a downloaded file to the gallery. */
public class FileStorage {

    /** The folder downloads go to, ending with a separator. */
    public String getDownloadDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + FileConstants.TWITTER_DIR;
    }

    public void saveVideo(File file, Activity activity) throws IOException {
        scan(file, activity, "video/mp4");
    }

    public void saveImage(File file, Activity activity) throws IOException {
        scan(file, activity, "image/jpeg");
    }

    /** The saved Twitter file as a Uri string. */
    public String getTwitterSavedPath(Activity activity, String name) {
        return Uri.fromFile(new File(getDownloadDirectory(), name)).toString();
    }

    /** A saved file of the app's folder (outside the Twitter folder) as a Uri string. */
    public String getSavedPath(Activity activity, String name) {
        File appFolder = new File(Environment.getExternalStorageDirectory(), MyApplication.appFolderName);
        return Uri.fromFile(new File(appFolder, name)).toString();
    }

    private void scan(File file, Activity activity, String mimeType) throws IOException {
        if (!file.isFile() || file.length() == 0) {
            throw new IOException("Not downloaded: " + file);
        }
        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
