package downloader;

/** Called on the main thread when a download begins. */
public interface StartListener {
    void onStart();
}
