package downloader;

/** The end of a download, called once on the main thread: the file is in place, or it failed. */
public interface DownloadCallback {
    void onComplete();

    void onError(DownloadError error);
}
