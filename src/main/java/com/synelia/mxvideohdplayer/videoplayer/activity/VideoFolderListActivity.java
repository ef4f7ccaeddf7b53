/*
 * Lists the device's video folders. onCreate binds views, resets the static indices, wires the
 * back button and banners, then asks for permissions through PermissionRequester; both outcomes
 * call requestStoragePermission, which starts FolderLoadTask when write access is granted and
 * otherwise offers app settings or exit, checking again through onActivityResult on return.
 * FolderLoadTask runs loadVideoList off the main thread to rebuild the static folderMap and
 * videosByFolder, both keyed by folderHash of each video's parent directory. showFolders then
 * hands both maps to a VideoFolderAdapter on the main thread.
 */
package com.synelia.mxvideohdplayer.videoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoFolderAdapter;

import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.synelia.mxvideohdplayer.videoplayer.util.permissions.PermissionRequester;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import callback.PermissionCallback;
import adstatus.AdsStatusHelper;
import model.VideoFolderInfo;
import model.VideoItem;

public class VideoFolderListActivity extends AppCompatActivity {

   /**
    * Request code that onActivityResult matches when the user comes back from the app settings
    * screen.
    */
   protected static final int SETTINGS_REQ_CODE = 111;
   /**
    * Asked for in onCreate; only WRITE_EXTERNAL_STORAGE is checked again before loading.
    */
   public String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.MODIFY_AUDIO_SETTINGS"};
    /**
     * Static fields outlive this instance; initialize resets all three to -1 on each create.
     */
    public static int currentFolder = -1;
    public static int currentVideo = -1;
    public static int defaultIndex;
    /**
     * Rebuilt by each loadVideoList and keyed by folderHash of each parent folder; folderIds is a
     * snapshot of its keys taken after each load.
     */
    public static Map<Integer, VideoFolderInfo> folderMap;
    public static Integer[] folderIds;

    public RecyclerView recyclerView;

    public RelativeLayout loadingLayout;
    public TextView noMusicText;
    public Toolbar toolbar;
    /**
     * Uses the same keys as folderMap, each holding that folder's videos in query order.
     */
    public Map<Integer, List<VideoItem>> videosByFolder;
    /**
     * Holds loadVideoList's result, which is null when MediaStore has no video rows.
     */
    public List<VideoItem> videoList;

    @SuppressLint("ResourceAsColor")
    private void initialize() {
        // toolbar must already be bound by findViews, which onCreate calls first.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            currentVideo = -1;
            currentFolder = -1;
            defaultIndex = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Runs the MediaStore scan in doInBackground and touches views only in onPostExecute, on the
     * main thread.
     */
    public class FolderLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs on a background thread, so the ContentResolver query and the file-existence
            // checks stay off the main thread.
            videoList = loadVideoList();
            if (folderMap != null) {
                // folderIds follows the map's iteration order, not the query order.
                folderIds = folderMap.keySet().toArray(new Integer[folderMap.size()]);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            showFolders();
        }
    }

