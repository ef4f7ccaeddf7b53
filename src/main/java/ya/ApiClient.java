package ya;

import android.os.Handler;
import android.os.Looper;

import com.synelia.mxvideohdplayer.MyApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Twitter API client (Retrofit + Gson). Its base URL goes through the app's server setting,
 * so a run pointed at another server calls that one; callbacks run on the main thread.
 */
public class ApiClient {

    public static final String BASE_URL = "https://api.twitter.com/1.1/";

    private static ApiClient instance;

    private Connection connection;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** The Retrofit connection for the current server setting (built again when it changes). */
    public synchronized Connection getRetrofit() {
        String baseUrl = MyApplication.resolveServerUrl(BASE_URL);
        if (connection == null || !connection.retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler main = new Handler(Looper.getMainLooper());
            connection = new Connection(new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build());
        }
        return connection;
    }

    public static class Connection {
        private final Retrofit retrofit;
        private final TwitterService service;

        Connection(Retrofit retrofit) {
            this.retrofit = retrofit;
            this.service = retrofit.create(TwitterService.class);
        }

        public TwitterService getService() {
            return service;
        }
    }
}
