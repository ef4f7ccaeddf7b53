/*
 * Gson target for a status lookup response: public fields are filled by matching name, and
 * SerializedName maps the snake_case keys. user and media are nested objects and stay null when
 * absent.
 */
package db;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A tweet as the statuses/show.json lookup returns it (Gson). */
public class TweetResponse {

    public long id;
    public String text;
    @SerializedName("created_at")
    public String createdAt;
    public User user;
    public Media media;

    public static class User {
        public String name;
        @SerializedName("screen_name")
        public String screenName;
        @SerializedName("profile_image_url_https")
        public String avatarUrl;
    }

    public static class Media {
        public List<TweetVariant> variants;
    }
}
