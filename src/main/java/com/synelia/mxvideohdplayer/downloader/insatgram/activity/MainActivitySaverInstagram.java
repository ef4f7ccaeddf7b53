/*
 * Saves Instagram posts from a pasted link and shows all saved media. savePost checks the link,
 * the permission and the network, then hands the link to InstagramPostSaver, which reports back
 * through onProgress, onSaved and onFailed. loadPosts reads the posts table on each resume and
 * after a save. It flattens every post's media into one list and gives the grid adapter and the
 * pager adapter the same lists. The header's list button shows the pager over the grid, and back
 * or the grid button hides it again.
 */
package com.synelia.mxvideohdplayer.downloader.insatgram.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltalio.xvideosave.R;

import java.util.ArrayList;

import app.instagram.InstagramMediaPagerAdapter;
import app.instagram.InstagramPostAdapter;
import app.instagram.InstagramPostSaver;
import database.PostsDatabaseHelper;
import facebook.download.NetworkUtil;
import model.InstagramMedia;
import model.InstagramPreviewItem;
import permission.PermissionHelper;

/**
 * The Instagram saver: a pasted post link is saved (InstagramPostSaver) and the saved posts' media
 * are shown in a grid with a header row; its list button shows a pager of the media over the
 * grid (back or the grid button returns). Both are reloaded from the posts table on resume.
 */
public class MainActivitySaverInstagram extends AppCompatActivity implements InstagramPostAdapter.HeaderClickListener, InstagramPostSaver.Listener {

    /** Toggled by InstagramPostAdapter.getItemCount: the grid when there is media, else the empty note. */
    public static View contentView, emptyView, emptyLayout, contentLayout;

    public RecyclerView recyclerView;
    public View listLayout;
    public ViewPager listPager;
    public EditText linkText;
    public Button saveButton;
    public ProgressBar progressBar;
    /**
     * Replaced by each loadPosts, along with mediaList, which holds every post's media in post
     * order.
     */
    public ArrayList<InstagramPreviewItem> posts = new ArrayList<>();
    public ArrayList<InstagramMedia> mediaList = new ArrayList<>();
    public InstagramPostAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_saver_instagram);
        recyclerView = findViewById(R.id.rvPosts);
        contentView = recyclerView;
        emptyView = findViewById(R.id.tvEmpty);
        emptyLayout = findViewById(R.id.lltEmpty);
        contentLayout = findViewById(R.id.lltContent);
        listLayout = findViewById(R.id.lltListMode);
        listPager = findViewById(R.id.vpPosts);
        linkText = findViewById(R.id.etPostLink);
        saveButton = findViewById(R.id.btnSavePost);
        progressBar = findViewById(R.id.pbSaving);

        // Three columns; position 0 is the header row and spans all three, and each media cell
        // takes one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.btnGridMode).setOnClickListener(v -> showGrid());
        saveButton.setOnClickListener(v -> savePost());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up posts saved or deleted while the screen was away.
        loadPosts();
    }

    public void loadPosts() {
        // try-with-resources closes the database helper as soon as the posts are read.
        try (PostsDatabaseHelper database = new PostsDatabaseHelper(this)) {
            posts = database.getPosts();
        }
        mediaList = new ArrayList<>();
        for (InstagramPreviewItem post : posts) {
            mediaList.addAll(post.getMediaList());
        }
        // A new adapter is built on each load instead of notifying the old one, because posts and
        // mediaList are new objects.
        adapter = new InstagramPostAdapter(posts, mediaList).setListener(this);
        recyclerView.setAdapter(adapter);
        // Counting shows the grid or the empty note; a hidden grid is never laid out, so it would not ask.
        adapter.getItemCount();
        listPager.setAdapter(new InstagramMediaPagerAdapter(this, mediaList, posts));
    }

    public void savePost() {
        String link = linkText.getText().toString();
        // A link with no readable post id is rejected before any permission or network check.
        if (InstagramPostSaver.postId(link) == null) {
            Toast.makeText(this, R.string.insta_invalid_link, Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionHelper permissionHelper = new PermissionHelper();
        if (!permissionHelper.hasPermissions(this)) {
            // Saving stops here. onRequestPermissionsResult calls savePost again once the
            // permission is held, and the link is read again from the field.
            permissionHelper.requestPermissions(this);
            return;
        }
        if (!NetworkUtil.isOnline(this)) {
            Toast.makeText(this, R.string.insta_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while a save runs, so a second tap cannot start another.
        // onSaved or onFailed enables it again.
        saveButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        new InstagramPostSaver(this, this).save(link);
    }

    /** Saving goes on once the storage permission it asked for is given. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code counts, and saving resumes only if the permissions are
        // now actually held.
        if (requestCode == PermissionHelper.REQUEST_CODE && new PermissionHelper().hasPermissions(this)) {
            savePost();
        }
    }

    @Override
    public void onProgress(int percent) {
        progressBar.setProgress(percent);
    }

    @Override
    public void onSaved(InstagramPreviewItem post) {
        saveButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        linkText.setText("");
        Toast.makeText(this, R.string.insta_post_saved, Toast.LENGTH_SHORT).show();
        // Skips reloading when the activity is finishing, so the grid and pager are not rebuilt
        // for a closing screen.
        if (!isFinishing()) {
            loadPosts();
        }
    }

    @Override
    public void onFailed(int why) {
        saveButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        // ERROR_NO_MEDIA and ERROR_LINK get their own messages; any other code shows the general
        // save failure.
        Toast.makeText(this, why == InstagramPostSaver.ERROR_NO_MEDIA ? R.string.insta_no_media
                : why == InstagramPostSaver.ERROR_LINK ? R.string.insta_invalid_link : R.string.insta_save_failed, Toast.LENGTH_SHORT).show();
    }

    /** The header's list button: the media one per page, over the grid. */
    @Override
    public void onHeaderClick() {
        listLayout.setVisibility(View.VISIBLE);
    }

    public void showGrid() {
        listLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the pager first and leaves the screen only when the grid is already showing.
        if (listLayout.getVisibility() == View.VISIBLE) {
            showGrid();
        } else {
            super.onBackPressed();
        }
    }
}
