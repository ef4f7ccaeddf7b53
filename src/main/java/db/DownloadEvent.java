package db;

/** EventBus events of the Twitter downloader. */
public class DownloadEvent {

    /** Posted by the video option sheet: the video the user picked. */
    public static class Info {
        public final String mediaUrl;

        public Info(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }
    }
}
