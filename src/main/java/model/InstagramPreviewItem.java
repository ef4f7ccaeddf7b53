package model;

import java.util.ArrayList;

/**
 * A saved Instagram post: one row of the posts table (PostsDatabaseHelper). The id is the post's
 * short code from its link, the key the link itself.
 */
public class InstagramPreviewItem {
    private String id;
    private String key;
    private String userName;
    private String profilePicture;
    private String caption;
    private ArrayList<InstagramMedia> media = new ArrayList<>();

    public InstagramPreviewItem() {
    }

    public InstagramPreviewItem(String id, String key, String userName, String profilePicture, String caption, ArrayList<InstagramMedia> media) {
        this.id = id;
        this.key = key;
        this.userName = userName;
        this.profilePicture = profilePicture;
        this.caption = caption;
        this.media = media;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getUserName() {
        return userName;
    }

    /** The profile picture's address, or null: a post page does not carry one. */
    public String getProfilePicture() {
        return profilePicture;
    }

    public String getCaption() {
        return caption;
    }

    public ArrayList<InstagramMedia> getMedia() {
        return media;
    }

    public ArrayList<InstagramMedia> getMediaList() {
        return media;
    }
}
