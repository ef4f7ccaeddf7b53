/*
 * Drives the Twitter downloader's screens under Robolectric the way a user would, checking both
 * what the screens show and what ends up stored and saved. setUp grants storage permissions,
 * starts a StandInServer over a fresh media folder, hands TwitterApi the server and a fresh tweets
 * folder, and points MyApplication at the server's base URL. Each test then writes tweet folders
 * with tweet() or database rows with insert(), clicks through TweetMainActivity and
 * DownloadMediaDetailActivity, and checks PostDownloadDao rows, their media JSON and the saved
 * files byte for byte. Work that finishes later is polled with waitFor, and every activity built
 * by start() is taken down in tearDown before the server stops.
 */
package com.synelia.mxvideohdplayer.downloader.twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.twitter.activity.DownloadMediaDetailActivity;
import com.synelia.mxvideohdplayer.downloader.twitter.activity.TweetMainActivity;
import com.veltalio.xvideosave.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import dao.PostDownloadDao;
import standin.DecoderStandIn;
import standin.StandInServer;
import standin.TwitterApi;
import w9.AppDatabase;
import z9.DownloadItem;
import z9.DownloadMedia;

/** The Twitter downloader as a user goes through it, against the stand-in Twitter server. */
@RunWith(RobolectricTestRunner.class)
public class TwitterDownloaderTest {

