/*
 * Builds a Retrofit client with a fixed base address and Gson conversion, and declares one GET
 * endpoint whose JSON reply arrives as a raw JsonObject. Callers run initRetrofit first and then
 * create ApiInterface from the returned or stored instance.
 */
package com.synelia.mxvideohdplayer.Utils;

import android.content.Context;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RetrofitClient {

    /**
     * Holds the most recent client. It stays null until initRetrofit runs, and each later call
     * replaces it.
     */
    public static Retrofit retrofit = null;

    public static Retrofit initRetrofit(Context context) {

        retrofit = new Retrofit.Builder()
                .baseUrl("https://themes.example/master/api/v4/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    public interface ApiInterface {

        /**
         * Each argument is sent as a query parameter under the name in its annotation. All four
         * are strings, so callers format page and timestamps themselves.
         */
        @GET("getallthemes")
        Call<JsonObject> getAllThemes(@Query("Application_Id") String applicationId,
                                       @Query("page") String page,
                                       @Query("languages") String languages,
                                       @Query("timestamps") String timestamps
        );
    }
}
