/*
 * Helpers of the Twitter downloader, each used on its own, with no shared state. They read the
 * clipboard, pull a tweet id out of a link, tell video paths by their extension and format play
 * times.
 */
package ba;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers of the Twitter downloader. */
public class Utils {

    /**
     * Matches "/status/" or "/statuses/" followed by digits, with the id in group 1. find() takes
     * the first match anywhere in the url, so a prefix or query around it does not matter.
     */
    private static final Pattern TWEET_ID = Pattern.compile("/status(?:es)?/(\\d+)");
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".m4v", ".mov", ".3gp", ".webm", ".mkv"};

    /** The clipboard's text, or "" when it holds none. */
    public String getClipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // No clipboard service, no clip or a clip with zero items all give "" before getItemAt(0)
        // is reached.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        ClipData.Item clip = clipboard.getPrimaryClip().getItemAt(0);
        CharSequence text = clip.getText();
        return text != null ? text.toString() : "";
    }

    /** The tweet id of a link such as https://twitter.com/user/status/123?s=20, or -1 when none. */
    public long extractTweetId(Activity activity, String url) {
        Matcher matcher = TWEET_ID.matcher(url);
        if (matcher.find()) {
            try {
                // A digit run too long for a long throws NumberFormatException, which is reported
                // as -1, the same as no match.
                return Long.parseLong(matcher.group(1));
            } catch (NumberFormatException e) {
                return -1L;
            }
        }
        return -1L;
    }

    public boolean isVideo(String path) {
        // Lower-cased with Locale.ROOT, so ".MP4" matches and the device language cannot change
        // the result.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** 65000 ms -> "01:05", 3725000 ms -> "1:02:05". */
    public String formatTime(int ms) {
        // Negative times clamp to 0. Integer division drops the milliseconds, so 65999 ms still
        // shows "01:05".
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        // Under an hour the minutes are not wrapped, so 3599 s gives "59:59".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
