/*
 * Turns an Instagram post link into saved media files and one database row. save checks the link,
 * fetches the page on a new thread, and hands the HTML to onPage on the main thread. onPage takes
 * the media addresses, the user and the caption from the page's meta tags. download then fetches
 * the files one at a time, and each completion callback starts the next file. After the last file,
 * the post, holding one media entry per gallery Uri, is written to the posts table and reported. A
 * failure stops the chain with a single onFailed call; an unreadable page counts as no media, not
 * as a bad link.
 */
package app.instagram;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.synelia.mxvideohdplayer.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import database.PostsDatabaseHelper;
import downloader.DownloadCallback;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.DownloadRequest;
import downloader.ProgressListener;
import model.InstagramMedia;
import model.InstagramPreviewItem;

/**
 * Saves an Instagram post from its link: fetches the post page (through the app's server
 * setting), takes its media from the page's og:video tags (or its og:image tags when it has no
 * video), the user and caption from its title and description, downloads each media file with
 * the download engine into the app's Instagram folder, adds it to the gallery (MediaStore) and
 * writes one row to the posts table. The listener is called on the main thread.
 */
public class InstagramPostSaver {

    public interface Listener {
        void onProgress(int percent);

        void onSaved(InstagramPreviewItem post);

        /** why: ERROR_LINK, ERROR_NO_MEDIA or ERROR_DOWNLOAD. */
        void onFailed(int why);
    }

    /**
     * Codes for onFailed: a link rejected before any network use, a page with no media tags or one
     * that could not be fetched, and a file that failed to download or to enter the gallery.
     */
    public static final int ERROR_LINK = 1;
    public static final int ERROR_NO_MEDIA = 2;
    public static final int ERROR_DOWNLOAD = 3;

