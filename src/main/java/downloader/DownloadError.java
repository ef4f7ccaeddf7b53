package downloader;

/** Why a download failed: an HTTP status other than 2xx (responseCode), or an I/O failure (0). */
public class DownloadError {
    private final String message;
    private final int responseCode;

    public DownloadError(String message, int responseCode) {
        this.message = message;
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
