package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the outside servers the downloaders call (Facebook's post pages and video files,
 * and the parts the Twitter and Instagram stand-ins add), which can't be had here. A real HTTP
 * server (the JDK's com.sun.net.httpserver) on 127.0.0.1, on a free port, given a folder of media
 * files: GET /media/NAME serves the file NAME of that folder with its Content-Length. Each service
 * adds its pages with addHandler(prefix, handler) from its own class (the longest matching prefix
 * answers, e.g. FacebookPages on "/watch/"). Point the app at it with
 * MyApplication.setServerBase(server.baseUrl()).
 */
public class StandInServer {
    public static final String MEDIA_PREFIX = "/media/";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File mediaDir;

    private StandInServer(File mediaDir) throws IOException {
        this.mediaDir = mediaDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        addHandler(MEDIA_PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(MEDIA_PREFIX.length());
                File file = mediaFile(name);
                if (file == null) {
                    sendText(exchange, 404, "text/plain", "Not found: " + name);
                } else {
                    sendFile(exchange, file);
                }
            }
        });
    }

    /** Starts a server for the media files in mediaDir. */
    public static StandInServer start(File mediaDir) throws IOException {
        StandInServer standIn = new StandInServer(mediaDir);
        standIn.server.start();
        return standIn;
    }

    /** Requests whose path starts with prefix go to handler (the longest matching prefix wins). */
    public void addHandler(String prefix, HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** "http://127.0.0.1:PORT", the value for MyApplication.setServerBase. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File getMediaDir() {
        return mediaDir;
    }

    /** The URL this server serves the media file name at. */
    public String mediaUrl(String name) {
        return baseUrl() + MEDIA_PREFIX + name;
    }

    /** The file name in the media folder, or null when there is none (or the name leaves the folder). */
    public File mediaFile(String name) {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File file = new File(mediaDir, name);
        return file.isFile() ? file : null;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void sendText(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends the file with its type and Content-Length (headers only for HEAD). */
    public static void sendFile(HttpExchange exchange, File file) throws IOException {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
