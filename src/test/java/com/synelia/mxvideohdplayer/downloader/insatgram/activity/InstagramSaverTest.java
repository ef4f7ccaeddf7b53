/*
 * Saves Instagram posts through MainActivitySaverInstagram against a StandInServer whose media
 * folder setUp fills. SUNSET1 has two photo files and a text file whose first line is the user
 * name and whose remaining text is the caption. Tests check the saved data through
 * PostsDatabaseHelper, the files under VideoSaver/Instagram, the grid rows, the list pager and
 * InstagramPreviewActivity with its repost, wallpaper, delete and video playback. The grid always
 * has one leading row (row 0, which holds the list button) followed by one row per media item,
 * newest post first. WallpaperStandIn holds the bitmap set as wallpaper so the test can read it
 * back.
 */
package com.synelia.mxvideohdplayer.downloader.insatgram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.synelia.mxvideohdplayer.MyApplication;
import com.veltalio.xvideosave.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import app.instagram.InstagramPostSaver;
import database.PostsDatabaseHelper;
import mediastore.MediaStoreStandIn;
import model.InstagramPreviewItem;
import standin.InstagramPages;
import standin.StandInServer;
import standin.WallpaperStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperStandIn.class)
public class InstagramSaverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreStandIn.register();
        // the device creates the manifest's providers at start; Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        File media = folder.newFolder("media");
        // A 40x30 image, whose size the wallpaper test checks after decoding.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(media, "SUNSET1_1.jpg"));
        Files.write(new File(media, "SUNSET1_2.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5});
        // The ampersand and quotes check that the caption is stored and shown unchanged.
        Files.write(new File(media, "SUNSET1.txt").toPath(),
                "travel.daily\nSunset over the bay & the \"old\" pier".getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(media);
        InstagramPages.register(server);
        MyApplication.setServerBase(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new activity for each save. It polls up to 200 times, 25 ms apart, until the save
     * button is enabled again; a timeout does not fail here, and the later assertions catch it.
     * The last idle runs the UI updates posted after the save.
     */
    private MainActivitySaverInstagram saveThroughScreen(String link) throws InterruptedException {
        MainActivitySaverInstagram activity = Robolectric.buildActivity(MainActivitySaverInstagram.class).setup().get();
        ((TextView) activity.findViewById(R.id.etPostLink)).setText(link);
        activity.findViewById(R.id.btnSavePost).performClick();
        for (int i = 0; i < 200 && !activity.saveButton.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<InstagramPreviewItem> savedPosts() {
        // A new helper per call; try-with-resources closes the database after reading.
        try (PostsDatabaseHelper database = new PostsDatabaseHelper(RuntimeEnvironment.getApplication())) {
            return database.getPosts();
        }
    }

    private View gridRow(MainActivitySaverInstagram activity, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the screen is laid out
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so an
        // unbound row fails here.
        return ((RecyclerView) activity.findViewById(R.id.rvPosts)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pastedPostIsSavedShownInTheGridAndDeletedFromItsMenu() throws Exception {
        // The query part after the post link is ignored, and the id stays SUNSET1.
        MainActivitySaverInstagram activity = saveThroughScreen(InstagramPages.postLink("SUNSET1") + "?igsh=abc");

        assertEquals("Post saved", ShadowToast.getTextOfLatestToast());
        List<InstagramPreviewItem> posts = savedPosts();
        assertEquals(1, posts.size());
        assertEquals("SUNSET1", posts.get(0).getId());
        assertEquals("travel.daily", posts.get(0).getUserName());
        assertEquals("Sunset over the bay & the \"old\" pier", posts.get(0).getCaption());
        assertEquals(2, posts.get(0).getMedia().size());
        // Files are named Instagram_ + id + _ + media index, counting from 1.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VideoSaver/Instagram/Instagram_SUNSET1_2.jpg").isFile());
        View row = gridRow(activity, 1);
        assertEquals(View.VISIBLE, MainActivitySaverInstagram.contentView.getVisibility());
        assertEquals(View.GONE, MainActivitySaverInstagram.emptyLayout.getVisibility());
        // One leading row plus one row per media item: 1 + 2 = 3.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvPosts)).getAdapter().getItemCount());
        assertEquals("travel.daily", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.lltMediaFailed).getVisibility());

        gridRow(activity, 0).findViewById(R.id.lltList).performClick();
        // Row 0's list button opens the list layout with one pager page per media item, and back
        // closes it again.
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());
        assertEquals(2, activity.listPager.getAdapter().getCount());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.listLayout.getVisibility());

        // the second photo's file gone (the last row bound): the first row still reposts
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VideoSaver/Instagram/Instagram_SUNSET1_2.jpg").delete());
        // Reloading rebinds the rows after the file was removed.
        activity.loadPosts();
        row = gridRow(activity, 1);
        row.findViewById(R.id.ivMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_repost));
        // Repost from the row menu targets the Instagram package even with one file of the post
        // missing.
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());

        row.findViewById(R.id.ivMore).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedPosts().size());
        // With no post left, only the leading row remains: 1 + 0 = 1.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvPosts)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, MainActivitySaverInstagram.emptyLayout.getVisibility());
    }

    @Test
    public void reelIsSavedAsVideoOnceWhenSavedAgain() throws Exception {
        // A single CLIP9.mp4 with no index suffix is saved as the post's first item,
        // Instagram_CLIP9_1.mp4, flagged as a video.
        MediaStoreStandIn.writeVideo(new File(server.getMediaDir(), "CLIP9.mp4"), 3000);
        MainActivitySaverInstagram activity = saveThroughScreen("https://www.instagram.com/reel/CLIP9/");

        InstagramPreviewItem post = savedPosts().get(0);
        assertTrue(post.getMedia().get(0).isVideo());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VideoSaver/Instagram/Instagram_CLIP9_1.mp4").isFile());
        assertEquals(View.VISIBLE, gridRow(activity, 1).findViewById(R.id.ivVideo).getVisibility());

        // Saving the same reel again, with a different query, keeps one post and the same stored
        // uri.
        saveThroughScreen("https://www.instagram.com/reel/CLIP9/?igsh=again");
        assertEquals(1, savedPosts().size());
        assertEquals(post.getMedia().get(0).getUri(), savedPosts().get(0).getMedia().get(0).getUri());
    }

    @Test
    public void postWithoutMediaIsNotSaved() throws Exception {
        // GONE42 has no file in the media folder, so the save reports no media and stores nothing.
        MainActivitySaverInstagram activity = saveThroughScreen("https://www.instagram.com/reel/GONE42/");

        assertEquals("No media found: the post is private or removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedPosts().size());
        assertEquals(View.VISIBLE, MainActivitySaverInstagram.emptyLayout.getVisibility());
    }

    @Test
    public void previewOpensOnTheTappedPhotoRepostsSetsTheWallpaperAndDeletesThePost() throws Exception {
        saveThroughScreen(InstagramPages.postLink("SUNSET1"));
        // Advances the clock one second before the second post is saved, so the two saves happen
        // at different clock times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Files.write(new File(server.getMediaDir(), "PIER2.jpg").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 6});
        MainActivitySaverInstagram activity = saveThroughScreen(InstagramPages.postLink("PIER2"));
        String sunsetFirst = savedPosts().get(1).getMedia().get(0).getUri();
        // the newest post first: PIER2's photo, then SUNSET1's first and second
        gridRow(activity, 0).findViewById(R.id.lltList).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With PIER2's one photo first, page 1 is SUNSET1's first photo. "imgpos" is its index
        // inside its own post, 0, not the page number.
        activity.listPager.setCurrentItem(1, false);
        activity.listPager.getChildAt(1).findViewById(R.id.ivPreviewMedia).performClick(); // pages in the order built
        Intent fromList = shadowOf(activity).getNextStartedActivity();
        assertEquals(sunsetFirst, fromList.getStringExtra("s_path"));
        assertEquals(0, fromList.getIntExtra("imgpos", -1));
        activity.onBackPressed();

        // Row 2 is SUNSET1's first photo: row 0 leads, and row 1 is PIER2's photo.
        gridRow(activity, 2).findViewById(R.id.ivPreviewMedia).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstagramPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(sunsetFirst, started.getStringExtra("s_path"));

        InstagramPreviewActivity preview = Robolectric.buildActivity(InstagramPreviewActivity.class, started).setup().get();
        assertEquals("travel.daily", ((TextView) preview.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Sunset over the bay & the \"old\" pier", ((TextView) preview.findViewById(R.id.tvCaption)).getText().toString());
        assertEquals(0, preview.viewPager.getCurrentItem());
        // The preview opens on the tapped photo, index 0, and shows dots because SUNSET1 has two
        // photos.
        assertEquals(View.VISIBLE, preview.dotsIndicator.getVisibility());

        preview.findViewById(R.id.ivRepostInsta).performClick();
        Intent story = shadowOf(preview).getNextStartedActivity();  // the latest first
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.share.ADD_TO_STORY", story.getAction());
        assertEquals("com.instagram.android", story.getPackage());

        // The wallpaper is set only after confirming. Its size, 40x30, matches the first SUNSET1
        // photo.
        preview.findViewById(R.id.ivSetWallpaper).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap wallpaper = WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).getBitmap();
        assertEquals(40, wallpaper.getWidth());
        assertEquals(30, wallpaper.getHeight());

        preview.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        // Deleting from the preview removes SUNSET1 and finishes the screen, leaving PIER2: 2
        // posts become 1.
        assertEquals(1, savedPosts().size());
    }

    @Test
    public void previewPlaysOnlyTheShownVideoAndItsIconPausesIt() throws Exception {
        MediaStoreStandIn.writeVideo(new File(server.getMediaDir(), "CLIPS3_1.mp4"), 3000);
        MediaStoreStandIn.writeVideo(new File(server.getMediaDir(), "CLIPS3_2.mp4"), 3000);
        MainActivitySaverInstagram activity = saveThroughScreen(InstagramPages.postLink("CLIPS3"));
        gridRow(activity, 1).findViewById(R.id.ivPreviewMedia).performClick();
        InstagramPreviewActivity preview = Robolectric.buildActivity(InstagramPreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the shown video plays when the preview opens; its neighbour page is built but stays
        // paused.
        View shownPage = preview.viewPager.getChildAt(0); // pages in the order built: the shown one, then the next
        VideoView shown = shownPage.findViewById(R.id.vvPreviewMedia);
        VideoView next = preview.viewPager.getChildAt(1).findViewById(R.id.vvPreviewMedia);
        assertTrue(shown.isPlaying());
        assertFalse(next.isPlaying());

        // The icon toggles pause and play of the shown video only.
        shownPage.findViewById(R.id.ivVideo).performClick();
        assertFalse(shown.isPlaying());
        shownPage.findViewById(R.id.ivVideo).performClick();
        assertTrue(shown.isPlaying());
        assertFalse(next.isPlaying());

        // Moving to the next page starts its video and stops the one left behind.
        preview.viewPager.setCurrentItem(1, false);
        assertTrue(next.isPlaying());
        assertFalse(shown.isPlaying());
    }

    @Test
    public void linkRules() {
        // The id is the path segment after /p/ or /reel/, may contain underscore and hyphen, and
        // may follow a user segment. The query is ignored, and a profile link or a non-Instagram
        // host gives null.
        assertEquals("C1x_-9", InstagramPostSaver.postId("https://www.instagram.com/p/C1x_-9/?igsh=x"));
        assertEquals("Reel7", InstagramPostSaver.postId("https://instagram.com/some.user/reel/Reel7"));
        assertNull(InstagramPostSaver.postId("https://www.instagram.com/some.user/"));
        assertNull(InstagramPostSaver.postId("https://www.facebook.com/p/ABC/"));
    }
}
