/*
 * Robolectric tests drive VideoPlayerActivity with EqualizerStandIn and DecoderStandIn installed
 * as shadows. setUp writes two small MP4 files with known durations through mp4(), registers both
 * with DecoderStandIn, and fills the static MyApplication.videoList with an AD row followed by the
 * two videos. open(index) starts the player at a list index, fires surfaceCreated on the fake
 * surface holder and idles; every controller is kept in opened so tearDown can pause, stop and
 * destroy it. Effects tests go through openEffects(), which turns effects on, and check the
 * panel's controls against SettingsStore, PresetStore and the media player's shadow.
 */
package com.synelia.mxvideohdplayer.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.audiofx.PresetReverb;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.videoplayer.view.ArcProgressBar;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem;
import preset.Preset;
import preset.PresetStore;
import standin.DecoderStandIn;
import standin.EqualizerStandIn;
import video.controls.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerStandIn.class, DecoderStandIn.class})
public class VideoPlayerActivityTest {
    private Application app;
    private File first, second;
    // Every controller open() builds; tearDown closes each so a player from one test is released
    // before the next.
    private final List<ActivityController<VideoPlayerActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test is a new process
        VideoPlayerActivity.effectsEnabled = false;
        // Reset here because these are static fields of the player and would otherwise keep the
        // values an earlier test left.
        VideoPlayerActivity.effectLayerVisible = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        // Durations 5000 and 7000 ms let the tests tell the two videos apart by duration as well
        // as by title.
        first = mp4(new File(dir, "first.mp4"), 5000);
        second = mp4(new File(dir, "second.mp4"), 7000);
        // Each file is registered with DecoderStandIn before any test opens it.
        DecoderStandIn.register(app, first);
        DecoderStandIn.register(app, second);
        // the list as VideoListActivity builds it: an "AD" row (no file) at 0
        MyApplication.videoList.clear();
        // The AD entry is built without a path.
        VideoItem ad = new VideoItem();
        ad.setTitle("AD");
        MyApplication.videoList.add(ad);
        MyApplication.videoList.add(item(first));
        MyApplication.videoList.add(item(second));
    }

    @After
    public void tearDown() {
        for (ActivityController<VideoPlayerActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void opensTheChosenVideoAndMovesToTheNextSkippingAdRows() {
        VideoPlayerActivity activity = open(1);
        assertEquals("first.mp4", title(activity));
        // 5000 is the duration written into first.mp4's mvhd by mp4(), read back through the
        // static mediaPlayer.
        assertEquals(5000, VideoPlayerActivity.mediaPlayer.getDuration());
        // 5000 ms shown as minutes and seconds.
        assertEquals("00:05", ((TextView) activity.findViewById(R.id.bottom_time)).getText().toString());

        activity.findViewById(R.id.bottom_next).performClick();
        idle();
        assertEquals("second.mp4", title(activity));
        assertEquals(7000, VideoPlayerActivity.mediaPlayer.getDuration());

        // past the end the list wraps, and the AD row at 0 is not opened
        activity.findViewById(R.id.bottom_next).performClick();
        idle();
        assertEquals("first.mp4", title(activity));
        // Previous from index 1 goes back to index 2 (second.mp4) instead of the AD row at 0.
        activity.findViewById(R.id.bottom_previous).performClick();
        idle();
        assertEquals("second.mp4", title(activity));

        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Sharing leaves playback paused.
        assertFalse(VideoPlayerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void previousInAListOfOneVideoStaysOnIt() {
        // Only one video and no AD row, so the single item sits at index 0.
        MyApplication.videoList.clear();
        MyApplication.videoList.add(item(first));
        VideoPlayerActivity activity = open(0);
        activity.findViewById(R.id.bottom_previous).performClick();
        idle();
        assertEquals("first.mp4", title(activity));
    }

    @Test
    public void closingThePlayerGivesUpItsAudioFocus() {
        open(1);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // The listener from the focus request the player made while opening.
        AudioManager.OnAudioFocusChangeListener held = audio.getLastAudioFocusRequest().listener;
        assertNotNull(held);
        // Removed from opened so tearDown does not close this controller a second time.
        opened.remove(0).pause().stop().destroy();
        assertSame(held, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void dragsOnTheRightRaiseTheVolumeAndUnpluggingTheHeadsetPauses() {
        VideoPlayerActivity activity = open(1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Three quarters of the width is the right-hand side; the finger goes from 80% down the
        // screen up to 30% in 50 ms steps, an upward drag.
        float x = activity.getResources().getDisplayMetrics().widthPixels * 0.75f;
        float h = activity.getResources().getDisplayMetrics().heightPixels;
        long t = SystemClock.uptimeMillis();
        // The events go straight to playerController.onTouchEvent, not through dispatch from the
        // window.
        activity.playerController.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.8f, 0));
        activity.playerController.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, h * 0.5f, 0));
        activity.playerController.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, h * 0.3f, 0));
        activity.playerController.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, h * 0.3f, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);

        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
        // An ACTION_HEADSET_PLUG broadcast with state 0 means the headset was unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertFalse(VideoPlayerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void offersToResumeWhereTheLastViewingStopped() {
        VideoPlayerActivity activity = open(2);
        // 3000 ms into second.mp4, which runs 7000 ms.
        VideoPlayerActivity.mediaPlayer.seekTo(3000);
        idle();
        // Leaving with back finishes the activity; reopening the same index then offers to resume.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        VideoPlayerActivity again = open(2);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        assertEquals(again.getString(R.string.resume_message), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int at = VideoPlayerActivity.mediaPlayer.getCurrentPosition();
        // Allows up to 500 ms of play between the seek and this reading.
        assertTrue("resumed at " + at, at >= 3000 && at < 3500);
        assertTrue(VideoPlayerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void equalizerBandChangeIsStoredAndPresetsAreSavedReplacedRenamedAndDeleted() {
        VideoPlayerActivity activity = openEffects();
        // A band bar's progress is the level minus minBandLevel, so 200 - min selects 200 mB; were
        // the minimum -1500, the progress would be 1700.
        int min = activity.minBandLevel;
        activity.bandBar2.setProgress(200 - min);  // band 2 to 200 mB
        // Band 2 is stored under the key suffix 1, the bands being counted from 0.
        assertEquals(200, SettingsStore.getInstance(app).getInt(SettingsStore.KEY_BAND_LEVEL + 1, -1));
        // A band changed by hand shows the "user" preset name.
        assertEquals(app.getString(R.string.user), activity.presetNameText.getText().toString());

        saveAs(activity, "Mine");
        assertEquals(200, find("Mine").getBand2());
        assertEquals("Mine", activity.presetNameText.getText().toString());

        // the same name again: "UNIQUE" clash, the user replaces the stored preset
        activity.bandBar2.setProgress(400 - min);
        // Saving again under "Mine" with band 2 at 400 meets the stored name and asks before
        // replacing.
        saveAs(activity, "Mine");
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.isHavePreset), shadowOf(replace).getMessage().toString());
        replace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(400, find("Mine").getBand2());

        // BUTTON_POSITIVE in the edit dialog renames the preset and keeps its bands.
        editPreset(activity, "Mine", "Ours", DialogInterface.BUTTON_POSITIVE);
        assertEquals(400, find("Ours").getBand2());
        assertEquals("Ours", activity.presetNameText.getText().toString());
        // BUTTON_NEUTRAL deletes the preset; the shown name then falls back to "user".
        editPreset(activity, "Ours", "", DialogInterface.BUTTON_NEUTRAL);
        assertEquals(null, find("Ours"));
        assertEquals(app.getString(R.string.user), activity.presetNameText.getText().toString());
    }

    @Test
    public void effectsSavedOnLeaveTheVideoOpenToTaps() {
        SettingsStore.getInstance(app).putBoolean(SettingsStore.KEY_EFFECTS_ON, true);
        open(1);
        // the panel is built to apply the effects, then hidden with its touch-swallowing container
        assertEquals(View.GONE, VideoPlayerActivity.effectContainer.getVisibility());
    }

    @Test
    public void bassArcTurnsWithTheFingerAroundItsCentre() {
        ArcProgressBar arc = openEffects().arcBassBar;  // at 500: half way round
        // 0 is an UNSPECIFIED MeasureSpec for both sides, so the arc takes its own preferred size.
        arc.measure(0, 0);
        // c is the centre on both axes; r at 0.8 of the half width keeps the touches inside the
        // arc's circle.
        float c = arc.getMeasuredWidth() / 2f, r = c * 0.8f;
        long t = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c + r, c, 0));  // right of the centre
        arc.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c, c + r, 0));  // a quarter turn on
        // The quarter turn moves the value from 500 to 750.
        assertEquals(750, arc.getValue());
    }

    @Test
    public void balanceBarSetsTheLeftAndRightGainAndTheChosenReverbSounds() {
        VideoPlayerActivity activity = openEffects();
        // At progress 20 the left gain stays at 1.0 and the right drops to 0.4, read back from the
        // media player's shadow and stored under KEY_PAN.
        activity.panSeekBar.setProgress(20);
        assertEquals(1.0f, shadowOf(VideoPlayerActivity.mediaPlayer).getLeftVolume(), 0.001f);
        assertEquals(0.4f, shadowOf(VideoPlayerActivity.mediaPlayer).getRightVolume(), 0.001f);
        assertEquals(20, SettingsStore.getInstance(app).getInt(SettingsStore.KEY_PAN, -1));

        activity.reverbNameText.performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);  // Large Hall
        idle();
        // The chosen reverb is set as the preset and enabled.
        assertEquals(PresetReverb.PRESET_LARGEHALL, activity.presetReverb.getPreset());
        assertTrue(activity.presetReverb.getEnabled());
    }

    @Test
    public void scaleModeSizesTheSurfaceFromTheFilesFrameSize() throws Exception {
        // A 1280 by 720 frame, a 16:9 shape.
        File wide = mp4(new File(first.getParentFile(), "wide.mp4"), 5000, 1280, 720);
        DecoderStandIn.register(app, wide);
        MyApplication.videoList.add(item(wide));
        // Index 3, the entry appended after the AD row and the two setUp videos.
        VideoPlayerActivity activity = open(3);
        activity.findViewById(R.id.bottom_fullscreen).performClick();  // "Crop"
        ViewGroup.LayoutParams surface = activity.videoSurface.getLayoutParams();
        assertTrue(surface.height > 0);
        // The surface keeps the 1280:720 shape; the tolerance of 1 allows for integer rounding of
        // the width.
        assertEquals(surface.height * 1280 / 720, surface.width, 1);
    }

    @Test
    @Config(qualifiers = "w900dp-h400dp-land")
    public void fitScreenKeepsTheVideosShapeOnAWideScreen() throws Exception {
        // A 640 by 360 frame on a 900dp by 400dp landscape screen.
        File small = mp4(new File(first.getParentFile(), "small.mp4"), 5000, 640, 360);
        DecoderStandIn.register(app, small);
        MyApplication.videoList.add(item(small));
        VideoPlayerActivity activity = open(3);
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.bottom_fullscreen).performClick();  // Crop, Stretch, 100%, Fit Screen
        }
        ViewGroup.LayoutParams surface = activity.videoSurface.getLayoutParams();
        // At the default density the 400dp screen height is 400 pixels; the screen's 900:400 is
        // wider than 640:360, so the height is the limit.
        assertEquals(400, surface.height);
        // 400 * 640 / 360 is 711 after integer division, well inside the 900 pixel width.
        assertEquals(400 * 640 / 360, surface.width, 1);
    }

    // --- helpers: what the user does, step by step ---

    private VideoPlayerActivity open(int index) {
        // The extra is the int position in MyApplication.videoList.
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("SELECTED_VIDO_PATH", index);
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        opened.add(c);
        VideoPlayerActivity activity = c.get();
        // the window system creates the video surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.videoSurface).getFakeSurfaceHolder();
        // The callbacks are copied first so a callback that adds or removes callbacks while
        // running does not upset the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        idle();
        return activity;
    }

    // Opens index 1, shows the equalizer panel, then turns the effects on; the band bar being
    // enabled shows the panel now responds.
    private VideoPlayerActivity openEffects() {
        VideoPlayerActivity activity = open(1);
        activity.findViewById(R.id.ib_equilizer).performClick();
        idle();
        activity.effectButton.performClick();  // effects on
        idle();
        assertTrue(activity.bandBar2.isEnabled());
        assertEquals(50, activity.bassSeekBar.getProgress());  // the stored 500 shown as 50%
        assertEquals(500, SettingsStore.getInstance(app).getInt(SettingsStore.KEY_BASS_STRENGTH, -1));
        return activity;
    }

    // Opens the preset popup from the name text, presses the save button, types the name into the
    // dialog's EditText and confirms.
    private void saveAs(VideoPlayerActivity activity, String name) {
        activity.presetNameText.performClick();
        idle();
        assertTrue(activity.presetPopup.isShowing());
        activity.saveUserButton.performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(name);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void editPreset(VideoPlayerActivity activity, String name, String newName, int button) {
        activity.presetNameText.performClick();
        idle();
        // Holds the last row whose name matches, or -1 when none does.
        int row = -1;
        for (int i = 0; i < activity.presets.size(); i++) {
            if (activity.presets.get(i).getName().equals(name)) row = i;
        }
        // The long-click listener is called directly with a null view and the row as both position
        // and id.
        activity.presetList.getOnItemLongClickListener().onItemLongClick(activity.presetList, null, row, row);
        idle();
        // The long press closes the popup before the edit dialog shows.
        assertFalse(activity.presetPopup.isShowing());
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText(newName);
        edit.getButton(button).performClick();
        idle();
    }

    // Reads every stored preset from a new PresetStore; null when no preset has that name.
    private Preset find(String name) {
        for (Preset p : new PresetStore(app).getAll()) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }

    private static String title(VideoPlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Path, title and name all come from the file, as the player shows the title.
    private static VideoItem item(File f) {
        VideoItem v = new VideoItem(f.getAbsolutePath());
        v.setTitle(f.getName());
        v.setName(f.getName());
        return v;
    }

    // Writes a file without a frame size: width and height stay 0.
    private static File mp4(File f, int durationMs) throws Exception {
        return mp4(f, durationMs, 0, 0);
    }

    /**
     * A tiny ISO media file: ftyp, then moov with an mvhd giving the duration (timescale 1000) and
     * a trak whose tkhd gives the frame size.
     */
    private static File mp4(File f, int durationMs, int width, int height) throws Exception {
        f.getParentFile().mkdirs();
        // 232 bytes: a 16-byte ftyp, the 8-byte moov header, a 108-byte mvhd, the 8-byte trak
        // header and a 92-byte tkhd.
        ByteBuffer b = ByteBuffer.allocate(16 + 8 + 108 + 8 + 92);
        // The size int, the eight characters and one more int make the 16 bytes of ftyp.
        b.putInt(16).put("ftypisom".getBytes("US-ASCII")).putInt(0x200);
        // moov's size, 216, covers its own header and everything nested in it.
        b.putInt(8 + 108 + 8 + 92).put("moov".getBytes("US-ASCII"));
        // After the header come version and flags, two time fields left 0, the timescale 1000 and
        // the duration in those units.
        b.putInt(108).put("mvhd".getBytes("US-ASCII")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs);
        // Jumps to the end of the 108-byte mvhd; ByteBuffer.allocate zero-fills, so the skipped
        // fields read as 0.
        b.position(16 + 8 + 108);
        b.putInt(8 + 92).put("trak".getBytes("US-ASCII"));
        b.putInt(92).put("tkhd".getBytes("US-ASCII"));
        // 4 + 20 + 52 = 76 skipped bytes after the 8-byte header put the write at offset 84,
        // leaving the last 8 of the 92 bytes for width and height.
        b.position(b.position() + 4 + 20 + 52);  // version, flags; times, id, duration; layer, volume, matrix
        // Shifted 16 bits left to hold the size in tkhd's 16.16 fixed-point form, e.g. 1280
        // becomes 1280 << 16.
        b.putInt(width << 16).putInt(height << 16);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }
}
