/*
 * Lists WhatsApp statuses in two tabs, images and videos, and saves, shares or deletes them.
 * refreshStatus scans the four status folders and sorts the files newest first. It splits them by
 * extension into the images and videos lists and marks a status as saved when its copy exists. It
 * then notifies both tab adapters and each fragment. It runs once the storage permission is held:
 * at start, after the permission dialog, after returning from settings and after a delete request.
 * saveAll and shareAll act on the items that selection mode passes in.
 */
package com.synelia.mxvideohdplayer.downloader.whtsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.CategoryPagerAdapter;
import app.fragment.ImageFragment;
import app.util.MediaDownloader;
import fragment.SelectionCallback;
import model.VideoItem;
import permission.PermissionHelper;

/**
 * The status saver: the statuses WhatsApp keeps in its .Statuses folder, images and videos in two
 * tabs; a status whose copy is in DCIM/MBit Status Saver counts as saved.
 */
public class WhtsappStatusMainActivity extends AppCompatActivity {
    /** Where WhatsApp (and WhatsApp Business) keep the statuses, under external storage. */
    static final String[] STATUS_FOLDERS = {
            "WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
            "WhatsApp Business/Media/.Statuses",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses"};
    /**
     * Extensions are compared lower-cased and without the dot. "gif" counts as a video.
     */
    static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "mov", "gif", "3gp", "avi", "flv");
    static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "webp");

    /**
     * Cleared and refilled in place by refreshStatus, so the same list objects stay in use.
     */
    public final ArrayList<VideoItem> images = new ArrayList<>();
    public final ArrayList<VideoItem> videos = new ArrayList<>();
    private final PermissionHelper permissionHelper = new PermissionHelper();

    /** The delete launcher the adapters hand to FileDeleter (the system's delete request). */
    public ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), result -> {
                // The success toast shows only when the delete was confirmed, but the lists are
                // reread whatever the outcome, so they match what is on disk.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
                refreshStatus();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grids and the viewer share statuses by their file Uris (as the app's player does).
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_whtsapp_status_main);
        Toolbar toolbar = findViewById(R.id.toolbarStatus);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addFragment(getString(R.string.wa_images), new ImageFragment());
        pagerAdapter.addFragment(getString(R.string.wa_videos), new SelectionCallback());
        ViewPager pager = findViewById(R.id.statusPager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.statusTabs);
        tabs.setupWithViewPager(pager);
        // Runs after setupWithViewPager, which is what creates the tabs that get the custom views.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }
        // Without the permission the lists stay empty until onRequestPermissionsResult or
        // onActivityResult calls refreshStatus.
        if (permissionHelper.hasPermissions(this)) {
            refreshStatus();
        } else {
            permissionHelper.requestPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PermissionHelper.REQUEST_CODE) {
            return;
        }
        // Only the first permission's result decides between refreshing and explaining.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshStatus();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            permissionHelper.showRationaleDialog(this);
        } else {
            permissionHelper.showSettingsDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen refreshes only if the permission was granted there.
        if (requestCode == PermissionHelper.SETTINGS_REQUEST_CODE && permissionHelper.hasPermissions(this)) {
            refreshStatus();
        }
    }

    /** Reads the statuses again and shows them in both tabs. */
    public void refreshStatus() {
        ArrayList<File> files = new ArrayList<>();
        for (String folder : STATUS_FOLDERS) {
            // listFiles gives null for a folder that does not exist or cannot be read; that folder
            // is skipped.
            File[] found = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            if (found != null) {
                files.addAll(Arrays.asList(found));
            }
        }
        // Newest first by last-modified time, across all folders merged.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        images.clear();
        videos.clear();
        for (File file : files) {
            // The text after the last dot, so "a.b.MP4" gives "mp4". A name with no dot yields the
            // whole name, because lastIndexOf returns -1.
            String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            boolean video = VIDEO_TYPES.contains(ext);
            // Directories and files of any other type, such as ".nomedia", are left out.
            if (!file.isFile() || !video && !IMAGE_TYPES.contains(ext)) {
                continue;
            }
            VideoItem item = new VideoItem(file.getAbsolutePath());
            File saved = new File(item.getSavedPath());
            if (saved.exists()) {
                // savedUri can be null when the media store has no record of the copy, while saved
                // is still set.
                item.setSavedUri(VideoFileUtils.getUriForFile(this, saved));
                item.setSaved(true);
            }
            (video ? videos : images).add(item);
        }
        // Each tab adapter is notified only when it is not null.
        if (ImageFragment.adapter != null) {
            ImageFragment.adapter.notifyDataSetChanged();
        }
        if (SelectionCallback.adapter != null) {
            SelectionCallback.adapter.notifyDataSetChanged();
        }
        // Every attached fragment updates its own view: the image tab its empty state, the video
        // tab its selection state.
        for (androidx.fragment.app.Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageFragment) {
                ((ImageFragment) f).showEmpty();
            } else if (f instanceof SelectionCallback) {
                ((SelectionCallback) f).onSelectionChanged();
            }
        }
    }

    /** Saves the statuses not saved yet (selection mode's save). */
    public void saveAll(List<VideoItem> items) {
        int count = 0;
        for (VideoItem item : items) {
            // Items already downloaded are skipped and not counted.
            if (!item.isDownloaded()) {
                boolean video = VIDEO_TYPES.contains(item.getName().substring(item.getName().lastIndexOf('.') + 1).toLowerCase());
                Uri uri = new MediaDownloader(this).download(new File(item.getPath()), video, item.getUri(), item.getName());
                if (uri != null) {
                    item.setDownloadedUri(uri);
                    // Only downloads that returned a Uri are counted. With 3 selected, 1 already
                    // saved and 1 failing, the toast reports 1.
                    count++;
                }
            }
        }
        Toast.makeText(this, getResources().getQuantityString(R.plurals.wa_saved_count, count, count), Toast.LENGTH_SHORT).show();
    }

    /** Shares the statuses in one chooser (selection mode's share). */
    public void shareAll(List<VideoItem> items, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (VideoItem item : items) {
            // FileProvider content Uris, which the receiving app can open because of the
            // read-permission flag below.
            uris.add(VideoFileUtils.getFileUri(this, new File(item.getPath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
