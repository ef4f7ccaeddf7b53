/*
 * Answers tweet lookups from a folder of tweets: lookup finds ROOT/SCREEN_NAME/ID with findTweet
 * and builds its JSON in tweetJson, which walks the folder with listFiles and pairs each video
 * with its preview image through previewOf; media and avatar serve the paths that those JSON URLs
 * carry.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * STAND-IN for Twitter's v1.1 tweet lookup (api.twitter.com) and its media hosts (pbs.twimg.com,
 * video.twimg.com), added to StandInServer. The tweets are read from a folder laid out like the
 * tweet links: ROOT/SCREEN_NAME/TWEET_ID/ holds the tweet's text file tweet.txt and its media files
 * (.jpg/.jpeg/.png/.gif photos, .mp4 videos, in sub-folders too, e.g. vid/1280x720/clip.mp4; an
 * image with a video's base name is that video's preview); ROOT/SCREEN_NAME/avatar.jpg or .png is
 * the profile picture. GET /1.1/statuses/show.json?id=ID answers the tweet as JSON (404 with
 * Twitter's error 144 when there is none); GET /tweet_media/ID/PATH serves its files.
 */
public class TwitterApi {
    public static final String LOOKUP_PATH = "/1.1/statuses/show.json";
    public static final String MEDIA_PREFIX = "/tweet_media/";

    private final File root;

    private TwitterApi(File root) {
        this.root = root;
    }

    /** Adds the lookup and the media files of the tweets under root to server. */
    public static void register(StandInServer server, File root) {
        TwitterApi api = new TwitterApi(root);
        server.addHandler(LOOKUP_PATH, api::lookup);
        server.addHandler(MEDIA_PREFIX, api::media);
        server.addHandler("/avatar/", api::avatar);
    }

    /**
     * Never looks at an authorization header, whereas Twitter's v1.1 API requires authentication
     * and refuses requests without it.
     */
    private void lookup(HttpExchange exchange) throws IOException {
        String id = queryParameter(exchange.getRequestURI().getRawQuery(), "id");
        if (id == null || !id.matches("\\d+")) {
            sendError(exchange, 400, 44, "id parameter is invalid.");
            return;
        }
        File tweetDir = findTweet(id);
        if (tweetDir == null) {
            sendError(exchange, 404, 144, "No status found with that ID.");
            return;
        }
        StandInServer.sendText(exchange, 200, "application/json", tweetJson(id, tweetDir).toString());
    }

    private JsonObject tweetJson(String id, File tweetDir) throws IOException {
        String screenName = tweetDir.getParentFile().getName();
        File text = new File(tweetDir, "tweet.txt");
        SimpleDateFormat twitterDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        twitterDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        JsonObject user = new JsonObject();
        // The display name is always the screen name here; on Twitter the two are separate fields
        // and usually differ.
        user.addProperty("name", screenName);
        user.addProperty("screen_name", screenName);
        File avatar = avatarOf(tweetDir.getParentFile());
        if (avatar != null) {
            user.addProperty("profile_image_url_https", "https://pbs.twimg.com/avatar/" + screenName);
        }

        JsonArray variants = new JsonArray();
        List<String> files = new ArrayList<>();
        listFiles(tweetDir, "", files);
        for (String path : files) {
            String lower = path.toLowerCase(Locale.ROOT);
            JsonObject variant = new JsonObject();
            if (lower.endsWith(".mp4")) {
                variant.addProperty("type", "video");
                variant.addProperty("url", "https://video.twimg.com" + MEDIA_PREFIX + id + "/" + path);
                String preview = previewOf(path, files);
                if (preview != null) {
                    variant.addProperty("image_url", "https://pbs.twimg.com" + MEDIA_PREFIX + id + "/" + preview);
                }
            } else if (isImage(lower) && previewOf(path, files) == null) {
                variant.addProperty("type", "photo");
                variant.addProperty("image_url", "https://pbs.twimg.com" + MEDIA_PREFIX + id + "/" + path);
                variant.addProperty("url", "https://pbs.twimg.com" + MEDIA_PREFIX + id + "/" + path);
            } else {
                continue;
            }
            variants.add(variant);
        }
        // Media go under a top-level "media" key with flat variants; Twitter's v1.1 tweet object
        // instead carries media under entities and extended_entities, with a video's variants
        // inside video_info.
        JsonObject media = new JsonObject();
        media.add("variants", variants);

        JsonObject tweet = new JsonObject();
        tweet.addProperty("id", Long.parseLong(id));
        tweet.addProperty("text", text.isFile() ? new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).trim() : "");
        tweet.addProperty("created_at", twitterDate.format(new Date(tweetDir.lastModified())));
        tweet.add("user", user);
        tweet.add("media", media);
        return tweet;
    }

    private void media(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring(MEDIA_PREFIX.length());
        int slash = rest.indexOf('/');
        File tweetDir = slash > 0 ? findTweet(rest.substring(0, slash)) : null;
        String path = slash > 0 ? rest.substring(slash + 1) : "";
        File file = tweetDir != null && !path.contains("..") ? new File(tweetDir, path) : null;
        if (file == null || !file.isFile()) {
            StandInServer.sendText(exchange, 404, "text/plain", "Not found: " + rest);
        } else {
            StandInServer.sendFile(exchange, file);
        }
    }

    private void avatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/avatar/".length());
        File avatar = name.contains("/") || name.startsWith(".") ? null : avatarOf(new File(root, name));
        if (avatar == null) {
            StandInServer.sendText(exchange, 404, "text/plain", "Not found: " + name);
        } else {
            StandInServer.sendFile(exchange, avatar);
        }
    }

    /** ROOT/SCREEN_NAME/ID, or null. */
    private File findTweet(String id) {
        File[] users = root.listFiles(File::isDirectory);
        if (users != null && id.matches("\\d+")) {
            for (File user : users) {
                File tweet = new File(user, id);
                if (tweet.isDirectory()) {
                    return tweet;
                }
            }
        }
        return null;
    }

    private static File avatarOf(File userDir) {
        for (String name : new String[]{"avatar.jpg", "avatar.png"}) {
            File file = new File(userDir, name);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /** The files under dir as paths relative to the tweet folder, sorted by name at each level. */
    private static void listFiles(File dir, String prefix, List<String> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, prefix + child.getName() + "/", out);
            } else {
                out.add(prefix + child.getName());
            }
        }
    }

    private static boolean isImage(String lowerPath) {
        return lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".gif");
    }

    /** For a video: the image beside it with its base name. For an image: that same name if it is a video's preview. */
    private static String previewOf(String path, List<String> files) {
        String base = path.substring(0, path.lastIndexOf('.'));
        for (String other : files) {
            if (!other.equals(path) && other.startsWith(base + ".")) {
                String lower = other.toLowerCase(Locale.ROOT);
                if (path.toLowerCase(Locale.ROOT).endsWith(".mp4") ? isImage(lower) : lower.endsWith(".mp4")) {
                    return other;
                }
            }
        }
        return null;
    }

    private static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    private static void sendError(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        StandInServer.sendText(exchange, status, "application/json", body.toString());
    }
}
