/*
 * Turns a downloaded tweet's saved files and text into share intents, and copies text to the
 * clipboard. Each public share method builds its intent with single (ACTION_SEND, one stream) or
 * multiple (ACTION_SEND_MULTIPLE, a list of streams), then passes it to start. start grants read
 * access to the content URIs and either aims the intent at one package or opens a chooser. Files
 * become content URIs through FileProvider, with the app's package name as the authority.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.veltalio.xvideosave.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ba.Utils;
import z9.DownloadMedia;

/** Copy a tweet's text; share its saved files, to any app or to one app (repost). */
public class MediaShareHelper {

    /**
     * Puts the text on the primary clip under the label "text", then confirms with a short toast.
     */
    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(activity, R.string.twitter_text_copied, Toast.LENGTH_SHORT).show();
    }

    public static void shareMedia(Activity activity, String path, String text) {
        start(activity, single(activity, path, text), null);
    }

    public static void shareMediaToApp(Activity activity, String path, String text, String packageName) {
        start(activity, single(activity, path, text), packageName);
    }

    public static void shareMediaList(Activity activity, List<DownloadMedia> medias, String text) {
        start(activity, multiple(activity, medias, text), null);
    }

    public static void shareMediaListToApp(Activity activity, List<DownloadMedia> medias, String text, String packageName) {
        start(activity, multiple(activity, medias, text), packageName);
    }

    private static Intent single(Activity activity, String path, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the path alone, so any path that Utils.isVideo rejects is
        // announced as an image.
        intent.setType(new Utils().isVideo(path) ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, path));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static Intent multiple(Activity activity, List<DownloadMedia> medias, String text) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean videos = false;
        boolean images = false;
        for (DownloadMedia media : medias) {
            uris.add(uriOf(activity, media.getFilePath()));
            if (new Utils().isVideo(media.getFilePath())) {
                videos = true;
            } else {
                images = true;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(videos && images ? "*/*" : videos ? "video/*" : "image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static Uri uriOf(Activity activity, String path) {
        // The authority is the package name, so the declared FileProvider must use that same
        // authority; getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName(), new File(path));
    }

    /** To one app when packageName is given (a message when it is not installed), else through the chooser. */
    private static void start(Activity activity, Intent intent, String packageName) {
        // Without this grant the receiving app could not open the content URIs placed in
        // EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName == null) {
            // The chooser wraps the prepared intent, so the flag and extras set above travel with
            // it.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.twitter_share_via)));
            return;
        }
        // setPackage limits resolution to that one app; if it is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below and shown as a toast.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.twitter_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