    /**
     * Turns a folder into an int key: MD5 of "path/name" in UTF-8, written as 32 lowercase hex
     * digits, then String.hashCode of that text. The same folder yields the same key on every
     * call, since both steps are deterministic.
     */
    public static int folderHash(String path, String name) {
        String key = path + File.separator + name;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] digest = instance.digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Pads bytes below 16 with a leading zero so each byte gives exactly two digits,
                // e.g. 0x0a becomes "0a" rather than "a".
                if ((b & 255) < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 255));
            }
            return sb.toString().hashCode();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this rethrows a case not expected in
            // practice as an unchecked exception.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
    }

    /**
     * Makes the toolbar's navigation icon act as the back key.
     */
    public final void onBackScreen() {
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Must run after setContentView, which inflates these ids.
     */
    public final void findViews() {
        this.loadingLayout = findViewById(R.id.rl_load_sound_activity);
        this.noMusicText = findViewById(R.id.tv_no_music_found);
        this.recyclerView =  findViewById(R.id.recycleView);
        this.toolbar = findViewById(R.id.tbMain);
    }

  /**
   * Rebuilds folderMap and videosByFolder from scratch. A null cursor returns an empty list, but a
   * cursor with zero rows returns null. A row without a path is skipped; any exception ends the
   * scan, closes the cursor and returns the items gathered so far.
   */
  public List<VideoItem> loadVideoList() {
        AdsStatusHelper.log("Video List getList call");
        folderMap = new ConcurrentHashMap();
        videosByFolder = new ConcurrentHashMap();
        String[] projection = new String[]{"_id", "title", "artist", "_data", "duration", "_size", "album"};
        List<VideoItem> allVideo = new ArrayList();
        Cursor query = null;
        try {
            // Sorted by file path descending, which sets the order of allVideo and of each
            // folder's list.
            query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, new StringBuilder().append("_data").append(" DESC").toString());
            AdsStatusHelper.log("Video List getList cursor call");
            if (query == null) {
                return allVideo;
            }
            if(query.getCount()==0){
                AdsStatusHelper.log("Video List getList count 0");
                query.close();
                return null;
            }else {
                AdsStatusHelper.log("Video List getList count " + query.getCount());
            }


            while (query.moveToNext()) {
                int id = query.getInt(query.getColumnIndexOrThrow("_id"));
                String title = query.getString(query.getColumnIndexOrThrow("title"));
                String artist = query.getString(query.getColumnIndexOrThrow("artist"));
                String path = query.getString(query.getColumnIndexOrThrow("_data"));
                // Duration is read as an int and widened to long.
                long duration = query.getInt(query.getColumnIndexOrThrow("duration"));
                if (path == null) {  // no stored path: no file to list
                    continue;
                }

                // Accepts only these ten extensions, matched case-sensitively, so "clip.MP4" is
                // skipped, and only files that still exist on disk.
                if ((path.endsWith(".mp4") && new File(path).exists()) || (path.endsWith(".3gp") && new File(path).exists())
                        || (path.endsWith(".ogg") && new File(path).exists())
                        || (path.endsWith(".wmv") && new File(path).exists())
                        || (path.endsWith(".webm") && new File(path).exists())
                        || (path.endsWith(".flv") && new File(path).exists())
                        || (path.endsWith(".mkv") && new File(path).exists())
                        || (path.endsWith(".avi") && new File(path).exists())
                        || (path.endsWith(".mpeg") && new File(path).exists())
                        || (path.endsWith(".vob") && new File(path).exists())) {

                    VideoItem video = buildVideoItem(id, title, artist, path, duration, path);
                    allVideo.add(video);

                    // Videos are grouped by their direct parent directory.
                    File folder = new File(path).getParentFile();
                    int hash = folderHash(folder.getAbsolutePath(), folder.getName());
                    // The first video of a folder creates its entry; later videos with the same
                    // hash keep that first VideoFolderInfo.
                    if (folderMap != null && folderMap.size() == 0) {
                        folderMap.put(hash, new VideoFolderInfo(folder.getName(), folder.getAbsolutePath()));
                    } else if (folderMap.get(hash) == null) {
                        folderMap.put(hash, new VideoFolderInfo(folder.getName(), folder.getAbsolutePath()));
                    }

                    List<VideoItem> list;
                    // Creates the folder's list the first time the hash is seen, then appends
                    // every later video to it.
                    if (videosByFolder.size() == 0) {
                        videosByFolder.put(hash, new ArrayList());
                        list = videosByFolder.get(hash);
                    } else if (videosByFolder.get(hash) == null) {
                        videosByFolder.put(hash, new ArrayList());
                        list = videosByFolder.get(hash);
                    } else {
                        list = videosByFolder.get(hash);
                    }
                    list.add(video);
                }
            }
            AdsStatusHelper.log("getAllAudio  close");
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (query != null) {
                query.close();
            }
        }
        return allVideo;
    }

    /**
     * loadVideoList passes the path as both data and path; new items start unselected and not
     * favorite.
     */
    public final VideoItem buildVideoItem(int id, String title, String artist, String data, long duration, String path) {
        VideoItem video = new VideoItem();
        video.setId(id);
        video.setTitle(title);
        video.setArtist(artist);
        video.setData(data);
        video.setDuration(duration);
        video.setPath(path);
        video.setSelected(false);
        video.setFavorite(false);
        return video;
    }

    /**
     * Each banner gets its type, banner id and native id keys, the same ones VideoListActivity
     * uses.
     */
    public final void configBanner() {
        CustomBanner customBannerTop = findViewById(R.id.customBannerTop);
        customBannerTop.initialize(this, "remote_video_list_banner_top_type", "remote_video_list_top_banner_id", "remote_video_list_top_native_id");

        CustomBanner customBannerBottom = findViewById(R.id.customBannerBottom);
        customBannerBottom.initialize(this, "remote_video_list_banner_bottom_type", "remote_video_list_bottom_banner_id", "remote_video_list_bottom_native_id");
    }
    
    /**
     * The loading view stays up until showFolders hides it after the background scan.
     */
    public void startLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        new FolderLoadTask().execute();
    }

    /**
     * Runs on the main thread after loading; folderMap is non-null because loadVideoList assigns
     * it before querying. An empty map shows the not-found text, and each call builds a new layout
     * manager and adapter over both maps.
     */
    public void showFolders() {
        this.loadingLayout.setVisibility(View.GONE);
        this.noMusicText.setVisibility(folderMap.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VideoFolderAdapter videoFolderAdapter = new VideoFolderAdapter(this, folderMap, videosByFolder);
        recyclerView.setAdapter(videoFolderAdapter);
    }
    /**
     * Only WRITE_EXTERNAL_STORAGE decides. If it is granted, loading starts; otherwise a
     * non-cancelable dialog leaves two ways out: the app settings, or Exit, which closes this
     * activity and those below it in the task through finishAffinity.
     */
    public void requestStoragePermission(Activity activity) {
        boolean hasPermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        if (hasPermission)
            startLoading();
        else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppAlertDialog);
            dialog.setTitle("Necessary permission");
            dialog.setCancelable(false);
            dialog.setMessage("Allow Required Permission");

            dialog.setPositiveButton("settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openSettingsFor(VideoFolderListActivity.this);
                }
            });
            dialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.finishAffinity(VideoFolderListActivity.this);
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens this app's system details page, where the user can grant permissions.
     */
    public final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        // In the same task, so the result comes back when the user returns from settings.
        startActivityForResult(intent, SETTINGS_REQ_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from settings: loads if storage was allowed there, else asks again.
        if (requestCode == SETTINGS_REQ_CODE) {
            requestStoragePermission(this);
        }
    }

    /**
     * Static bridge used by the dialog's click listener.
     */
    public static void openSettingsFor(VideoFolderListActivity videoFolderActivity) {
        videoFolderActivity.openAppSettings();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_music);
        // setContentView must come before findViews, and findViews before initialize, which needs
        // the toolbar.
        findViews();
        initialize();
        onBackScreen();
        configBanner();
        // requestStoragePermission loads when granted; a refusal gets its settings/Exit dialog.
        PermissionRequester.requestPermissions(this, this.permissions,  null, null, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                VideoFolderListActivity.this.requestStoragePermission(VideoFolderListActivity.this);
            }

            @Override
            public void onPermissionDenied() {
                VideoFolderListActivity.this.requestStoragePermission(VideoFolderListActivity.this);
            }
        } );
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
