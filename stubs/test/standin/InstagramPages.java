package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for Instagram's post pages (www.instagram.com/p/CODE/ and /reel/CODE/), part of
 * StandInServer; register it with InstagramPages.register(server). A post CODE is built from the
 * server's media folder: its media are the files CODE.EXT or CODE_N.EXT (photos jpg/jpeg/png/webp,
 * videos mp4/mov, in name order), its account and caption the first line and the rest of CODE.txt.
 * The page carries the og meta tags Instagram's pages carry: og:image per photo (og:video per
 * video), og:title 'ACCOUNT on Instagram: "CAPTION"', og:description '0 likes, 0 comments - ACCOUNT
 * on DATE: "CAPTION". ', with media addresses on Instagram's CDN host (scontent.cdninstagram.com),
 * which the app resolves to this server like every host it calls. A CODE with no media gets 404
 * and Instagram's "page not found" page, which has no media tags.
 */
public class InstagramPages implements HttpHandler {
    public static final String CDN = "https://scontent.cdninstagram.com";

    private final StandInServer server;

    public InstagramPages(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer server) {
        InstagramPages pages = new InstagramPages(server);
        server.addHandler("/p/", pages);
        server.addHandler("/reel/", pages);
    }

    /** The Instagram link of post code. */
    public static String postLink(String code) {
        return "https://www.instagram.com/p/" + code + "/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String code = parts.length > 2 ? parts[2] : "";
        List<File> media = findMedia(code);
        if (media.isEmpty()) {
            StandInServer.sendText(exchange, 404, "text/html", "<!DOCTYPE html>\n<html><head>\n"
                    + "<title>Page not found \u2022 Instagram</title>\n"
                    + "<meta property=\"og:site_name\" content=\"Instagram\" />\n"
                    + "</head><body>Sorry, this page isn't available.</body></html>\n");
            return;
        }
        String account = "";
        String caption = "";
        File text = new File(server.getMediaDir(), code + ".txt");
        if (text.isFile()) {
            String[] lines = new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).split("\n", 2);
            account = lines[0].trim();
            caption = lines.length > 1 ? lines[1].trim() : "";
        }
        String date = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date(media.get(0).lastModified()));
        String title = escape(account + " on Instagram: \"" + caption + "\"");
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head>\n")
                .append("<title>").append(title).append("</title>\n")
                .append("<meta property=\"og:site_name\" content=\"Instagram\" />\n")
                .append("<meta property=\"og:url\" content=\"").append(postLink(code)).append("\" />\n")
                .append("<meta property=\"og:title\" content=\"").append(title).append("\" />\n")
                .append("<meta property=\"og:description\" content=\"")
                .append(escape("0 likes, 0 comments - " + account + " on " + date + ": \"" + caption + "\". ")).append("\" />\n");
        for (File file : media) {
            String tag = isVideo(file.getName()) ? "og:video" : "og:image";
            page.append("<meta property=\"").append(tag).append("\" content=\"").append(CDN)
                    .append(StandInServer.MEDIA_PREFIX).append(file.getName()).append("\" />\n");
        }
        page.append("</head><body></body></html>\n");
        StandInServer.sendText(exchange, 200, "text/html", page.toString());
    }

    /** The media files of post code, in name order. */
    private List<File> findMedia(String code) {
        List<File> media = new ArrayList<>();
        File[] files = server.getMediaDir().listFiles();
        if (code.isEmpty() || files == null) {
            return media;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            String ext = name.substring(base.length()).toLowerCase(Locale.US);
            boolean ours = base.equals(code) || base.matches(java.util.regex.Pattern.quote(code) + "_[0-9]+");
            if (ours && file.isFile() && (isVideo(name) || ext.matches("\\.(jpg|jpeg|png|webp)"))) {
                media.add(file);
            }
        }
        return media;
    }

    private static boolean isVideo(String name) {
        return name.toLowerCase(Locale.US).matches(".*\\.(mp4|mov)");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;");
    }
}
