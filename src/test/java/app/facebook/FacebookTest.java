/*
 * Drives the Facebook downloader screens through their views, against a StandInServer that serves
 * FacebookPages and a media folder, with MyApplication pointed at the server's base URL. setUp
 * grants storage, registers MediaStoreStandIn, starts the server on a fresh temporary folder and
 * clears HistoryHelper.links; tearDown stops the server. A typical test opens FBMainActivity,
 * types or pastes a link and presses download, then polls the main looper until the expected toast
 * appears. It then checks the files in the Facebook folder of external storage, the saved-video
 * list, the history tab or the preview activity.
 */
package app.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBMainActivity;
import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBPreviewActivity;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FacebookPages;
import standin.StandInServer;

/** The Facebook screens as a user reaches them, against the stand-in Facebook server. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private FBMainActivity activity;
    /**
     * Downloads land in VideoSaver/Facebook under external storage, and the list screen reads its
     * saved videos from the same folder.
     */
    private final File facebookDir = new File(Environment.getExternalStorageDirectory(), "VideoSaver/Facebook");

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaStoreStandIn.register();
        server = StandInServer.start(tmp.newFolder("media"));
        FacebookPages.register(server);
        MyApplication.setServerBase(server.baseUrl());
        // The history links are static, so clearing them lets the story test expect its own link
        // at index 0.
        HistoryHelper.links.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openScreen() {
        // setup() runs the activity up to resumed. The permission result then replays request code
        // 200 with two granted results (PERMISSION_GRANTED is 0), and the idle runs whatever the
        // grant posts.
        activity = Robolectric.buildActivity(FBMainActivity.class).setup().get();
        activity.onRequestPermissionsResult(200, activity.permissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pasteAndDownload(String link) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(link);
        activity.findViewById(R.id.rtDownload).performClick();
    }

    /**
     * Each round advances the main looper 50 ms, running whatever other threads posted to it, and
     * sleeps 10 ms of real time so those threads can progress. After 1000 rounds, about 10 s of
     * real time and 50 s of looper time, the final assert fails the test if the condition never
     * became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView savedList() {
        // A RecyclerView creates no child rows until it is measured and laid out, so this fixed
        // 1080x1920 pass makes getChildAt(0) return the first row.
        RecyclerView list = activity.findViewById(R.id.rvFbVideo);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aPastedLinkIsDownloadedIntoTheFacebookFolderAndListed() throws Exception {
        File video = MediaStoreStandIn.writeVideo(new File(server.getMediaDir(), "clip.mp4"), 65000);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled before the screen opens, because opening the screen copies it
        // into the search field.
        clipboard.setPrimaryClip(ClipData.newPlainText("", FacebookPages.postLink("clip.mp4")));
        openScreen();

        assertEquals(FacebookPages.postLink("clip.mp4"), ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        activity.findViewById(R.id.rtDownload).performClick();
        waitFor(() -> "Download Sucesss".equals(ShadowToast.getTextOfLatestToast()));

        File[] saved = facebookDir.listFiles();
        assertEquals(1, saved.length);
        // Saved names follow Facebook_ + 8 digits + _ + 6 digits + .mp4, and the bytes must match
        // the served file exactly.
        assertTrue(saved[0].getName().matches("Facebook_\\d{8}_\\d{6}\\.mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved[0].toPath()));
        RecyclerView list = savedList();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(saved[0].getName(), ((TextView) row.findViewById(R.id.video_name)).getText().toString());
        // The 65000 given to writeVideo shows as "1:05", which matches 65 seconds shown as minutes
        // and seconds.
        assertEquals("1:05", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void aPageWithTheContentBeforeThePropertyIsDownloaded() throws Exception {
        MediaStoreStandIn.writeVideo(new File(server.getMediaDir(), "clip.mp4"), 65000);
        // This page puts the content attribute before the property attribute, so the link parser
        // must not depend on the attribute order.
        server.addHandler("/reel/", exchange -> StandInServer.sendText(exchange, 200, "text/html",
                "<html><head>\n<meta content=\"" + server.mediaUrl("clip.mp4") + "\" property=\"og:video:url\" />\n</head></html>\n"));
        openScreen();

        pasteAndDownload("https://www.facebook.com/reel/clip");
        waitFor(() -> "Download Sucesss".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, facebookDir.list().length);
    }

    @Test
    public void anEmptyFieldShowsAnError() {
        openScreen();

        pasteAndDownload("");

        assertEquals("Empty Value Not Allowed", ((EditText) activity.findViewById(R.id.et_search)).getError().toString());
        // The folder exists even though nothing was downloaded: the listing is an empty array, not
        // null.
        assertNotNull(facebookDir.list());
        assertEquals(0, facebookDir.list().length);
    }

    @Test
    public void aPrivatePostGoesToTheSecondTab() throws Exception {
        openScreen();
        // The media folder has no secret.mp4, and the screen answers with the private-post toast.
        String link = FacebookPages.postLink("secret.mp4");

        pasteAndDownload(link);
        waitFor(() -> "Private Post Please Login First..".equals(ShadowToast.getTextOfLatestToast()));

        // The view pager is static on FBMainActivity. Index 1 is the history tab, which lists the
        // refused link, and the field is cleared.
        assertEquals(1, FBMainActivity.viewPager.getCurrentItem());
        ListView history = activity.findViewById(R.id.lvHistory);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(link, history.getAdapter().getItem(0));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(0, facebookDir.list().length);
    }

    @Test
    public void aStoryLinkGoesToTheSecondTabAndOfflineALinkIsRefused() {
        openScreen();
        String story = "https://www.facebook.com/story.php?story_fbid=123";

        // The story link is handled synchronously: the tab switch and history entry are checked
        // with no waiting.
        pasteAndDownload(story);

        assertEquals(1, FBMainActivity.viewPager.getCurrentItem());
        assertEquals(story, HistoryHelper.links.get(0));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next paste fail at once with the "No Internet"
        // toast, before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        pasteAndDownload(FacebookPages.postLink("clip.mp4"));
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedVideoIsDeletedFromTheList() throws Exception {
        // The video is written before the screen opens so the saved list loads it on start.
        File video = MediaStoreStandIn.writeVideo(new File(facebookDir, "old.mp4"), 2000);
        openScreen();
        RecyclerView list = savedList();
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Only the confirm button of the dialog deletes. The idle lets the list update and the
        // empty view appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_novideo).getVisibility());
    }

    @Test
    public void aTappedRowSendsItsOwnPositionToThePreview() throws Exception {
        MediaStoreStandIn.writeVideo(new File(facebookDir, "a.mp4"), 2000);
        MediaStoreStandIn.writeVideo(new File(facebookDir, "b.mp4"), 2000);
        openScreen();

        savedList().getChildAt(0).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        // "pos" carries the file path, taken from the adapter's first video, while "position"
        // carries the row index; the -1 default makes a missing extra fail.
        assertEquals(FacebookLinkFragment.videoAdapter.videos.get(0).getPath(), preview.getStringExtra("pos"));
        assertEquals(0, preview.getIntExtra("position", -1));
    }

    @Test
    public void settingAStatusWithoutTheFacebookAppShowsAMessage() throws Exception {
        File video = MediaStoreStandIn.writeVideo(new File(facebookDir, "old.mp4"), 2000);
        // With activity checking on, starting an intent that no installed activity resolves
        // throws. The Facebook app is absent here, so the screen must answer with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        FBPreviewActivity player = Robolectric.buildActivity(FBPreviewActivity.class,
                new Intent().putExtra("pos", video.getPath())).setup().get();

        player.findViewById(R.id.imgSetStatus).performClick();

        assertEquals("Not Found Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedRowOpensThePreviewWhichPlaysPausesAndDeletes() throws Exception {
        File video = MediaStoreStandIn.writeVideo(new File(facebookDir, "old.mp4"), 2000);
        openScreen();

        savedList().getChildAt(0).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra("pos"));

        FBPreviewActivity player = Robolectric.buildActivity(FBPreviewActivity.class, preview).setup().get();
        VideoView videoView = player.findViewById(R.id.videoview);
        assertTrue(videoView.isPlaying());
        player.findViewById(R.id.ivVideo).performClick();
        assertFalse(videoView.isPlaying());
        player.findViewById(R.id.imgDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second of looper time runs the steps delayed after the delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(video.exists());
        assertEquals(FBMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // After the list screen, any further started intent must carry no component, so no second
        // screen of any kind is opened.
        Intent next = shadowOf(player).getNextStartedActivity();
        assertTrue("one list screen is opened", next == null || next.getComponent() == null);
        assertTrue(player.isFinishing());
    }
}