    private static final Pattern POST_LINK = Pattern.compile(
            "^https?://(?:www\\.|m\\.)?instagram\\.com/(?:[A-Za-z0-9._]+/)?(?:p|reel|reels|tv)/([A-Za-z0-9_-]+)");
    private static final Pattern META = Pattern.compile("<meta\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the account; it must sit at the start or after "- ", followed by " on ", text
     * without a colon or quote, and then ': "'.
     */
    private static final Pattern USER_IN_DESCRIPTION = Pattern.compile("(?:^|-\\s)\\s*([A-Za-z0-9._]+) on [^:\"]*:\\s*\"");
    /**
     * Lazy, so the name stops at the first " on Instagram".
     */
    private static final Pattern USER_IN_TITLE = Pattern.compile("^(.+?) on Instagram");
    /**
     * DOTALL and the greedy group take everything from the first ':"' up to the last quote, line
     * breaks included.
     */
    private static final Pattern QUOTED = Pattern.compile(":\\s*\"(.*)\"", Pattern.DOTALL);

    private final Context context;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InstagramPostSaver(Context context, Listener listener) {
        // Keeps the application context, so the download chain holds no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The post's short code from its link (www.instagram.com/p/CODE/, /reel/CODE, ...), or null. */
    public static String postId(String link) {
        // A null or blank link matches nothing and gives null; because of the ^ anchor, the
        // trimmed link must begin with the scheme.
        Matcher m = POST_LINK.matcher(link == null ? "" : link.trim());
        return m.find() ? m.group(1) : null;
    }

    public void save(final String link) {
        final String id = postId(link);
        if (id == null) {
            listener.onFailed(ERROR_LINK);
            return;
        }
        // Query and fragment are cut before the server setting is applied: .../p/CODE/?igsh=1
        // becomes .../p/CODE/.
        final String pageUrl = MyApplication.resolveServerUrl(link.trim().replaceAll("[?#].*$", ""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String page;
                try {
                    page = fetch(pageUrl);
                } catch (IOException e) {
                    // A network failure becomes an empty page, which onPage reports as
                    // ERROR_NO_MEDIA.
                    page = "";
                }
                final String html = page;
                // Back on the main thread, where onPage parses the page and starts the downloads.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPage(id, link.trim(), html);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads; a timeout throws IOException, which save turns
        // into an empty page.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 gives an empty page instead of an exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The whole body is buffered first, then decoded as UTF-8.
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on every exit, including the early empty return.
            connection.disconnect();
        }
    }

    private void onPage(String id, String link, String html) {
        List<String> urls = metaContents(html, "og:video");
        // Videos take priority: when any og:video tag exists, the og:image tags are ignored and
        // every file is saved as a video.
        boolean video = !urls.isEmpty();
        if (!video) {
            urls = metaContents(html, "og:image");
        }
        if (urls.isEmpty()) {
            listener.onFailed(ERROR_NO_MEDIA);
            return;
        }
        String title = first(metaContents(html, "og:title"));
        String description = first(metaContents(html, "og:description"));
        // The media list starts empty; download adds one entry for each file that reaches the
        // gallery.
        InstagramPreviewItem post = new InstagramPreviewItem(id, link, userName(title, description), null,
                caption(title, description), new ArrayList<InstagramMedia>());
        // Only the path is built here; the download engine receives it as the target folder.
        File dir = new File(Environment.getExternalStorageDirectory(), MyApplication.appFolderName + File.separator + "Instagram");
        download(post, urls, video, dir, 0);
    }

    /** Downloads urls[index] and the ones after it, then saves the post. */
    private void download(final InstagramPreviewItem post, final List<String> urls, final boolean video, final File dir, final int index) {
        // Reached after the last file: the row is written and the post reported. With one url,
        // this happens on the second call.
        if (index == urls.size()) {
            try (PostsDatabaseHelper database = new PostsDatabaseHelper(context)) {
                database.savePost(post);
            }
            listener.onSaved(post);
            return;
        }
        String url = urls.get(index);
        // The extension is the last path segment from its first dot on: abc.mp4 gives .mp4, and
        // a.b.jpg gives .b.jpg.
        String ext = Uri.parse(url).getLastPathSegment() == null ? "" : Uri.parse(url).getLastPathSegment().replaceAll("^[^.]*", "");
        // Anything but a dot plus 1 to 5 letters or digits, such as .b.jpg, falls back to .mp4 or
        // .jpg.
        if (!ext.matches("\\.[A-Za-z0-9]{1,5}")) {
            ext = video ? ".mp4" : ".jpg";
        }
        // Names depend only on post and index, for example Instagram_AbC_1_2.jpg for the second
        // file, so saving a post again reuses its names.
        final String name = "Instagram_" + post.getId() + "_" + (index + 1) + ext;
        DownloadRequest.create(MyApplication.resolveServerUrl(url), dir.getAbsolutePath(), name).build()
                .onProgress(new ProgressListener() {
                    @Override
                    public void onProgress(DownloadProgress progress) {
                        if (progress.totalBytes > 0) {
                            // Overall percent is the finished files plus this file's fraction,
                            // over the file count: the second of two files at half done gives (100
                            // + 50) / 2 = 75. Nothing is reported while the total size is unknown.
                            listener.onProgress((int) ((index * 100L + progress.downloadedBytes * 100L / progress.totalBytes) / urls.size()));
                        }
                    }
                })
                .onFinish(new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        // A file the gallery refuses fails the whole post; files saved earlier
                        // stay, and no row is written.
                        Uri uri = addToGallery(new File(dir, name), video);
                        if (uri == null) {
                            listener.onFailed(ERROR_DOWNLOAD);
                            return;
                        }
                        post.getMedia().add(new InstagramMedia(post.getId(), post.getKey(), uri.toString(), video));
                        // The next file starts only from this callback, so two downloads never run
                        // at once.
                        download(post, urls, video, dir, index + 1);
                    }

                    @Override
                    public void onError(DownloadError error) {
                        // Ends the chain: no later file is fetched and nothing is written to the
                        // database.
                        listener.onFailed(ERROR_DOWNLOAD);
                    }
                });
    }

    /**
     * Adds the saved file to the media store (a post saved again keeps its row); its content Uri,
     * or null when the store refuses it.
     */
    private Uri addToGallery(File file, boolean video) {
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks up an existing row by file path, so saving the same file again returns that row
        // instead of adding a second one.
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            // not found: inserted below
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // The MIME type follows the post's type, not the file's extension.
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        try {
            // Insert errors become null, which the caller reports as ERROR_DOWNLOAD.
            return context.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The content of every <meta property|name="NAME" content="..."> of the page, in page order. */
    static List<String> metaContents(String html, String name) {
        List<String> values = new ArrayList<>();
        Matcher tag = META.matcher(html);
        while (tag.find()) {
            // property wins over name when both are present; a tag with neither has a null key and
            // never matches.
            String key = attribute(tag.group(), "property");
            if (key == null) {
                key = attribute(tag.group(), "name");
            }
            String content = attribute(tag.group(), "content");
            // Empty contents and repeated contents are skipped, so an address listed twice is
            // downloaded once.
            if (name.equalsIgnoreCase(key) && content != null && !content.isEmpty() && !values.contains(content)) {
                values.add(content);
            }
        }
        return values;
    }

    private static String attribute(String tag, String attr) {
        // The attribute name must follow whitespace, so content= inside data-content= is not
        // taken; the value may be in double or single quotes.
        Matcher m = Pattern.compile("\\s" + attr + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (!m.find()) {
            return null;
        }
        // Group 2 holds a double-quoted value and group 3 a single-quoted one.
        return unescape(m.group(2) != null ? m.group(2) : m.group(3));
    }

    private static String first(List<String> values) {
        // A missing title or description becomes an empty string, on which the patterns below find
        // nothing.
        return values.isEmpty() ? "" : values.get(0);
    }

    /** The account from the description ("12 likes, 3 comments - user on May 1, 2024: ..."), else the title's name. */
    static String userName(String title, String description) {
        Matcher m = USER_IN_DESCRIPTION.matcher(description);
        if (m.find()) {
            return m.group(1);
        }
        // Title fallback: 'Jane Doe on Instagram: ...' gives Jane Doe; when neither pattern
        // matches, the result is empty.
        m = USER_IN_TITLE.matcher(title);
        return m.find() ? m.group(1) : "";
    }

    /** The quoted caption of the title ('Name on Instagram: "caption"'), else of the description. */
    static String caption(String title, String description) {
        // 'Name on Instagram: "Hi "there""' gives Hi "there" because the match runs to the last
        // quote.
        Matcher m = QUOTED.matcher(title);
        if (m.find()) {
            return m.group(1);
        }
        m = QUOTED.matcher(description);
        return m.find() ? m.group(1) : "";
    }

    /** HTML character references (&amp; &quot; &#39; &#x1F600; ...) as text. */
    static String unescape(String s) {
        // Only numeric references and five named ones are decoded; others, such as &nbsp;, stay as
        // written.
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|quot|apos|lt|gt);").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String ref = m.group(1);
            String text = m.group();
            try {
                if (ref.startsWith("#")) {
                    // Hex after #x, decimal after #. An overlong number (NumberFormatException) or
                    // a value outside Unicode (from Character.toChars) throws an
                    // IllegalArgumentException, which leaves the reference unchanged.
                    text = new String(Character.toChars(ref.startsWith("#x") ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1))));
                }
            } catch (IllegalArgumentException e) {
                // not a character: kept as written
            }
            if (!ref.startsWith("#")) {
                // The pattern admits only these five names, so the final branch is gt.
                text = ref.equals("amp") ? "&" : ref.equals("quot") ? "\"" : ref.equals("apos") ? "'" : ref.equals("lt") ? "<" : ">";
            }
            // quoteReplacement keeps any $ or backslash in the decoded text literal.
            m.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        m.appendTail(out);
        return out.toString();
    }
}
