package com.synelia.mxvideohdplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import model.VideoItem;
import remoteconfig.RemoteConfig;

/**
 * Holds the app-wide state the screens share: ad counters, the save folders, the player's play
 * list, the activity on screen and the remote config lookup.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static int clickCount;
    public static int backPressCount;
    public static int adCounter;

    /** The app's folder on external storage; the Facebook downloader saves into its Facebook folder. */
    public static String appFolderName = "VideoSaver";
    public static String rootFolder = appFolderName;
    public static String appFolder = appFolderName;
    public static String facebookFolderName = "Facebook";
    public static String facebookFolder = facebookFolderName;

    /** The play list: the video list writes it, the player reads it. */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public static ArrayList<VideoItem> playList = videoList;
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<>();

    private static MyApplication instance;
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The remote config value of a key, "" when it has none. */
    public String getConfigValue(String key) {
        return RemoteConfig.getString(key);
    }

    /**
     * The one server setting: a base such as "http://127.0.0.1:8080" that the downloaders call in
     * place of the real hosts. Unset (the default), the real host is called.
     */
    public static String getServerBase() {
        return instance.getSharedPreferences("settings", MODE_PRIVATE).getString("server_base", "");
    }

    public static void setServerBase(String base) {
        instance.getSharedPreferences("settings", MODE_PRIVATE).edit().putString("server_base", base).apply();
    }

    /** The url with its scheme and host replaced by the server setting, or the url when it is unset. */
    public static String resolveServerUrl(String url) {
        String base = getServerBase();
        if (base.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return base.replaceAll("/+$", "") + uri.getEncodedPath() + (query != null ? "?" + query : "");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
