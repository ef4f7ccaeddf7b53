package ya;

import db.TweetResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Twitter's v1.1 tweet lookup. A null argument leaves its parameter out. */
public interface TwitterService {

    @GET("statuses/show.json")
    Call<TweetResponse> show(@Query("id") Long id,
                             @Query("trim_user") Boolean trimUser,
                             @Query("include_my_retweet") Boolean includeMyRetweet,
                             @Query("include_entities") Boolean includeEntities);
}
