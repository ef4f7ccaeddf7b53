package db;

import com.google.gson.annotations.SerializedName;

/**
 * One media of a tweet: "photo" (imageUrl is the picture) or a video (url is the video file,
 * imageUrl its preview).
 */
public class TweetVariant {

    public String type;
    @SerializedName("image_url")
    public String imageUrl;
    public String url;
}
