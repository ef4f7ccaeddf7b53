/*
 * Robolectric tests drive the local video screens over files written into the emulated external
 * storage with MediaStoreStandIn.writeVideo and a given duration. Each test writes its videos,
 * usually grants storage through grantStorage(), then walks the screens: openFolders() builds
 * VideoFolderListActivity and waits for its adapter, openList() taps a folder row and builds
 * VideoListActivity from the intent that tap started, and row() lays a list out so any position
 * has a view holder. Gestures are real touch events timed on the main looper, and dialog choices
 * are made on the latest dialog's buttons. Results are checked on disk, in the adapters, in
 * started intents and in MyApplication.playList.
 */
package com.synelia.mxvideohdplayer.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.veltalio.xvideosave.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.video.VideoListAdapter;
import mediastore.MediaStoreStandIn;
import remoteconfig.RemoteConfig;

/** The local video screens as a user reaches them, over real files in the emulated storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    private Application app;
    /**
     * Kept because deleteWithoutWriteAccessAsksTheSystemFirst answers the delete request through
     * it.
     */
    private MediaStoreStandIn store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = MediaStoreStandIn.register();
    }

    private void grantStorage() {
        // Tests that need the permission request leave this out, so the folder list asks for
        // storage itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /**
     * Paths are relative to the external storage root, e.g. "Movies/F1/a.mp4"; ms is the video's
     * duration.
     */
    private static File video(String path, long ms) throws Exception {
        return MediaStoreStandIn.writeVideo(new File(Environment.getExternalStorageDirectory(), path), ms);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the folder list and waits for its background load. */
    private VideoFolderListActivity openFolders() throws InterruptedException {
        return awaitFolders(Robolectric.buildActivity(VideoFolderListActivity.class).setup().get());
    }

    /**
     * Polls up to 1000 times, sleeping 10 ms and running main-thread tasks each time, so it waits
     * roughly 10 s for the background load to hand the list its adapter; if that never happens it
     * returns anyway and the caller's checks fail.
     */
    private static VideoFolderListActivity awaitFolders(VideoFolderListActivity activity) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    /** The row as the list shows it (laid out tall enough to show every row). */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A 1080 by 20000 pixel layout is tall enough for every row here to be bound, since
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The folder rows by name (ad rows left out), each with its count text. */
    private static Map<String, RecyclerView.ViewHolder> folderRows(RecyclerView list) {
        // Keyed by the shown folder name, so two folders with the same name would keep only the
        // later row.
        Map<String, RecyclerView.ViewHolder> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(list, i);
            TextView name = holder.itemView.findViewById(R.id.tvFolderName);
            // Ad rows have no tvFolderName view and are skipped.
            if (name != null) {
                rows.put(name.getText().toString(), holder);
            }
        }
        return rows;
    }

    /** Taps the folder in the folder list and opens the video list it starts. */
    private VideoListActivity openList(String folder) throws InterruptedException {
        VideoFolderListActivity folders = openFolders();
        folderRows(folders.recyclerView).get(folder).itemView.performClick();
        // The tap must start VideoListActivity; the list is then built from that same intent so it
        // gets the folder the tap chose.
        Intent started = shadowOf(folders).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoListActivity.class, started).setup().get();
    }

    private static int indexOf(VideoListActivity list, File file) {
        // Compares absolute paths; the AD row at 0 has no file, so it never matches, and -1 means
        // the file is not listed.
        for (int i = 0; i < list.adapter.videos.size(); i++) {
            if (file.getAbsolutePath().equals(list.adapter.videos.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses the row (finger down, held, lifted) and presses the option's dialog button. */
    private static void longPressAndChoose(VideoListActivity list, int position, int button) {
        View item = row(list.recyclerView, position).itemView;
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN at (10, 10), then the clock moves 200 ms past the long-press timeout so the
        // long-press fires before ACTION_UP.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // the press opens only the options, not the player as a tap would
        assertNull(shadowOf(list).peekNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The caller's button picks the option: BUTTON_POSITIVE deletes and BUTTON_NEGATIVE shares
        // in the tests below.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void folderListShowsEveryVideoFolderWithItsCount() throws Exception {
        grantStorage();
        // F1 holds two videos in different containers plus notes.txt; F2 to F7 hold one clip each,
        // giving seven folders.
        video("Movies/F1/a.mp4", 1000);
        video("Movies/F1/b.mkv", 1000);
        for (int i = 2; i <= 7; i++) {
            video("Movies/F" + i + "/clip.mp4", 1000);
        }
        // A folder with only a photo, which must not be listed as a video folder.
        video("Pictures/Holiday/photo.jpg", 0);
        video("Movies/F1/notes.txt", 0);

        RecyclerView list = openFolders().recyclerView;

        // Seven folders and the banner rows at 0 and 7: no folder gives its row to a banner.
        assertEquals(9, list.getAdapter().getItemCount());
        // Position 7 is a banner, so it has no folder name view.
        assertNull(row(list, 7).itemView.findViewById(R.id.tvFolderName));
        Map<String, RecyclerView.ViewHolder> rows = folderRows(list);
        assertEquals(7, rows.size());
        // F1 counts its two videos but not notes.txt, and a single video is shown as "1 Video",
        // not "1 Videos".
        assertEquals("2 Videos", ((TextView) rows.get("F1").itemView.findViewById(R.id.tvTotalItem)).getText().toString());
        assertEquals("1 Video", ((TextView) rows.get("F7").itemView.findViewById(R.id.tvTotalItem)).getText().toString());
    }

    /** Opens the folder list and refuses its storage request: the settings/Exit dialog. */
    private static android.app.AlertDialog refuseStorage(VideoFolderListActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission is answered with PERMISSION_DENIED, whatever number of them
        // the screen asked for.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The framework AlertDialog is read here because ShadowAlertDialog.getLatestAlertDialog
        // returns that type.
        assertEquals("Necessary permission", shadowOf(dialog).getTitle().toString());
        // Nothing is loaded while storage is refused.
        assertNull(activity.recyclerView.getAdapter());
        return dialog;
    }

    @Test
    public void refusedStoragePermissionOffersSettingsOrExit() throws Exception {
        video("Movies/F1/a.mp4", 1000);
        VideoFolderListActivity activity = Robolectric.buildActivity(VideoFolderListActivity.class).setup().get();
        android.app.AlertDialog dialog = refuseStorage(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Exit
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageAllowedInSettingsLoadsTheListOnReturn() throws Exception {
        video("Movies/F1/a.mp4", 1000);
        VideoFolderListActivity activity = Robolectric.buildActivity(VideoFolderListActivity.class).setup().get();
        refuseStorage(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // settings
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The settings button opens the app's details page in the system settings, started for a
        // result.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        grantStorage();
        // The settings page hands back RESULT_CANCELED, yet the list loads, so the activity reacts
        // to returning rather than to the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);  // back from settings
        assertNotNull("the list loads", awaitFolders(activity).recyclerView.getAdapter());
        assertTrue(folderRows(activity.recyclerView).containsKey("F1"));
    }

    @Test
    public void videoListShowsTitlesAndDurationsAndSharesAsVideo() throws Exception {
        grantStorage();
        File clip = video("Movies/Trip/beach.mp4", 61000);
        video("Movies/Trip/road.mp4", 3_725_000);
        VideoListActivity list = openList("Trip");

        // VideoListActivity puts an "AD" item at position 0 ahead of the videos.
        assertEquals("AD", list.adapter.videos.get(0).getTitle());
        int at = indexOf(list, clip);
        RecyclerView.ViewHolder holder = row(list.recyclerView, at);
        assertEquals("beach", ((VideoListAdapter.VideoViewHolder) holder).title.getText().toString());
        // 61000 ms is 61 s, shown as 01:01.
        assertEquals("01:01", ((VideoListAdapter.VideoViewHolder) holder).duration.getText().toString());
        // With the AD at 0 the two clips sit at 1 and 2, so 3 - at is the other clip; 3,725,000 ms
        // is 3725 s, shown as 1:02:05 once an hour is reached.
        assertEquals("1:02:05", ((VideoListAdapter.VideoViewHolder) row(list.recyclerView, 3 - at)).duration.getText().toString());

        longPressAndChoose(list, at, DialogInterface.BUTTON_NEGATIVE); // Share
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the file's content Uri from VideoFileUtils, and the content
        // resolver reports it as video/mp4.
        assertEquals(VideoFileUtils.getUriForFile(app, clip), stream);
        assertEquals("video/mp4", app.getContentResolver().getType(stream));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        grantStorage();
        File clip = video("Movies/Trip/beach.mp4", 61000);
        File other = video("Movies/Trip/road.mp4", 5000);
        VideoListActivity list = openList("Trip");
        // Counted after opening so the AD row is included; a delete must take away exactly one
        // row.
        int rows = list.adapter.getItemCount();

        longPressAndChoose(list, indexOf(list, clip), DialogInterface.BUTTON_POSITIVE); // Delete

        assertFalse(clip.exists());
        assertTrue(other.exists());
        assertEquals(rows - 1, list.adapter.getItemCount());
        assertEquals(-1, indexOf(list, clip));
    }

    @Test
    public void deleteWithoutWriteAccessAsksTheSystemFirst() throws Exception {
        grantStorage();
        File clip = video("Movies/Trip/beach.mp4", 61000);
        video("Movies/Trip/road.mp4", 5000);
        VideoListActivity list = openList("Trip");
        // Write access is taken away only after the list has loaded, so listing works and just the
        // delete meets the refusal.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int rows = list.adapter.getItemCount();

        longPressAndChoose(list, indexOf(list, clip), DialogInterface.BUTTON_POSITIVE); // Delete

        // The media store refused: the file and its row stay until the user allows the request.
        assertTrue(clip.exists());
        assertEquals(rows, list.adapter.getItemCount());
        // The activity launched the system's delete request as an IntentSender for a result.
        ShadowActivity.IntentSenderRequest request = shadowOf(list).getLastIntentSenderRequest();
        assertNotNull(request);
        Intent confirmation = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStoreStandIn.ACTION_CONFIRM_DELETE, confirmation.getAction());

        // allowDeleteRequest returns 1 here; the user's approval must happen before the result is
        // delivered.
        assertEquals(1, store.allowDeleteRequest(confirmation));
        // Delivering RESULT_OK for the recorded request code through the activity's
        // ActivityResultRegistry completes the delete; only then do the file and its row go.
        list.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);

        assertFalse(clip.exists());
        assertEquals(rows - 1, list.adapter.getItemCount());
        assertEquals(-1, indexOf(list, clip));
    }

    @Test
    public void tapHandsThePlayListAndIndexToThePlayer() throws Exception {
        grantStorage();
        // Three clips with different durations so the tapped one sits in the middle of the list.
        video("Movies/Trip/a.mp4", 1000);
        File tapped = video("Movies/Trip/b.mp4", 2000);
        video("Movies/Trip/c.mp4", 3000);
        VideoListActivity list = openList("Trip");
        int at = indexOf(list, tapped);

        row(list.recyclerView, at).itemView.performClick();

        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The "SELECTED_VIDO_PATH" extra carries an int index, read here with -1 as the value when
        // it is absent.
        int index = player.getIntExtra("SELECTED_VIDO_PATH", -1);
        assertEquals(at, index);
        // The play list matches the shown list entry for entry, AD row included, so the index from
        // the tap points at the same file in MyApplication.playList.
        assertEquals(list.adapter.videos.size(), MyApplication.playList.size());
        assertEquals(tapped.getAbsolutePath(), MyApplication.playList.get(index).getPath());
    }

    @Test
    public void withAdsOnAndNoAdToShowTheTapsStillGoOn() throws Exception {
        // All three switches turn ads on; the test shows that with no ad ready the folder tap and
        // the video tap still go through.
        RemoteConfig.setValue("remote_ad_on_off", "1");
        RemoteConfig.setValue("remote_video_folder_list_inter_on_off", "1");
        RemoteConfig.setValue("remote_list_adapter_ad_on_off", "1");
        try {
            grantStorage();
            video("Movies/Trip/a.mp4", 1000);
            VideoListActivity list = openList("Trip"); // the folder tap goes through the interstitial path

            // Position 1 is a.mp4, the only video, after the AD row at 0.
            row(list.recyclerView, 1).itemView.performClick();

            Intent player = shadowOf(list).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(1, player.getIntExtra("SELECTED_VIDO_PATH", -1));
        } finally {
            // Cleared in finally so the ad switches cannot leak into other tests, even when an
            // assertion fails.
            RemoteConfig.clear();
        }
    }
}
