/*
 * Plain getters and setters hold one video's fields. Several getters return the same value under
 * different names: getPath, getFilePath and getSourcePath all return path, and getVideoUri returns
 * getUri. Saved state is kept in downloaded and savedUri, which setDownloadedUri sets together.
 */
package model;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * A local video (player, video list) or a WhatsApp status (status saver). Gson writes and reads it
 * for the video list's extras; the Uris are transient.
 */
public class VideoItem {
    /**
     * Renaming this moves where getSavedPath points, so copies saved under the old folder would no
     * longer match.
     */
    public static final String SAVED_FOLDER = "MBit Status Saver";

    private int id;
    private String title;
    private String artist;
    private String data;
    private String path;
    private String name;
    private long duration;
    private boolean selected;
    private boolean favorite;
    private boolean search;
    private boolean downloaded;
    /**
     * Gson skips transient fields, so a deserialized item has a null savedUri while downloaded may
     * still be true.
     */
    private transient Uri savedUri;

    public VideoItem() {
    }

    /**
     * Stores the same string in path and data, and takes name and title from the last path
     * segment: for "/sdcard/a/clip.mp4" both become "clip.mp4". A null path throws
     * NullPointerException in the File constructor.
     */
    public VideoItem(String path) {
        this.path = path;
        this.data = path;
        this.name = new File(path).getName();
        this.title = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public String getSourcePath() {
        return path;
    }

    /**
     * Falls back to title when name is null, as for items made with the no-argument constructor
     * and filled by setters.
     */
    public String getName() {
        return name != null ? name : title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSearch() {
        return search;
    }

    /** The file's own Uri. */
    public Uri getUri() {
        // Builds a file Uri from path, so a null path throws NullPointerException.
        return Uri.fromFile(new File(path));
    }

    public Uri getVideoUri() {
        return getUri();
    }

    /** Where a saved copy of this status lives: DCIM/MBit Status Saver/name. */
    public String getSavedPath() {
        // Uses getName, so the copy keeps the source file's name, and two statuses with the same
        // name map to one path.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + File.separator + SAVED_FOLDER + File.separator + getName();
    }

    public Uri getSavedUri() {
        return savedUri;
    }

    public void setSavedUri(Uri savedUri) {
        this.savedUri = savedUri;
    }

    /**
     * Keeps downloaded in step with the Uri: a non-null Uri marks the item downloaded, and null
     * clears it.
     */
    public void setDownloadedUri(Uri uri) {
        this.savedUri = uri;
        this.downloaded = uri != null;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Writes the same field as setDownloaded.
     */
    public void setSaved(boolean saved) {
        this.downloaded = saved;
    }
}
