/*
 * Room entity and Parcelable for one downloaded tweet. Fields with @ColumnInfo map to the named
 * columns; the rest keep their own names. medias is @Ignore and lives only in memory, so the
 * database holds the files only as the JSON text in mediaJson. Parcelling writes and reads all
 * twelve fields in one fixed order, medias included, so an item passed to a fragment arrives with
 * its list already filled. getShareText and getTweetUrl derive the shared text and the tweet page
 * from the stored fields.
 */
package z9;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One downloaded tweet: a row of postDownloadDataModel. Its medias are stored as JSON in
 * mediaItemListJson and parsed again when the list is read.
 */
@Entity(tableName = "postDownloadDataModel")
public class DownloadItem implements Parcelable {

    /**
     * Zero on a new item; Room assigns the next key on insert because of autoGenerate.
     */
    @PrimaryKey(autoGenerate = true)
    private int primaryKey;
    /**
     * The tweet's own id, used by getTweetUrl; it is separate from the table key.
     */
    private long id;
    @ColumnInfo(name = "createdAt")
    private String date;
    @ColumnInfo(name = "captionText")
    private String title;
    @ColumnInfo(name = "userProfileName")
    private String userName;
    @ColumnInfo(name = "userProfilePicUrl")
    private String userAvatar;
    private String userScreenName;
    @ColumnInfo(name = "mainMediaUrl")
    private String source;
    @ColumnInfo(name = "downloadFileUniqueId")
    private String downloadId;
    @ColumnInfo(name = "mediaUrlHttps")
    private String thumbnail;
    @ColumnInfo(name = "mediaItemListJson")
    private String mediaJson;
    /**
     * Not a column, so an item read from the database has null medias until something fills it
     * from mediaJson.
     */
    @Ignore
    private List<DownloadMedia> medias;

    /**
     * The empty constructor Room uses to build rows, after which fields are set through the
     * setters.
     */
    public DownloadItem() {
    }

    /**
     * Reads must follow writeToParcel's exact order and types; changing one side alone shifts
     * every later field. A list written as null reads back as null.
     */
    protected DownloadItem(Parcel in) {
        primaryKey = in.readInt();
        id = in.readLong();
        date = in.readString();
        title = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
        userScreenName = in.readString();
        source = in.readString();
        downloadId = in.readString();
        thumbnail = in.readString();
        mediaJson = in.readString();
        medias = in.createTypedArrayList(DownloadMedia.CREATOR);
    }

    /**
     * Lets the platform rebuild the item from the arguments Bundle of the option sheets.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryKey);
        dest.writeLong(id);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeString(userScreenName);
        dest.writeString(source);
        dest.writeString(downloadId);
        dest.writeString(thumbnail);
        dest.writeString(mediaJson);
        // writeTypedList also records a null list, which createTypedArrayList then turns back into
        // null.
        dest.writeTypedList(medias);
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserScreenName() {
        return userScreenName;
    }

    public void setUserScreenName(String userScreenName) {
        this.userScreenName = userScreenName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMediaJson() {
        return mediaJson;
    }

    public void setMediaJson(String mediaJson) {
        this.mediaJson = mediaJson;
    }

    public List<DownloadMedia> getMedias() {
        return medias;
    }

    public void setMedias(List<DownloadMedia> medias) {
        this.medias = medias;
    }

    /** The text that copy and share hand on: the tweet's text. */
    public String getShareText() {
        // A missing title becomes an empty string, so copy and share never pass null text.
        return title != null ? title : "";
    }

    /** The tweet's page on Twitter. */
    public String getTweetUrl() {
        return "https://twitter.com/" + userScreenName + "/status/" + id;
    }
}
