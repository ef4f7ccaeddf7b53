package z9;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video of a downloaded tweet. Stored inside DownloadItem's media JSON (Gson) and
 * handed to the detail pages inside the parcelled item.
 */
public class DownloadMedia implements Parcelable {

    private String type;
    private String filePath;
    private String fileName;
    private String url;
    private String thumbnail;
    private String savedPath;

    public DownloadMedia() {
    }

    protected DownloadMedia(Parcel in) {
        type = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        url = in.readString();
        thumbnail = in.readString();
        savedPath = in.readString();
    }

    public static final Creator<DownloadMedia> CREATOR = new Creator<DownloadMedia>() {
        @Override
        public DownloadMedia createFromParcel(Parcel in) {
            return new DownloadMedia(in);
        }

        @Override
        public DownloadMedia[] newArray(int size) {
            return new DownloadMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeString(savedPath);
    }

    /** "photo" or "video". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Where the file is downloaded to on the device. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The media's address on Twitter's servers. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** The saved file as a Uri string (file://...), set once it is in the gallery. */
    public String getSavedPath() {
        return savedPath;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    /** What the detail pages show and play: the saved file. */
    public String getSourceUrl() {
        return savedPath;
    }
}
