package model;

/**
 * One saved photo or video of an Instagram post. Its uri is the content Uri of the saved file in
 * the gallery (MediaStore); Gson writes it with its post into the posts table and the preview's
 * extras.
 */
public class InstagramMedia {
    private String postId;
    private String previewKey;
    private String uri;
    private boolean video;

    public InstagramMedia() {
    }

    public InstagramMedia(String postId, String previewKey, String uri, boolean video) {
        this.postId = postId;
        this.previewKey = previewKey;
        this.uri = uri;
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return uri;
    }

    public String getMediaUri() {
        return uri;
    }

    /** The content Uri of a video, null for a photo. */
    public String getVideoUri() {
        return video ? uri : null;
    }

    public String getPostId() {
        return postId;
    }

    /** The key of the post this media belongs to (InstagramPreviewItem.getKey). */
    public String getPreviewKey() {
        return previewKey;
    }
}
