package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for Facebook's video post pages (www.facebook.com/watch/?v=ID), part of StandInServer.
 * ID is the name of a media file without its extension: its page carries the og meta tags the app
 * reads, og:video:url pointing at the file on this server. An ID with no such file gets the
 * login page Facebook shows for a private post, which has no video tags.
 */
public class FacebookPages implements HttpHandler {
    public static final String PREFIX = "/watch/";

    private final StandInServer server;

    public FacebookPages(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer server) {
        server.addHandler(PREFIX, new FacebookPages(server));
    }

    /** The Facebook link of the post for a media file ("clip.mp4" -> https://www.facebook.com/watch/?v=clip). */
    public static String postLink(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return "https://www.facebook.com" + PREFIX + "?v=" + (dot > 0 ? fileName.substring(0, dot) : fileName);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File media = findMedia(queryParam(exchange.getRequestURI().getRawQuery(), "v"));
        if (media == null) {
            StandInServer.sendText(exchange, 200, "text/html", "<!DOCTYPE html>\n<html><head>\n"
                    + "<title>Log in to Facebook</title>\n"
                    + "<meta property=\"og:title\" content=\"Log in to Facebook\" />\n"
                    + "</head><body>\n<form action=\"/login/\" method=\"post\">"
                    + "<input name=\"email\" /><input name=\"pass\" type=\"password\" /></form>\n"
                    + "</body></html>\n");
            return;
        }
        String title = media.getName().substring(0, media.getName().lastIndexOf('.'));
        StandInServer.sendText(exchange, 200, "text/html", "<!DOCTYPE html>\n<html><head>\n"
                + "<title>" + title + " | Facebook</title>\n"
                + "<meta property=\"og:title\" content=\"" + title + "\" />\n"
                + "<meta property=\"og:type\" content=\"video.other\" />\n"
                + "<meta property=\"og:video:url\" content=\"" + server.mediaUrl(media.getName()) + "\" />\n"
                + "<meta property=\"og:video:type\" content=\"video/mp4\" />\n"
                + "</head><body>\n<video src=\"" + server.mediaUrl(media.getName()) + "\"></video>\n"
                + "</body></html>\n");
    }

    /** The media file whose name without extension is id, or null. */
    private File findMedia(String id) {
        File[] files = server.getMediaDir().listFiles();
        if (id == null || files == null) {
            return null;
        }
        for (File file : files) {
            int dot = file.getName().lastIndexOf('.');
            if (dot > 0 && file.isFile() && file.getName().substring(0, dot).equals(id)) {
                return file;
            }
        }
        return null;
    }

    private static String queryParam(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
