package model;

/** A folder holding local videos: its name (shown) and absolute path. */
public class VideoFolderInfo {
    private final String folderName;
    private final String path;

    public VideoFolderInfo(String folderName, String path) {
        this.folderName = folderName;
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }
}