    /**
     * Started anew in setUp and stopped at the end of tearDown, so no test sees another test's
     * server.
     */
    private StandInServer server;
    /**
     * Root under which tweet() writes one user/id folder per tweet; tests may add folders after
     * setUp, as the retry test does for tweet 555.
     */
    private File tweets;
    /**
     * Every activity built through start(), kept so tearDown can pause, stop and destroy each one
     * in the order they were started.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Granted before any activity is built, so the screens start with external storage read
        // and write already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new temporary folder per test, so tweets written by one test never show up in another.
        tweets = Files.createTempDirectory("tweets").toFile();
        server = StandInServer.start(Files.createTempDirectory("media").toFile());
        TwitterApi.register(server, tweets);
        // Must run before start(), so the activity's lookups go to this test's server from the
        // first click.
        MyApplication.setServerBase(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Activities are taken down before server.stop(), so none is left running against a
        // stopped server.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void tweetWithTwoPhotosIsDownloadedAndListed() throws Exception {
        // Tweet 111 by alice with two photo files, served in the order given.
        File tweet = tweet("alice", 111, "Two photos", "a.jpg", "b.jpg");
        TweetMainActivity activity = start(TweetMainActivity.class, null);

        // The trailing query string is part of the link; the row is still expected under id "111".
        String link = "https://twitter.com/alice/status/111?s=20";
        // The paste button is expected to copy the clipboard's text into the field unchanged.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", link));
        activity.findViewById(R.id.btnPasteLink).performClick();
        assertEquals(link, ((EditText) activity.findViewById(R.id.edtPasteLink)).getText().toString());
        // The download runs in the background, so the row is polled for rather than read at once.
        activity.findViewById(R.id.rlDownload).performClick();

        DownloadItem row = waitFor(() -> dao().findByDownloadId("111"));
        assertEquals("Two photos", row.getTitle());
        assertEquals("alice", row.getUserScreenName());
        List<DownloadMedia> medias = medias(row);
        // The media list keeps the order of the files, so index 0 is a.jpg and index 1 is b.jpg.
        assertEquals(2, medias.size());
        assertSavedAs(new File(tweet, "a.jpg"), medias.get(0));
        assertSavedAs(new File(tweet, "b.jpg"), medias.get(1));
        // A successful download leaves the link field empty.
        assertEquals("", ((EditText) activity.findViewById(R.id.edtPasteLink)).getText().toString());

        // Tab 1 of the pager is the download list; it is waited on until exactly one row is laid
        // out.
        RecyclerView list = openDownloadTab(activity, 1);
        assertEquals("Two photos", ((TextView) list.getChildAt(0).findViewById(R.id.tvCaption)).getText().toString());
        // With two photos the row shows the multiple-items icon and hides the video icon.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivMultiple).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivVideo).getVisibility());
    }

    @Test
    public void videoTweetIsDownloadedThroughTheOptionSheet() throws Exception {
        // The video sits under a 1280x720 folder, and the sheet is expected to list that as a
        // single 720p option marked HD; the jpg beside it does not add a second option.
        File tweet = tweet("bob", 222, "A video", "vid/1280x720/clip.mp4", "vid/1280x720/clip.jpg");
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        download(activity, "https://twitter.com/bob/status/222");

        // The option sheet is found by its fragment tag once it has been added.
        DialogFragment sheet = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("VideoDownloadOptionBottomSheetFragment"));
        RecyclerView options = sheet.getDialog().findViewById(R.id.rvDownloadResolution);
        View option = waitFor(() -> options.getChildAt(0));
        assertEquals(1, options.getAdapter().getItemCount());
        assertEquals("720p", ((TextView) option.findViewById(R.id.tvResolution)).getText().toString());
        assertEquals(View.VISIBLE, option.findViewById(R.id.isHDVideo).getVisibility());
        // Nothing is stored until the user picks a resolution.
        assertNull(dao().findByDownloadId("222"));

        // Picking the only option starts the save, after which the row appears with one video
        // entry.
        option.findViewById(R.id.rlDownloadOption).performClick();
        DownloadItem row = waitFor(() -> dao().findByDownloadId("222"));
        List<DownloadMedia> medias = medias(row);
        assertEquals(1, medias.size());
        assertEquals("video", medias.get(0).getType());
        assertTrue(medias.get(0).getFileName().endsWith(".mp4"));
        assertSavedAs(new File(tweet, "vid/1280x720/clip.mp4"), medias.get(0));
    }

    @Test
    public void tweetWithAPhotoAndTwoVideosSavesEachFile() throws Exception {
        // One photo and two videos; each of the three files must be saved and listed in this
        // order.
        File tweet = tweet("cat", 444, "A photo and two clips", "a.jpg", "v1.mp4", "v2.mp4");
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        download(activity, "https://twitter.com/cat/status/444");

        List<DownloadMedia> medias = medias(waitFor(() -> dao().findByDownloadId("444")));
        assertEquals(3, medias.size());
        assertSavedAs(new File(tweet, "a.jpg"), medias.get(0));
        assertSavedAs(new File(tweet, "v1.mp4"), medias.get(1));
        assertSavedAs(new File(tweet, "v2.mp4"), medias.get(2));
    }

    @Test
    public void linkChecksAndAlreadyDownloadedTweet() throws Exception {
        // Row 333 exists before the screen starts, so the later lookup of the same tweet counts as
        // already downloaded.
        insert("dan", 333, "Saved before", "photo");
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        Context context = RuntimeEnvironment.getApplication();

        // With the field empty the click only shows the please-enter-link toast.
        activity.findViewById(R.id.rlDownload).performClick();
        assertEquals(context.getString(R.string.please_enter_link), ShadowToast.getTextOfLatestToast());

        // A link on another host is rejected with the enter-valid-link toast and the field is
        // cleared.
        download(activity, "https://example.com/dan/status/333");
        assertEquals(context.getString(R.string.enter_valid_link), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtPasteLink)).getText().toString());

        // The tweet folder now exists, yet because row 333 is stored the download is refused and
        // the row count stays at one.
        File saved = tweet("dan", 333, "Saved before", "c.jpg");
        download(activity, "https://twitter.com/dan/status/333");
        assertEquals(context.getString(R.string.already_download), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(1, dao().getAll().size());
        // Either no dialog was ever shown or the last one has already been dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Deleted from the list since: the same link is looked up and saved again.
        dao().delete(dao().findByDownloadId("333"));
        // The field still holds the Twitter link, so this click repeats the lookup; with the row
        // deleted it is saved again from c.jpg.
        activity.findViewById(R.id.rlDownload).performClick();
        assertSavedAs(new File(saved, "c.jpg"), medias(waitFor(() -> dao().findByDownloadId("333"))).get(0));

        // A tweet folder with text but no media files.
        tweet("dan", 334, "Only words");
        download(activity, "https://twitter.com/dan/status/334");
        String noMedia = context.getString(R.string.no_photo_video_found);
        // The supplier returns null until the no-media toast is the latest one, so waitFor keeps
        // polling until then.
        waitFor(() -> noMedia.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        idle();
        // No row is stored for a tweet without photos or videos.
        assertNull(dao().findByDownloadId("334"));
    }

    @Test
    public void emptyListThenLookupFailureThenRetry() throws Exception {
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        ViewPager2 pager = activity.findViewById(R.id.vpHome);
        // With no rows the download tab shows its empty view; the null check covers the tab's
        // views not being created yet.
        pager.setCurrentItem(1, false);
        waitFor(() -> activity.findViewById(R.id.linNoDownload) != null
                && activity.findViewById(R.id.linNoDownload).getVisibility() == View.VISIBLE ? true : null);
        // Back on the first tab before typing a link, as a user would be.
        pager.setCurrentItem(0, false);
        idle();
        // Tweet 555 has no folder yet, so this lookup is expected to fail.
        download(activity, "https://twitter.com/erin/status/555");
        // No such tweet yet: the lookup answers 404 and nothing is saved.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing() ? true : null);
        // The earlier wait saw a dialog that is no longer showing, taken as the failed lookup
        // being over; nothing was stored.
        assertTrue(dao().getAll().isEmpty());

        // The folder now exists, and the click reuses the link still in the field.
        tweet("erin", 555, "Posted now", "d.png");
        activity.findViewById(R.id.rlDownload).performClick();
        DownloadItem row = waitFor(() -> dao().findByDownloadId("555"));
        assertEquals("Posted now", row.getTitle());
        // The Download tab shows it when the user comes back to it.
        RecyclerView list = openDownloadTab(activity, 1);
        // The row added by the retry appears when the tab is shown again.
        assertEquals("Posted now", ((TextView) list.getChildAt(0).findViewById(R.id.tvCaption)).getText().toString());
        // The empty view is hidden once there is at least one row.
        assertEquals(View.GONE, activity.findViewById(R.id.linNoDownload).getVisibility());
    }

    @Test
    public void rowIsDeletedFromTheListAfterConfirming() throws Exception {
        // Two rows are inserted, 601 first and 602 second.
        insert("fay", 601, "Older tweet", "photo");
        insert("fay", 602, "Newer tweet", "photo");
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        RecyclerView list = openDownloadTab(activity, 2);
        // Row 602, inserted second, is expected at the top of the list.
        assertEquals("Newer tweet", ((TextView) list.getChildAt(0).findViewById(R.id.tvCaption)).getText().toString());

        list.getChildAt(0).findViewById(R.id.ivMoreOption).performClick();
        DialogFragment sheet = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DownloadOptionBottomSheetFragment"));
        sheet.getDialog().findViewById(R.id.linDelete).performClick();
        // Lets the confirmation dialog that the delete option opens actually show.
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The positive button confirms; only after that is the row removed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(dao().findByDownloadId("602"));
        assertEquals(1, dao().getAll().size());
        // The adapter drops to one item and the remaining row is the older tweet.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Older tweet", ((TextView) list.getChildAt(0).findViewById(R.id.tvCaption)).getText().toString());
        // One row remains, so the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.linNoDownload).getVisibility());
    }

    @Test
    public void rowOptionsCopyShareAndViewTheTweet() throws Exception {
        // Two saved photos, so the repost share is expected to carry two stream URIs.
        insert("hal", 888, "Share me", "photo", "photo");
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        RecyclerView list = openDownloadTab(activity, 1);

        // Copy puts the tweet's caption on the clipboard.
        option(activity, list, R.id.linCopy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Share me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Repost sends all media at once to the Twitter app's package.
        option(activity, list, R.id.linRepost);
        Intent repost = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, repost.getAction());
        assertEquals("com.twitter.android", repost.getPackage());
        // One stream per stored media entry: two photos give two.
        assertEquals(2, repost.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Share opens a chooser wrapping a text intent whose text is the caption.
        option(activity, list, R.id.linShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share me", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        option(activity, list, R.id.linTwitterView);
        // The tweet URL is built from screen name and id: "hal" and 888 give the link asserted
        // here.
        assertEquals("https://twitter.com/hal/status/888", shadowOf(activity).getNextStartedActivity().getDataString());
        // None of the row options changes the stored rows.
        assertEquals(1, dao().getAll().size());

        // Back leaves for AllDownloaderActivity and finishes this screen.
        activity.onBackPressed();
        assertEquals("com.synelia.mxvideohdplayer.activity.AllDownloaderActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailScreenPagesThroughTheMedia() throws Exception {
        // A photo first, then a video, so page 0 is the image and page 1 the player.
        insert("gus", 777, "A picture and a clip", "photo", "video");
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        RecyclerView list = openDownloadTab(activity, 1);

        // Tapping the thumbnail starts the detail screen; the intent it sends is reused to build
        // that activity.
        list.getChildAt(0).findViewById(R.id.rlVideoThumb).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadMediaDetailActivity.class.getName(), intent.getComponent().getClassName());

        DownloadMediaDetailActivity detail = start(DownloadMediaDetailActivity.class, intent);
        TextView counter = detail.findViewById(R.id.tvTotalAndCurrentMedia);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linMediaItemCount).getVisibility());
        // The counter reads current page plus one over the media count: page 0 of 2 gives "1/2".
        assertEquals("1/2", counter.getText().toString());
        ((ViewPager2) detail.findViewById(R.id.vpDownloadMedia)).setCurrentItem(1, false);
        // Lets the page-change callback run so the counter reads "2/2".
        idle();
        assertEquals("2/2", counter.getText().toString());
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so the
        // two pages are "f0" and "f1".
        View photoPage = detail.getSupportFragmentManager().findFragmentByTag("f0").getView();
        View videoPage = detail.getSupportFragmentManager().findFragmentByTag("f1").getView();
        assertEquals(View.VISIBLE, photoPage.findViewById(R.id.ivMediaImage).getVisibility());
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.rlVideo).getVisibility());
        // The video page hides the image view and shows the video container instead.
        assertEquals(View.GONE, videoPage.findViewById(R.id.ivMediaImage).getVisibility());

        // The detail screen's Twitter button opens the same status URL as the list's view option.
        detail.findViewById(R.id.ivViewInTwt).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://twitter.com/gus/status/777", view.getDataString());
    }

    @Test
    @Config(shadows = DecoderStandIn.class)
    public void videoPagePlaysOnFromWhereTheUserLeftIt() throws Exception {
        // One saved video, so the detail screen has a single page, "f0".
        insert("ivy", 999, "A clip", "video");
        // DecoderStandIn is given the app and the folder insert() saves files into, where this
        // test's video lives.
        DecoderStandIn.registerAll(RuntimeEnvironment.getApplication(), Environment.getExternalStorageDirectory());
        TweetMainActivity activity = start(TweetMainActivity.class, null);
        openDownloadTab(activity, 1).getChildAt(0).findViewById(R.id.rlVideoThumb).performClick();
        DownloadMediaDetailActivity detail = start(DownloadMediaDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        View page = detail.getSupportFragmentManager().findFragmentByTag("f0").getView();
        // The shadow exposes the listeners the page set on its VideoView, which the test calls
        // directly.
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.vvMediaVideo));
        View play = page.findViewById(R.id.ivPlayPauseVideo);
        SeekBar bar = page.findViewById(R.id.sbVideoTime);

        // Paused at 2 s and dragged to 6 s, then at the end of the clip: play goes on from there.
        MediaPlayer player = prepared(video);
        // Two seconds of looper time pass while the clip plays; the click after it pauses.
        idleFor(2000);
        play.performClick();
        // A user drag to 6000 ms; fromUser is true, as for a real drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6000, true);
        play.performClick();
        idle();
        // Playback resumes from the dragged point, not from 2 s; the upper bound leaves room for
        // the short idle.
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() >= 6000 && player.getCurrentPosition() < 6500);
        idleFor(4000);
        // After four more seconds the clip is reported complete to the page's listener.
        video.getOnCompletionListener().onCompletion(player);
        // Play after completion starts the clip again from the beginning, hence a position under
        // 500 ms.
        play.performClick();
        idle();
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() < 500);

        // Paged away: the VideoView releases its player with the surface; play waits for the next one.
        player.release();
        // The page's surface callbacks are told the surface is gone, after its player was
        // released.
        surfaceGone(video);
        idleFor(1000);
        // A click with no live player must not act on the released one.
        play.performClick();
        // The next surface gets a new player, prepared and started by prepared() itself.
        MediaPlayer again = prepared(video);
        play.performClick();
        // The click after preparation acts on the new player and pauses it, which shows it is the
        // one the page now controls.
        assertFalse(again.isPlaying());
    }

    // --- helpers ---

    /** As the device's VideoView does: a player prepared on the page's video, started, handed to its listener. */
    private static MediaPlayer prepared(ShadowVideoView video) throws IOException {
        // A new player every call, as the device's VideoView creates one per surface.
        MediaPlayer player = new MediaPlayer();
        // EMULATE makes calls in a wrong state behave as on a device rather than be ignored, so
        // misuse of a released or unprepared player still shows.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Uses the URI the page gave its VideoView, so the player reads the page's own file.
        player.setDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getVideoURIString()));
        player.prepare();
        player.start();
        // Handing the player to the page's prepared listener is what lets the page's controls
        // reach it.
        video.getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** What paging away or leaving the screen does to the video's surface (Robolectric's VideoView has none). */
    private static void surfaceGone(ShadowVideoView video) {
        // Iterates over a copy because callbacks may unregister themselves in surfaceDestroyed,
        // which would otherwise change the list during the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(video.getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(video.getFakeSurfaceHolder());
        }
    }

    private static void idleFor(long ms) {
        // Runs every main-looper task due within ms of looper time, advancing the clock by that
        // much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so tearDown destroys it even if the test fails.
        controllers.add(controller);
        // Lets work posted during startup run before the test touches the views.
        idle();
        return controller.get();
    }

    private void download(TweetMainActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.edtPasteLink)).setText(link);
        // Types the link directly, unlike the paste button used in the first test.
        activity.findViewById(R.id.rlDownload).performClick();
    }

    /** Opens the first row's options sheet and picks the option. */
    private void option(TweetMainActivity activity, RecyclerView list, int id) throws InterruptedException {
        // Always the first row, which is enough for the single-row tests that use this.
        list.getChildAt(0).findViewById(R.id.ivMoreOption).performClick();
        DialogFragment sheet = waitFor(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DownloadOptionBottomSheetFragment"));
        sheet.getDialog().findViewById(id).performClick();
        // Waits until the sheet is gone, so the next call finds a new sheet rather than this one.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DownloadOptionBottomSheetFragment") == null ? true : null);
    }

    private RecyclerView openDownloadTab(TweetMainActivity activity, int rows) throws InterruptedException {
        ((ViewPager2) activity.findViewById(R.id.vpHome)).setCurrentItem(1, false);
        return waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.rvDownloadPost);
            // Counts laid-out child views, not adapter items, and returns only once an adapter is
            // set and exactly rows children exist; for example, 2 in the delete test.
            return list != null && list.getAdapter() != null && list.getChildCount() == rows ? list : null;
        });
    }

    /** A tweet folder of the stand-in: its text and media files (each with its own bytes). */
    private File tweet(String user, long id, String text, String... files) throws IOException {
        // One folder per tweet, such as tweets/alice/111 for alice's tweet 111.
        File dir = new File(tweets, user + "/" + id);
        dir.mkdirs();
        // tweet.txt holds the tweet's text, the title later seen on the stored row.
        Files.write(new File(dir, "tweet.txt").toPath(), text.getBytes());
        for (String name : files) {
            File file = new File(dir, name);
            // Creates nested folders for names like vid/1280x720/clip.mp4.
            file.getParentFile().mkdirs();
            // Size is 40000 plus the name's length, and the fill byte is the low byte of the
            // name's hashCode; "a.jpg" and "b.jpg" are both 40005 bytes but their hashes differ by
            // 31^4, whose low byte is 129, so their contents differ.
            byte[] bytes = new byte[40000 + name.length()];
            Arrays.fill(bytes, (byte) name.hashCode());
            Files.write(file.toPath(), bytes);
        }
        // Returned so tests can name the expected source files for assertSavedAs.
        return dir;
    }

    /** A row as the downloader stores it, with saved files of the given types. */
    private void insert(String user, long id, String text, String... types) throws IOException {
        List<DownloadMedia> medias = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // The suffix follows the type: "video" gives .mp4 and any other type .jpg; files are
            // created in external storage.
            File file = File.createTempFile("TW_" + i, types[i].equals("video") ? ".mp4" : ".jpg",
                    Environment.getExternalStorageDirectory());
            // Three bytes, just so the file is not empty.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            DownloadMedia media = new DownloadMedia();
            media.setType(types[i]);
            media.setFileName(file.getName());
            media.setFilePath(file.getPath());
            // Stored as a file URI, the same form assertSavedAs parses back into a path.
            media.setSavedPath(Uri.fromFile(file).toString());
            medias.add(media);
        }
        DownloadItem item = new DownloadItem();
        // The row id and download id both come from id; 333 becomes download id "333", which
        // findByDownloadId looks up.
        item.setId(id);
        item.setTitle(text);
        item.setUserName(user);
        item.setUserScreenName(user);
        item.setDownloadId(String.valueOf(id));
        // The media list is stored as JSON, the form medias() reads back.
        item.setMediaJson(new Gson().toJson(medias));
        dao().insert(item);
    }

    private static PostDownloadDao dao() {
        // Fetched through the app's database instance on each call, never cached here.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase().postDownloadDao();
    }

    private static List<DownloadMedia> medias(DownloadItem row) {
        // The anonymous TypeToken subclass keeps the List<DownloadMedia> type for Gson; order
        // matches the stored JSON.
        return new Gson().fromJson(row.getMediaJson(), new TypeToken<List<DownloadMedia>>() {
        }.getType());
    }

    private static void assertSavedAs(File source, DownloadMedia media) throws IOException {
        assertNotNull(media.getSavedPath());
        File saved = new File(Uri.parse(media.getSavedPath()).getPath());
        // Saved files must land under a VideoSaver/Twitter folder; the path is the failure
        // message.
        assertTrue(saved.getPath(), saved.getPath().contains("/VideoSaver/Twitter/"));
        // Compared byte for byte with the served file, which the distinct sizes and fills from
        // tweet() make meaningful.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
    }

    private static void idle() {
        // Advances the main looper by 50 ms and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until what returns non-null (at most 20 s). */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        // Up to 1000 rounds; each moves the looper clock by 50 ms, so up to 50 s of looper time.
        for (int i = 0; i < 1000; i++) {
            idle();
            T value = what.get();
            if (value != null) {
                return value;
            }
            // A real sleep, giving work outside the main looper time to make progress between
            // checks.
            Thread.sleep(20);
        }
        // Ends the test as a failure when the condition never held.
        throw new AssertionError("timed out");
    }
}
