package downloader;

/** Called on the main thread as bytes arrive. */
public interface ProgressListener {
    void onProgress(DownloadProgress progress);
}
