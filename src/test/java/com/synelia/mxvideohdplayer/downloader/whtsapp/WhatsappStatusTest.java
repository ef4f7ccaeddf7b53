/*
 * Robolectric tests drive the status screens against real files in the emulated external storage.
 * setUp seeds a hidden statuses folder with two images, a .nomedia file and one video, each with a
 * distinct modification time, and grants storage access. Each test opens WhtsappStatusMainActivity
 * through open(), finds a tab's RecyclerView through grid(), and acts on its rows the way a user
 * would: taps, long presses, dialog buttons and scrolls. Assertions read files in the saved folder
 * and the static state the screen shares: ImageFragment.adapter, SelectionCallback.adapter and
 * SelectionCallback.activeSelection. The main looper is idled after actions so that anything
 * posted to the main thread has run before the checks.
 */
package com.synelia.mxvideohdplayer.downloader.whtsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappStatusMainActivity;
import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappVideoPlayerActivity;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.veltalio.xvideosave.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.fragment.ImageFragment;
import app.viewholder.ImageViewHolder;
import fragment.SelectionCallback;
import holder.VideoViewHolder;
import mediastore.MediaStoreStandIn;
import model.VideoItem;

/** The status saver as a user reaches it: statuses found, one saved and deleted, the viewer paged. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {
    /**
     * The folder the screen lists; saved below is where copies are expected to appear after a
     * save.
     */
    private File statuses;
    private File saved;

    @Before
    public void setUp() throws IOException {
        MediaStoreStandIn.register();
        // activeSelection is static, so it is cleared here; otherwise a selection opened by an
        // earlier test could make the null and non-null checks below pass or fail for the wrong
        // reason.
        SelectionCallback.activeSelection = null;
        // As on a device, DCIM and the other public folders sit in the external storage's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Both read and write are granted so open() lists at once;
        // withoutPermissionTheScreenAsksThenLists takes read away again before opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MBit Status Saver");
        // The times 1000, 2000, 3000 and 4000 give a strict order, so newest-first puts two.png
        // (2000) before one.jpg (1000) in the image tab.
        write(new File(statuses, "one.jpg"), 1000);
        write(new File(statuses, "two.png"), 2000);
        // Written so the tests can show it is not listed: the image tab must count 2 entries, not
        // 3.
        write(new File(statuses, ".nomedia"), 3000);
        MediaStoreStandIn.writeVideo(new File(statuses, "clip.mp4"), 5000).setLastModified(4000);
    }

    /**
     * Creates the parent folders, writes four bytes, and only then sets the modification time,
     * because writing the file would otherwise overwrite the time with the current clock.
     */
    private static void write(File f, long time) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        f.setLastModified(time);
    }

    /**
     * setup() runs the activity through create, start and resume; the idle then runs any work
     * posted to the main thread, so the adapters are filled before the caller reads them.
     */
    private WhtsappStatusMainActivity open() {
        WhtsappStatusMainActivity activity = Robolectric.buildActivity(WhtsappStatusMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the rvStatus list of the first attached fragment that is an instance of tab; an
     * absent tab fails with an AssertionError naming the class instead of a NullPointerException
     * later.
     */
    private static RecyclerView grid(WhtsappStatusMainActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.rvStatus);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void statusesOfTheFolderAreListedNewestFirst() {
        WhtsappStatusMainActivity activity = open();
        // Two, not three: .nomedia is left out, and two.png comes first because its time 2000 is
        // later than 1000.
        assertEquals(2, ImageFragment.adapter.getItemCount());
        assertEquals("two.png", ImageFragment.adapter.getItem(0).getName());
        assertEquals(1, SelectionCallback.adapter.getItemCount());
        assertEquals("clip.mp4", SelectionCallback.adapter.getItem(0).getName());
        // The child count shows that both rows were actually laid out, not only counted by the
        // adapter.
        assertEquals(2, grid(activity, ImageFragment.class).getChildCount());
    }

    @Test
    public void withoutPermissionTheScreenAsksThenLists() {
        // Only read is taken away; write stays granted from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WhtsappStatusMainActivity activity = open();
        assertEquals(0, SelectionCallback.adapter.getItemCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The recorded request code and permissions are handed back with 0,
        // PackageManager.PERMISSION_GRANTED, for both entries, as the system would answer after
        // the user agreed.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(1, SelectionCallback.adapter.getItemCount());
    }

    @Test
    public void longPressSelectsVideosThatAreThenSaved() {
        WhtsappStatusMainActivity activity = open();
        // clip.mp4 is the only video, so the video tab has it at position 0.
        VideoViewHolder row = (VideoViewHolder) grid(activity, SelectionCallback.class).findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, row.deleteButton.getVisibility());
        // performLongClick skips the touch timing; heldPressesAddRowsToTheSelection covers the
        // real held finger through longPress.
        row.thumbnail.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selection's title shows how many rows are selected.
        assertEquals("1", SelectionCallback.activeSelection.getTitle().toString());
        // The adapter's listener is the video tab's fragment; it is cast to SelectionCallback to
        // call the save action as the action mode's menu would.
        Fragment tab = (Fragment) SelectionCallback.adapter.listener;
        ((SelectionCallback) tab).onActionItemClicked(SelectionCallback.activeSelection,
                SelectionCallback.activeSelection.getMenu().findItem(R.id.action_save));
        assertTrue(new File(saved, "clip.mp4").exists());
        assertNull(SelectionCallback.activeSelection);
    }

    @Test
    public void savedStatusIsThenDeleted() {
        WhtsappStatusMainActivity activity = open();
        // Position 1 holds one.jpg, the older of the two images.
        ImageViewHolder row = (ImageViewHolder) grid(activity, ImageFragment.class).findViewHolderForAdapterPosition(1);
        row.actionButton.performClick();
        File copy = new File(saved, "one.jpg");
        assertTrue(copy.exists());
        // The button's tag holds the drawable resource it shows, so the test reads the icon state
        // from it: delete after a save, download again once the copy is gone.
        assertEquals(R.drawable.ic_delete, row.actionButton.getTag());

        row.actionButton.performClick();
        // A second click on a saved status asks for confirmation before deleting the copy.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(copy.exists());
        assertFalse(ImageFragment.adapter.getItem(1).isDownloaded());
        assertEquals(R.drawable.whtsapp_download, row.actionButton.getTag());
    }

    @Test
    public void viewerOpensAtTheTappedStatusAndPages() {
        WhtsappStatusMainActivity activity = open();
        // Position 0 is two.png; the viewer is started for a result, so it is read from the
        // started-for-result queue.
        ImageViewHolder row = (ImageViewHolder) grid(activity, ImageFragment.class).findViewHolderForAdapterPosition(0);
        row.thumbnail.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WhtsappVideoPlayerActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent so the viewer receives the same extras the screen put in.
        WhtsappVideoPlayerActivity viewer = Robolectric.buildActivity(WhtsappVideoPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, viewer.currentPosition);
        // two.png has no saved copy, so the viewer's button shows the download text.
        assertEquals(activity.getString(R.string.down_btn), ((TextView) viewer.findViewById(R.id.txtDelete)).getText().toString());

        // Paging to position 1 moves the viewer onto one.jpg, as currentPosition and currentFile
        // show.
        viewer.videoRecycler.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.currentPosition);
        assertTrue(viewer.currentFile.getName().equals("one.jpg"));
        // On a status not yet saved the button saves it; afterwards its text turns to delete and
        // savedUri is set.
        viewer.deleteButton.performClick();
        assertTrue(new File(saved, "one.jpg").exists());
        assertEquals(activity.getString(R.string.del_btn), viewer.deleteText.getText().toString());
        assertNotNull(viewer.savedUri);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View v) {
        // ACTION_DOWN at (1, 1), then the looper's clock is advanced by twice the long-press
        // timeout so the pending long-press callback runs, then ACTION_UP at the later uptime; a
        // tap would need the lift before the timeout.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heldPressesAddRowsToTheSelection() throws IOException {
        // Time 500 is older than clip.mp4's 4000, so late.mp4 lands at position 1 in the
        // newest-first list.
        MediaStoreStandIn.writeVideo(new File(statuses, "late.mp4"), 5000).setLastModified(500);
        WhtsappStatusMainActivity activity = open();
        RecyclerView videos = grid(activity, SelectionCallback.class);
        longPress(((VideoViewHolder) videos.findViewHolderForAdapterPosition(0)).thumbnail);
        assertNotNull(SelectionCallback.activeSelection);
        longPress(((VideoViewHolder) videos.findViewHolderForAdapterPosition(1)).thumbnail);
        assertEquals("2", SelectionCallback.activeSelection.getTitle().toString());
        // Neither held press opened the viewer, which a tap on the thumbnail would have done.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Presses the viewer's delete button, accepts the confirmation dialog, and idles so the
     * deletion's follow-up work runs before the caller checks.
     */
    private static void confirmDelete(WhtsappVideoPlayerActivity viewer) {
        viewer.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerDeletesTheShownItemsOwnCopy() throws IOException {
        // Two copies in the saved folder: clip.mp4 (time 9000) has the same name as the status,
        // "old clip.mp4" (time 1000) does not, so only the first may go when the status is
        // deleted.
        File copy = MediaStoreStandIn.writeVideo(new File(saved, "clip.mp4"), 5000);
        copy.setLastModified(9000);
        File other = MediaStoreStandIn.writeVideo(new File(saved, "old clip.mp4"), 5000);
        other.setLastModified(1000);
        WhtsappStatusMainActivity activity = open();
        ((VideoViewHolder) grid(activity, SelectionCallback.class).findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        confirmDelete(Robolectric.buildActivity(WhtsappVideoPlayerActivity.class, started).setup().get());
        assertFalse(copy.exists());
        assertTrue(other.exists());

        // Opened on the saved copies (the downloads screen), the delete takes the copy's own Uri.
        VideoItem item = new VideoItem(other.getPath());
        item.setSavedUri(VideoFileUtils.getUriForFile(activity, other));
        // The viewer takes its items from this static list, so it is set before the activity is
        // built; the "position" extra 0 picks the single item.
        WhtsappVideoPlayerActivity.videoList = new ArrayList<>(Collections.singletonList(item));
        Intent fromDownloads = new Intent(activity, WhtsappVideoPlayerActivity.class).putExtra("pos", other.getPath())
                .putExtra("uri", item.getUri().toString()).putExtra("position", 0).putExtra("isDownload", true);
        confirmDelete(Robolectric.buildActivity(WhtsappVideoPlayerActivity.class, fromDownloads).setup().get());
        assertFalse(other.exists());
    }
}
