package aa;

import android.app.Activity;

import com.synelia.mxvideohdplayer.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ba.FileStorage;
import downloader.DownloadCallback;
import downloader.DownloadError;
import downloader.DownloadRequest;

import z9.DownloadMedia;

/**
 * Downloads a tweet's media into the Twitter folder on the download engine (downloader.*), one
 * file after the other. Each host goes through the app's server setting. All listener calls come
 * on the main thread.
 */
public class MediaDownloader {

    public interface DownloadListener {
        /** A file of several is complete (every one but the last). */
        void onFileReady(String path, String fileName, int position);

        /** The last (or only) file is complete. */
        void onComplete(String path, String fileName, int position);

        /** 0-100 over all the files. */
        void onProgress(int progress);

        /** A file failed; the files after it are not downloaded. */
        void onError(DownloadError error);

        /** clearQueue stopped the downloads. */
        void onCancelled();
    }

    private final FileStorage storage = new FileStorage();
    private final List<DownloadMedia> queue = new ArrayList<>();
    private DownloadRequest current;
    private DownloadListener listener;

    public void downloadSingle(Activity activity, String url, String fileName, DownloadListener listener) {
        DownloadMedia media = new DownloadMedia();
        media.setUrl(url);
        media.setFileName(fileName);
        List<DownloadMedia> one = new ArrayList<>();
        one.add(media);
        downloadMultiple(activity, one, listener);
    }

    public void downloadMultiple(Activity activity, List<DownloadMedia> medias, DownloadListener listener) {
        clearQueue();
        this.listener = listener;
        queue.addAll(medias);
        if (!queue.isEmpty()) {
            next(0);
        }
    }

    /** Stops the running download and drops the files not started yet. */
    public void clearQueue() {
        boolean running = current != null;
        if (running) {
            current.cancel();
            current = null;
        }
        queue.clear();
        if (running && listener != null) {
            listener.onCancelled();
        }
    }

    private void next(final int position) {
        final int count = queue.size();
        final DownloadMedia media = queue.get(position);
        final DownloadListener target = listener;
        final String dir = storage.getDownloadDirectory();
        if (media.getUrl() == null) {
            queue.clear();
            target.onError(new DownloadError("No address for " + media.getFileName(), 0));
            return;
        }
        final DownloadRequest request = DownloadRequest.create(MyApplication.resolveServerUrl(media.getUrl()),
                dir, media.getFileName()).build();
        current = request;
        request.onProgress(progress -> {
            int filePercent = progress.totalBytes > 0 ? (int) (progress.downloadedBytes * 100L / progress.totalBytes) : 0;
            target.onProgress((position * 100 + filePercent) / count);
        }).onFinish(new DownloadCallback() {
            @Override
            public void onComplete() {
                if (current != request) {
                    return;
                }
                String path = new File(dir, media.getFileName()).getAbsolutePath();
                if (position + 1 < count) {
                    target.onFileReady(path, media.getFileName(), position);
                    next(position + 1);
                } else {
                    current = null;
                    queue.clear();
                    target.onProgress(100);
                    target.onComplete(path, media.getFileName(), position);
                }
            }

            @Override
            public void onError(DownloadError error) {
                if (current != request) {
                    return;
                }
                current = null;
                queue.clear();
                target.onError(error);
            }
        });
    }
}
