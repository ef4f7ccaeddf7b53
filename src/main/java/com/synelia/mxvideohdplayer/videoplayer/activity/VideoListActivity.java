/*
 * Shows one folder's videos with AD placeholder rows mixed in. The videos arrive as a JSON list in
 * the launching intent's videoList extra, and the title comes from folderName. adapter.videos is
 * the one list that both delete paths edit.
 */
package com.synelia.mxvideohdplayer.videoplayer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.veltalio.xvideosave.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import storage.FileDeleter;
import model.VideoItem;

public class VideoListActivity extends AppCompatActivity {

    /**
     * Registered as a field, so before the activity is created, as registerForActivityResult
     * requires; delete confirmations return to onDeleteResult.
     */
    public final ActivityResultLauncher<IntentSenderRequest> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);

    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public ArrayList<VideoItem> videos;
    public VideoListAdapter adapter;
    /**
     * Row index that deleteVideo records for onDeleteResult.
     */
    public int selectedPosition;

    private void setupVideoList() {
        toolbar.setTitle(getIntent().getStringExtra("folderName"));
        setSupportActionBar(toolbar);
        videos = new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<VideoItem>>() {
        }.getType();
        // The TypeToken carries the generic list type that Gson needs to build VideoItem objects
        // from the JSON.
        videos = gson.fromJson(getIntent().getStringExtra("videoList"), type);
        // Inserts an AD row at 0, 7, 14 and so on, with six videos between each, while the index
        // is inside the list, which grows with each insert; 10 videos become AD, six videos, AD,
        // four videos.
        if (videos.size() > 0) {
            int counter = 0;
            for (int i = 0; i < videos.size(); i++) {
                if ((i == 0 || i == counter)) {
                    VideoItem dummy = new VideoItem();
                    dummy.setTitle("AD");
                    videos.add(i, dummy);
                    counter = counter + 6;
                    counter++;
                }
            }
        }

        // Clears the app-wide selection left from any earlier list.
        MyApplication.selectedVideos.clear();
        adapter = new VideoListAdapter(this, videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void onDeleteResult(ActivityResult result) {
        // Any other result, such as the user declining, leaves the list untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // selectedPosition counts the AD rows too, and it must still point at the row that
            // deleteVideo recorded.
            adapter.videos.remove(selectedPosition);
            refreshAdapter();
        }
    }

    public final void setupToolbarNavigation() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the views and makes the toolbar the action bar with an up arrow, which
     * setupToolbarNavigation then wires to back.
     */
    public final void bindViews() {
        recyclerView = findViewById(R.id.rvVideoList);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Records the position and asks FileDeleter to delete videoUri. A
     * delete done at once removes the row here; a delete request's result returns through
     * resultLauncher to onDeleteResult.
     */
    public void deleteVideo(Uri videoUri, int position) {
        selectedPosition = position;
        if (FileDeleter.getInstance().with(VideoListActivity.this).delete(resultLauncher, videoUri)) {
            adapter.videos.remove(position);
            refreshAdapter();
        }
    }

    public final void setupBanners() {
        CustomBanner customBannerTop = findViewById(R.id.customBannerTop);
        customBannerTop.initialize(this, "remote_video_list_banner_top_type", "remote_video_list_top_banner_id", "remote_video_list_top_native_id");

        CustomBanner customBannerBottom = findViewById(R.id.customBannerBottom);
        customBannerBottom.initialize(this, "remote_video_list_banner_bottom_type", "remote_video_list_bottom_banner_id", "remote_video_list_bottom_native_id");
    }

    public void refreshAdapter() {
        if (adapter.videos.size() != 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counts back presses in a static counter on MyApplication.
        MyApplication.backPressCount++;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setupBanners();
        // bindViews must come before setupVideoList, which sets the toolbar title and fills
        // recyclerView.
        bindViews();
        setupVideoList();
        setupToolbarNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
