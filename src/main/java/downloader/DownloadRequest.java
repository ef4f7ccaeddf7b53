/*
 * Runs one download per instance on a shared thread pool and reports back through main-thread
 * listeners. onFinish is the call that submits the work, and download reads startListener and
 * progressListener on the worker thread, so onStart and onProgress have to be set before onFinish.
 * The cancelled flag is shared between the caller, the worker loop and every main-thread post, and
 * each post checks it before running.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one URL into dir/fileName over HttpURLConnection on a background thread. The bytes go
 * to fileName + ".part" first, which is renamed when the whole body has arrived, so a failed
 * download leaves no file under the final name. All listeners are called on the main thread.
 * Usage: DownloadRequest.create(url, dir, name).build().onStart(..).onProgress(..).onFinish(..).
 */
public class DownloadRequest {
    /**
     * A cached pool gives each concurrent download its own thread and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Progress is posted at most once per 100 ms, plus once when the byte count reaches the known
     * total.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    /**
     * Bound to the main looper, so listeners run on the UI thread whatever thread built the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StartListener startListener;
    private ProgressListener progressListener;
    /**
     * volatile because cancel writes it on the caller's thread while the worker loop and the
     * posted runnables read it.
     */
    private volatile boolean cancelled;

    private DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static Builder create(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public DownloadRequest onStart(StartListener listener) {
        this.startListener = listener;
        return this;
    }

    public DownloadRequest onProgress(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Starts the download; the callback gets exactly one onComplete or onError (none once cancelled). */
    public DownloadRequest onFinish(final DownloadCallback callback) {
        // Returns at once; the transfer, its start and progress posts, and the final callback all
        // happen later.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadError error = download();
                // The result is delivered through post, so a cancel made before this runnable runs
                // suppresses the callback even for a finished download.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onComplete();
                        } else {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** Stops the transfer at its next read; the partial file is removed and no callback follows. */
    public void cancel() {
        cancelled = true;
    }

    public File getFile() {
        return new File(dirPath, fileName);
    }

    private DownloadError download() {
        if (startListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    startListener.onStart();
                }
            });
        }
        File dir = new File(dirPath);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            // A folder that neither exists nor can be created ends the download with code 0 before
            // any connection is made.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return new DownloadError("Cannot create folder " + dir, 0);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // getResponseCode sends the request and waits for the status line, within the 15 s
            // connect and 30 s read timeouts.
            int code = connection.getResponseCode();
            // Any status outside 200..299, such as 304 or 404, ends the download and carries that
            // code.
            if (code < 200 || code > 299) {
                return new DownloadError("HTTP " + code + " for " + url, code);
            }
            // -1 when the server sent no length; the total checks below then never match.
            final long total = connection.getContentLengthLong();
            long done = 0;
            long lastPost = 0;
            long posted = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read returns, so a cancel takes effect one read late, and
                    // the bytes of that read are dropped.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    // lastPost starts at 0 and uptime is far larger, so the first read always
                    // posts. done == total forces the final 100% post even inside the 100 ms
                    // window.
                    if (now - lastPost >= PROGRESS_INTERVAL_MS || done == total) {
                        lastPost = now;
                        posted = done;
                        postProgress(done, total);
                    }
                }
                // Example: total is -1 and reads arrive at 0 ms and 50 ms. The second read is not
                // posted by the interval rule, so posted != done, and the final count is posted
                // here.
                if (!cancelled && posted != done) {
                    // The last bytes of a download of unknown size (or a throttled last read).
                    postProgress(done, total);
                }
            }
            if (cancelled) {
                part.delete();
                return null;
            }
            // A short body is an error only when the length is known: with total 1000 and done
            // 600, the part file is removed and the error carries the HTTP code, such as 200.
            if (total >= 0 && done != total) {
                part.delete();
                return new DownloadError("Got " + done + " of " + total + " bytes from " + url, code);
            }
            File target = new File(dir, fileName);
            // The old file is removed first because File.renameTo's behaviour with an existing
            // destination is platform-dependent.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                part.delete();
                return new DownloadError("Cannot write " + target, 0);
            }
            return null;
        } catch (IOException e) {
            part.delete();
            return new DownloadError(e.toString(), 0);
        } finally {
            // Runs on every path, including the early returns for bad status and short bodies.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(long done, long total) {
        // Without a listener nothing is allocated or posted.
        if (progressListener == null) {
            return;
        }
        // The counts are captured on the worker thread before posting, so the listener sees the
        // values from this moment.
        final DownloadProgress progress = new DownloadProgress(done, total);
        post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(progress);
            }
        });
    }

    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every start, progress and finish call passes through this check, so after cancel
                // even runnables already queued do nothing.
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }
}
