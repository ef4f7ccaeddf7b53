/*
 * Builds an overlay of playback controls for a video player activity: it inflates a control
 * layout, puts itself into an anchor view group, and drives a MediaPlayerControl through buttons,
 * a seek bar and touch gestures. onTouchEvent feeds a GestureDetector whose listener calls back
 * into this view through VideoGestureCallback. Vertical scrolls change window brightness or stream
 * volume, and horizontal scrolls seek by a fixed step. A weakly referencing Handler carries two
 * messages: a delayed fade-out that hides the bars, and a progress tick that redraws the seek bar
 * and times while the bars are shown and the video plays. The Builder feeds the constructor, which
 * restores stored brightness and volume from SettingsStore; gestures write new values back there,
 * and a lock state hides the bars and blocks gestures.
 */
package video.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synelia.mxvideohdplayer.videoplayer.activity.VideoPlayerActivity;
import com.veltalio.xvideosave.R;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.Locale;

import util.MediaUtils;

/**
 * The only constructor takes a Builder, so this view cannot be inflated from XML; the suppression
 * silences lint's check for the standard view constructors.
 */
@SuppressLint("ViewConstructor")
public class VideoControllerView extends FrameLayout implements VideoGestureCallback {

    /**
     * Message codes for uiHandler: FADE_OUT hides the bars, UPDATE_PROGRESS redraws progress and
     * may schedule the next tick.
     */
    private static final int FADE_OUT = 1;
    private static final int UPDATE_PROGRESS = 2;

    /**
     * Six seconds without interaction before the bars hide; every showControls call restarts this
     * countdown.
     */
    private static final int FADE_TIMEOUT_MS = 6000;

    /**
     * Fixed jump in milliseconds for each horizontal scroll event and each fastForward call.
     */
    private static final int SEEK_STEP_MS = 800;

    /**
     * Holds the controller only weakly, so queued delayed messages do not keep a discarded view
     * alive; messages that arrive after it is collected, or while it has no player, are dropped.
     */
    private static class ControllerHandler extends Handler {

        private final WeakReference<VideoControllerView> controllerRef;

        ControllerHandler(VideoControllerView controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView controller = controllerRef.get();
            if (controller == null || controller.getPlayer() == null) {
                return;
            }
            if (msg.what == FADE_OUT) {
                controller.hideControls();
            } else if (msg.what == UPDATE_PROGRESS) {
                // Redraws the seek bar and time labels and returns the current position, which is
                // then used to align the next tick.
                int pos = controller.getSyncedPosition();
                // The tick chain stops while the seek bar is being dragged, when the bars are
                // hidden or when playback is paused; showControls and onStopTrackingTouch start it
                // again.
                if (!controller.isSeeking() && controller.isControlsVisible() && controller.getPlayer().isPlaying()) {
                    msg = obtainMessage(UPDATE_PROGRESS);
                    // Aligns ticks to whole seconds: at position 12,340 ms the next tick comes 660
                    // ms later, near 13,000 ms, so the seconds label changes on time.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }

            }

        }
    }


    /**
     * Everything the controller asks of the playback side; one implementation comes from the
     * Builder and receives playback, seek, rotation, scale and release calls.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        boolean isPlaying();

        boolean isCompleted();

        void seekTo(int pos);

        /**
         * Treated as 0–100 and multiplied by 10 in updateProgress to fit the seek bar's 0–1000
         * range.
         */
        int getBufferPercentage();

        void release();

        void toggleRotation();

        /**
         * Receives one of the strings in scaleLabels.
         */
        void setScaleMode(String scaleMode);
    }

    private MediaPlayerControl player;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private ViewGroup anchorView;
    private View controllerView;
    private View bottomLayout;
    private View topLayout;
    private RelativeLayout centerLayout;
    private ProgressBar volumeBrightnessProgress;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView volumeBrightnessText;
    private TextView titleView;
    private TextView totalTimeView;
    private TextView infoView;
    public AudioManager audioManager;
    /**
     * True from showControls bringing the bars up until hideControls; the progress tick only
     * reschedules itself while this holds.
     */
    private boolean controlsVisible;
    /**
     * True while a finger is on the seek bar; updateProgress then leaves the bar alone so it does
     * not jump under the finger.
     */
    private boolean seeking;
    private boolean seekPending = false;
    /**
     * Set when a single tap closes the effects layer, so the next equalizer click makes that layer
     * visible again.
     */
    public boolean pendingRestore = false;
    /**
     * While true, taps only flash the lock icon, scroll gestures are ignored and showControls does
     * not bring the bars back.
     */
    public boolean locked = false;
    /**
     * Records that a focus loss, not the user, paused playback, so regaining focus resumes only
     * that pause.
     */
    private boolean pausedByFocus;
    public boolean audioFocusLost;
    /**
     * Baselines for the current swipe; -1 means no swipe is in progress. The first scroll event
     * captures the live value and ACTION_UP in onTouchEvent resets both, so each swipe adjusts
     * relative to where it began.
     */
    private float startBrightness = -1f;
    private int startVolume = -1;
    private String videoTitle;
    private int maxVolume;
    private GestureDetector gestureDetector;
    public ImageView pauseButton, lockButton, lockedScreenIcon, rotateButton, languageButton, fullscreenButton, equalizerButton, volumeBrightnessIcon, muteButton, previousButton, nextButton;
    public boolean muted = false;
    private SettingsStore settings;
    private final int playIcon;
    /**
     * Level that unmute and toggleMute put back; captured each time the stream is muted.
     */
    public int savedVolume;
    private final boolean volumeGestures;
    private final int lockIconRes, unlockIcon, pauseIcon;
    private final int backIcon;


    /**
     * Carries the fade-out and progress messages; it is given this view at creation so its
     * messages can reach it.
     */
    private final android.os.Handler uiHandler = new ControllerHandler(this);

    /**
     * Kept apart from uiHandler because showInfo clears this handler's whole queue, which must not
     * cancel fade-out or progress messages.
     */
    private final Handler infoHandler = new android.os.Handler();

    /**
     * One listener object, so the focus it holds can be given up again when the controller goes.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = this::onAudioFocusChange;

    private final boolean brightnessGestures;


    private VideoPlayerActivity activity1;


    /**
     * Click listeners are built once as fields and attached to their buttons in initViews.
     */
    private final View.OnClickListener backListener = (View v) -> VideoControllerView.this.onBackClick(v);
    private final View.OnClickListener fullscreenListener = (View v) -> onScaleClick(v);
    private final View.OnClickListener lockListener = (View v) -> onLockClick(v);
    private final View.OnClickListener nextListener = (View v) -> onNextClick(v);
    private final View.OnClickListener pauseListener = (View v) -> onPauseClick(v);
    private final View.OnClickListener previousListener = (View v) -> onPreviousClick(v);
    final View.OnClickListener rotateListener = (View v) -> onRotateClick(v);
    private final View.OnClickListener languageListener = (View v) -> onLanguageClick(v);

    public VideoControllerView(Builder builder) {
        super(builder.getActivity());
        // The Builder's activity must be a VideoPlayerActivity; any other activity makes this cast
        // throw before any view exists.
        activity1 = (VideoPlayerActivity) builder.getActivity();
        audioManager = (AudioManager) activity1.getSystemService(Context.AUDIO_SERVICE);

        // A silent music stream is raised to level 8 so playback starts audible, then the level
        // actually applied is read back.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (savedVolume == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        settings = SettingsStore.getInstance(activity1);
        // Stores the level just read, so the check further down normally compares against this
        // fresh value.
        settings.putInt(SettingsStore.VOLUME, savedVolume);

        this.player = builder.getPlayer();

        this.videoTitle = builder.getVideoTitle();
        this.seekGestures = builder.getSeekGestures();
        this.volumeGestures = builder.getVolumeGestures();
        this.brightnessGestures = true;

        backIcon = R.drawable.icon_back;
        pauseIcon = R.drawable.paush;
        playIcon = R.drawable.video_play;
        unlockIcon = R.drawable.ic_lock_open;
        lockIconRes = R.drawable.ic_lock;
        // Any exception while restoring brightness or volume or building the views is only
        // printed, which can leave the controller without its child views.
        try {
            WindowManager.LayoutParams attr = activity1.getWindow().getAttributes();
            // A stored brightness is applied directly; otherwise the system brightness setting is
            // converted to the window's scale.
            if (settings.getFloat(SettingsStore.BRIGHTNESS, 101f) == 101f) {
                // The system setting is on a 0–255 scale, while the window wants 0–1. 101 serves
                // as the "nothing stored" default because any stored value is at most 1. A missing
                // setting counts as half brightness (128).
                attr.screenBrightness = Settings.System.getInt(activity1.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
            } else {
                attr.screenBrightness = settings.getFloat(SettingsStore.BRIGHTNESS, 101f);
            }
            activity1.getWindow().setAttributes(attr);
            // A stored level of 8, which is also the default when nothing is stored, sets the
            // stream to 8; any other stored level is applied as it is.
            if (settings.getInt(SettingsStore.VOLUME, 8) == 8) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, settings.getInt(SettingsStore.VOLUME, 15), 0);
            }
            // Views must be inflated and wired here before showControls touches them.
            setAnchorView(builder.getAnchorView());
            showControls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final boolean seekGestures;
    /**
     * Index into scaleLabels of the mode the scale button applies next; starting at 1 means the
     * first click applies "Crop".
     */
    private int scaleIndex = 1;
    /**
     * scaleLabels and scaleIcons are read together at the same scaleIndex.
     */
    private final String[] scaleLabels = {"Fit Screen", "Crop", "Stretch", "100%",};
    private final int[] scaleIcons = {
            R.drawable.ic_crop,
            R.drawable.ic_stretch,
            R.drawable.ic_100,
            R.drawable.ic_fit_screen
    };

    private void onMuteClick(View view) {
        toggleMute(0);
    }

    private void onShareClick(View view) {
        activity1.shareVideo();
    }

    private void onLockedScreenClick(View view) {
        toggleLock();
    }

    /**
     * The headphone dialog appears only without a wired headset and with effects off, but the
     * effects panel opens either way.
     */
    private void onEqualizerClick(View view) {
        if (!audioManager.isWiredHeadsetOn() && !VideoPlayerActivity.effectsEnabled) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity1);
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Please use headphone for better performance");
            alertDialog.setPositiveButton("Colse", null);
            alertDialog.show();
        }
        // If a tap closed the effects layer earlier, it is made visible again before the effect
        // layout is shown.
        if (pendingRestore) {
            pendingRestore = false;
            VideoPlayerActivity.effectLayerVisible = true;
            VideoPlayerActivity.effectLayout.setVisibility(View.VISIBLE);
            VideoPlayerActivity.effectContainer.setVisibility(View.VISIBLE);
        }
        hideControls();
        activity1.showEffectLayout();
    }

    private void onBackClick(View view) {
        player.release();
    }

    /**
     * Applies the mode at scaleIndex, then advances the index cyclically: index 3 applies "100%"
     * and wraps to 0, so the next click applies "Fit Screen".
     */
    private void onScaleClick(View view) {

        if (scaleIndex < scaleLabels.length) {
            player.setScaleMode(scaleLabels[scaleIndex]);
            fullscreenButton.setImageResource(scaleIcons[scaleIndex]);
            showInfo(scaleLabels[scaleIndex]);
        }
        scaleIndex = (scaleIndex == scaleLabels.length - 1) ? 0 : scaleIndex + 1;
        showControls();
    }

    private void onLockClick(View view) {
        toggleLock();
        showControls();
    }

    private void onNextClick(View view) {
        Log.i("viewNext", "Next");
        activity1.playNextVideo();
        showControls();
    }

    private void onPauseClick(View view) {
        togglePlayPause();
        showControls();
    }

    private void onPreviousClick(View view) {
        activity1.playPreviousVideo();
        showControls();
    }

    private void onRotateClick(View view) {
        rotateScreen();
        showControls();
    }

    private void onLanguageClick(View view) {
        activity1.showAudioTrackDialog();
    }

    private void hideUnlockIcon() {

        lockedScreenIcon.setVisibility(View.INVISIBLE);
    }

    private void hideLockIcon() {

        lockedScreenIcon.setVisibility(View.INVISIBLE);
    }


    /**
     * Both transient and permanent loss pause a playing video and mark pausedByFocus; a gain
     * restarts playback only when that flag is set, so a pause made by the user stays paused.
     * Ducking requests are ignored.
     */
    private void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // nothing
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (player.isPlaying()) {
                player.pause();
                pausedByFocus = true;

            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (pausedByFocus) {
                pausedByFocus = false;
                if (!player.isPlaying()) player.start();

            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player.isPlaying()) {
                player.pause();
                pausedByFocus = true;
            }
        }


    }

    private void hideInfo() {
        infoView.setVisibility(GONE);
    }

    /**
     * Fades the info text to transparent over 200 ms and then removes it from layout; showInfo
     * resets alpha to 1 so the next message shows fully.
     */
    private void fadeOutInfo() {
        ViewAnimator
                .animate(infoView)
                .prepare()
                .alpha(0f)
                .duration(200L)
                .withEndAction(this::hideInfo);
    }

    /**
     * Discards any previous children and inflates a fresh layout, so a second call rebuilds every
     * view reference and the gesture detector. Adding this view to the anchor happens later, in
     * showControls.
     */
    private void setAnchorView(ViewGroup view) {
        anchorView = view;
        LayoutParams frameParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        removeAllViews();
        View v = inflateControllerView();
        addView(v, frameParams);
        initGestures();
    }

    /**
     * These small accessors serve the Handler and the seek bar listener.
     */
    private boolean isSeeking() {
        return seeking;
    }

    private Handler getUiHandler() {
        return uiHandler;
    }

    private MediaPlayerControl getPlayer() {
        return player;
    }

    private String getFormattedTime(int timeMs) {
        return formatTime(timeMs);
    }

    private TextView getCurrentTimeView() {
        return currentTimeView;
    }

    /**
     * Builds the "current / total" text shown during gesture seeks, using MediaUtils rather than
     * formatTime.
     */
    private String formatTimePair(int current, int total) {
        return MediaUtils.formatDuration(current)
                + " / "
                + MediaUtils.formatDuration(total);
    }

    /**
     * After the seek, refreshControls flips the play state: a playing video pauses and a paused
     * one starts.
     */
    public void seekTo(long progress) {
        player.seekTo((int) progress);
        refreshControls();
    }


    /**
     * Only ever shows the button, for more than one audio track; a later call with a smaller count
     * leaves it visible.
     */
    public void showLanguageButtonIfMultiple(int audioDataSize) {
        if (audioDataSize > 1) {
            languageButton.setVisibility(VISIBLE);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Priority order: a locked screen only flashes the lock icon; an open effects layer is closed,
     * marked for restore and settings saved; otherwise the bars toggle.
     */
    @Override
    public void onSingleTap() {
        if (isLocked()) {
            flashLockedScreenIcon();
        } else if (VideoPlayerActivity.effectLayerVisible) {
            VideoPlayerActivity.effectLayout.setVisibility(GONE);
            VideoPlayerActivity.effectContainer.setVisibility(GONE);
            VideoPlayerActivity.effectLayerVisible = false;
            pendingRestore = true;
            activity1.saveSettings();
        } else {
            toggleControlsVisibility();
        }

    }

    /**
     * togglePlayPause runs first, so every call flips the playback state before the bars are shown
     * and the icon updated.
     */
    public void refreshControls() {
        togglePlayPause();
        showControls();
        updatePlayPauseIcon();
    }

    /**
     * Jumps 800 ms ahead, then sets the current time label to the target at once instead of
     * waiting for the next tick.
     */
    public void fastForward() {
        if (player == null) return;
        seekPending = true;
        int target = (int) (player.getCurrentPosition() + (long) SEEK_STEP_MS);
        player.seekTo(target);
        refreshControls();
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(target));
        }
    }


    /**
     * Each tap shows the lock icon and schedules its own hide five seconds later on a new Handler.
     */
    private void flashLockedScreenIcon() {
        lockedScreenIcon.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> hideUnlockIcon(), 5000);
    }


    public boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * scrollAxis 1 adjusts brightness and any other value adjusts volume; nothing happens while
     * locked or while the effects layer is open.
     */
    @Override
    public void onVerticalScroll(float percent, int scrollAxis) {
        if (isLocked()) {
            return;
        }
        if (!VideoPlayerActivity.effectLayerVisible) {
            if (scrollAxis == 1) {
                if (brightnessGestures) {
                    volumeBrightnessIcon.setImageResource(R.drawable.ic_brightness);
                    adjustBrightness(percent);
                }
            } else {
                if (volumeGestures) {
                    volumeBrightnessIcon.setImageResource(R.drawable.un_mute);
                    adjustVolume(percent);
                }
            }
        }
    }

    /**
     * Each scroll event moves 800 ms in its direction; ignored while locked, while the effects
     * layer is open or when seek gestures are turned off.
     */
    @Override
    public void onHorizontalScroll(boolean isRight) {
        if (isLocked()) {
            return;
        }
        if (!VideoPlayerActivity.effectLayerVisible) {
            if (!seekGestures) return;
            if (isRight) {
                seekForward();
            } else {
                seekBackward();
            }
        }
    }

    /**
     * Records the current level in savedVolume before lowering the stream, so unmute can restore
     * it.
     */
    public void mute() {
        muted = true;
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, -100, 0);
        muteButton.setImageResource(R.drawable.mute);
        muteButton.setColorFilter(ContextCompat.getColor(activity1, R.color.white), PorterDuff.Mode.MULTIPLY);

    }

    public void unmute() {
        muted = false;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        muteButton.setImageResource(R.drawable.un_mute);
        muteButton.setColorFilter(ContextCompat.getColor(activity1, R.color.white), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Inflated without a parent, so setAnchorView supplies the layout params when adding it.
     */
    private View inflateControllerView() {
        LayoutInflater inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflater.inflate(R.layout.media_controller, null);
        initViews();
        return controllerView;
    }


    /**
     * Toggles the same two states as mute and unmute, keyed on the muted flag, and fetches the
     * AudioManager again if it is missing.
     */
    public void toggleMute(int unused) {
        Log.i("isMuteMediaPlayer", muted + "");
        if (audioManager == null) {
            audioManager = (AudioManager) activity1.getSystemService(Context.AUDIO_SERVICE);
        }
        if (muted) {
            muted = false;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            muteButton.setImageResource(R.drawable.un_mute);
        } else {
            muted = true;
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, -100, 0);
            muteButton.setImageResource(R.drawable.mute);
        }

        muteButton.setColorFilter(ContextCompat.getColor(activity1, R.color.white), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Returns the seek bar, the icon and the position to the start without pausing the player.
     */
    public void resetPlayback() {
        seekBar.setProgress(0);
        pauseButton.setImageResource(playIcon);
        player.seekTo(0);
    }


    /**
     * The target is passed unchanged, so near the start it can be below zero; the info text then
     * shows "target / duration".
     */
    private void seekBackward() {
        if (player == null) return;
        seekPending = true;
        int target = (int) (player.getCurrentPosition() - (long) SEEK_STEP_MS);
        player.seekTo(target);
        updateProgress();
        showInfo(formatTimePair(target, player.getDuration()));
        if (controlsVisible && !seekPending) {
            showControls();
        }

    }

    private void seekForward() {
        if (player == null) return;
        seekPending = true;
        int target = (int) (player.getCurrentPosition() + (long) SEEK_STEP_MS);
        player.seekTo(target);
        updateProgress();
        showInfo(formatTimePair(target, player.getDuration()));
        if (controlsVisible && !seekPending) {
            showControls();
        }
    }
    /**
     * Audio focus is requested only when volume gestures are enabled, and maxVolume is filled only
     * then; the detector's listener is given this view as its callback target.
     */
    private void initGestures() {
        if (volumeGestures) {
            if (audioManager == null) {
                audioManager = (AudioManager) activity1.getSystemService(Context.AUDIO_SERVICE);
            }
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        }
        gestureDetector = new GestureDetector(activity1, new ScreenUtils(activity1, VideoControllerView.this));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The controller leaves with the player's window: the audio focus it asked for goes too.
        audioManager.abandonAudioFocus(focusListener);
    }
    /**
     * Returns 0 and draws nothing while dragging or without a player. Position maps onto the
     * 0–1000 bar: 30,000 ms of 120,000 ms gives 250. The product uses long because 1000 × pos in
     * int overflows past 2,147,483 ms, about 35.8 minutes.
     */
    private int updateProgress() {
        if (player == null || seeking) {
            return 0;
        }
        int pos = player.getCurrentPosition();
        int duration = player.getDuration();
        if (seekBar != null) {
            // A zero or unknown duration skips the bar update instead of dividing by zero.
            if (duration > 0) {
                long pct = 1000L * pos / duration;
                seekBar.setProgress((int) pct);
            }
            int percent = player.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);

        }
        if (totalTimeView != null) totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(pos));
            // A completed video shows the full duration as its current time.
            if (player.isCompleted()) {
                currentTimeView.setText(formatTime(duration));
            }
        }

        // The title is refreshed on every tick, so setVideoTitle takes effect on the next update.
        titleView.setText(videoTitle);
        Log.i("viewVideoTitle", videoTitle+":::");

        return pos;
    }
    /**
     * Brings the bars back unless locked, and in every case refreshes progress and restarts the
     * six-second fade-out.
     */
    public void showControls() {
        if (!controlsVisible || anchorView == null) {
            if (anchorView != null && !locked) {
                LayoutParams frameParams =
                        new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                // This view is added to the anchor only when the anchor holds exactly two
                // children; with any other count nothing is added.
                if (anchorView.getChildCount() == 2) {
                    anchorView.addView(this, frameParams);
                }

                controlsVisible = true;
                uiHandler.sendEmptyMessage(UPDATE_PROGRESS);
                topLayout.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                Window window = activity1.getWindow();
                window.setNavigationBarColor(getResources().getColor(R.color.colorblack));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        updateProgress();
        if (pauseButton != null) {
            pauseButton.requestFocus();
        }

        // Queued fade-outs are removed before sending, so only this one, six seconds from now,
        // stays pending.
        Message msg = uiHandler.obtainMessage(FADE_OUT);
        uiHandler.removeMessages(FADE_OUT);
        uiHandler.sendMessageDelayed(msg, FADE_TIMEOUT_MS);
        updatePlayPauseIcon();
        uiHandler.sendEmptyMessage(UPDATE_PROGRESS);

    }
    /**
     * Consumes every event so the view keeps receiving the whole gesture stream.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting the finger ends a swipe: baselines reset so the next swipe captures fresh ones,
        // and the volume and brightness panel hides.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startVolume = -1;
            startBrightness = -1f;
            centerLayout.setVisibility(GONE);

        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        return true;
    }
    /**
     * Looks up every child view and attaches listeners; next and previous stay invisible when the
     * activity's video list is empty.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        topLayout = controllerView.findViewById(R.id.layout_top);
        ImageButton backButton = controllerView.findViewById(R.id.top_back);
        backButton.setImageResource(backIcon);
        backButton.requestFocus();
        backButton.setOnClickListener(backListener);
        lockedScreenIcon = controllerView.findViewById(R.id.ivLockedScreen);
        lockedScreenIcon.setOnClickListener(v -> onLockedScreenClick(v));
        titleView = controllerView.findViewById(R.id.top_title);
        centerLayout = controllerView.findViewById(R.id.layout_center);
        centerLayout.setVisibility(GONE);
        volumeBrightnessText = controllerView.findViewById(R.id.tv_volume_brightness);
        volumeBrightnessProgress = controllerView.findViewById(R.id.prg_volume_brightness);
        volumeBrightnessIcon = controllerView.findViewById(R.id.iv_volume_brightness);
        infoView = controllerView.findViewById(R.id.tv_info);
        rotateButton = controllerView.findViewById(R.id.ib_rotation);
        muteButton = controllerView.findViewById(R.id.ibMute);
        bottomLayout = controllerView.findViewById(R.id.layout_bottom);
        pauseButton = controllerView.findViewById(R.id.bottom_pause);
        lockButton = controllerView.findViewById(R.id.bottom_lock);
        nextButton = controllerView.findViewById(R.id.bottom_next);
        previousButton = controllerView.findViewById(R.id.bottom_previous);
        ImageView shareButton = controllerView.findViewById(R.id.ivShare);
        equalizerButton = controllerView.findViewById(R.id.ib_equilizer);
        equalizerButton.setOnClickListener(this::onEqualizerClick);
        nextButton.setVisibility(activity1.videoList.size() == 0 ? INVISIBLE : VISIBLE);
        previousButton.setVisibility(activity1.videoList.size() == 0 ? INVISIBLE : VISIBLE);
        fullscreenButton = controllerView.findViewById(R.id.bottom_fullscreen);
        seekBar = controllerView.findViewById(R.id.bottom_seekbar);
        languageButton = controllerView.findViewById(R.id.top_languageTrack);
        languageButton.setOnClickListener(languageListener);
        ViewConfiguration.get(activity1);
        if (rotateButton != null) {
            rotateButton.setOnClickListener(rotateListener);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(pauseListener);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(previousListener);
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(lockListener);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(fullscreenListener);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // 1000 steps match the scale that updateProgress writes and onProgressChanged reads.
            seekBar.setMax(1000);
        }
        muteButton.setImageResource(R.drawable.un_mute);
        if (muteButton != null) {
            muteButton.setOnClickListener(v -> onMuteClick(v));
        }
        totalTimeView = controllerView.findViewById(R.id.bottom_time);
        currentTimeView = controllerView.findViewById(R.id.bottom_time_current);
        formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder, which formatTime clears before each use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        KeyguardManager keyguardManager = (KeyguardManager) activity1.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.inKeyguardRestrictedInputMode();
        shareButton.setOnClickListener(v -> onShareClick(v));

    }
    /**
     * Shows the text at full opacity, hides the center panel and schedules a fade 500 ms later;
     * repeated calls keep pushing that fade back.
     */
    public void showInfo(String info) {
        infoView.setVisibility(VISIBLE);
        infoView.setAlpha(1f);
        infoView.setText(info);
        centerLayout.setVisibility(GONE);

        Runnable fade = this::fadeOutInfo;
        infoHandler.removeCallbacksAndMessages(null);  // the earlier fades: only they use it
        infoHandler.postDelayed(fade, 500);
    }

    /**
     * Example: 3,725,000 ms is 3,725 s, which gives "1:02:05"; 65,000 ms gives "01:05", since
     * hours appear only when above zero.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
    private int getSyncedPosition() {
        return updateProgress();
    }

    /**
     * Visible bars get a fade-out in 100 ms, replacing any pending one, rather than hiding at
     * once.
     */
    public void toggleControlsVisibility() {
        if (isControlsVisible()) {
            Message msg = uiHandler.obtainMessage(FADE_OUT);
            uiHandler.removeMessages(FADE_OUT);
            uiHandler.sendMessageDelayed(msg, 100);
        } else {
            showControls();
        }
    }

    /**
     * Does nothing until the views and player exist; unlocking also brings the bars back, while
     * locking only hides them.
     */
    public void toggleLock() {
        if (controllerView == null || fullscreenButton == null || player == null) {
            return;
        }
        if (locked) {
            locked = false;
            setLockedUi(false);
            showControls();
            return;
        }
        locked = true;
        setLockedUi(true);
    }
    /**
     * Locking hides every bar item and shows the lock icon for five seconds; unlocking restores
     * them, with next and previous again following the video list.
     */
    private void setLockedUi(boolean isLocked) {
        if (isLocked) {
            lockButton.setImageResource(lockIconRes);
            pauseButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.INVISIBLE);
            totalTimeView.setVisibility(View.INVISIBLE);
            rotateButton.setVisibility(View.INVISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            lockedScreenIcon.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> hideLockIcon(), 5000);
        } else {
            lockButton.setImageResource(unlockIcon);
            pauseButton.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(activity1.videoList.size() == 0 ? INVISIBLE : VISIBLE);
            previousButton.setVisibility(activity1.videoList.size() == 0 ? INVISIBLE : VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            lockedScreenIcon.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Also enables or disables the pause button and seek bar, which do not follow the parent's
     * enabled state on their own.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    private void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updatePlayPauseIcon();
        }
    }

    private void rotateScreen() {
        if (player != null) {
            player.toggleRotation();
        }
    }
    /**
     * Does nothing before an anchor is set; otherwise stops the progress tick and switches the
     * window to sticky immersive fullscreen.
     */
    public void hideControls() {
        if (anchorView != null) {

            topLayout.setVisibility(INVISIBLE);
            bottomLayout.setVisibility(INVISIBLE);
            uiHandler.removeMessages(UPDATE_PROGRESS);
            controlsVisible = false;
            activity1.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | SYSTEM_UI_FLAG_FULLSCREEN);

        }
    }
    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void updatePlayPauseIcon() {
        if (controllerView != null && pauseButton != null && player != null) {
            pauseButton.setImageResource(player.isPlaying() ? pauseIcon : playIcon);
        }

    }

    /**
     * The swipe baseline is read from the window once per swipe and raised to at least 0.01, which
     * also covers the window's -1 "no override" value. Example: baseline 0.4 and percent 0.25 give
     * 0.65, shown as 65%. The clamped value is stored and read back by the constructor.
     */
    public void adjustBrightness(float percent) {

        infoView.setVisibility(View.GONE);
        if (startBrightness == -1f) {
            startBrightness = activity1.getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.01f) {
                startBrightness = 0.01f;
            }
        }
        centerLayout.setVisibility(VISIBLE);
        WindowManager.LayoutParams attr = activity1.getWindow().getAttributes();
        attr.screenBrightness = startBrightness + percent;
        if (attr.screenBrightness >= 1.0f) {
            attr.screenBrightness = 1.0f;
        } else if (attr.screenBrightness <= 0.01f) {
            attr.screenBrightness = 0.01f;
        }
        activity1.getWindow().setAttributes(attr);
        volumeBrightnessProgress.setProgress((int) (100.0f * attr.screenBrightness));
        volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeBrightnessProgress.getProgress()));
        settings.putFloat(SettingsStore.BRIGHTNESS, attr.screenBrightness);
    }

    /**
     * From onVerticalScroll this runs only when volume gestures are on, which is when initGestures
     * fills maxVolume. Example: maxVolume 15, start 5, percent 0.2 gives 3 + 5 = 8 and a progress
     * of 800 / 15 = 53. The cast truncates toward zero: -1.5 becomes -1.
     */
    public void adjustVolume(float percent) {
        muted = false;
        int volume;
        infoView.setVisibility(View.GONE);
        centerLayout.setVisibility(VISIBLE);
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }
        volume = (int) (percent * maxVolume) + startVolume;

        if (volume < 0) {
            volumeBrightnessIcon.setImageResource(R.drawable.mute);
            muteButton.setImageResource(R.drawable.un_mute);
        } else {
            volumeBrightnessIcon.setImageResource(R.drawable.un_mute);
            muteButton.setImageResource(R.drawable.mute);
        }

        activity1.volumeLevel = volume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        settings.putInt(SettingsStore.VOLUME, activity1.volumeLevel);
        volumeBrightnessProgress.setProgress(volume * 100 / maxVolume);

        volumeBrightnessText.setText(MessageFormat.format("{0}%", volumeBrightnessProgress.getProgress()));

        // The mute button icon finally follows the displayed percentage, replacing the choice made
        // above; volumeBrightnessIcon keeps its earlier choice.
        if (volumeBrightnessText.getText().toString().equals("0%")) {
            muteButton.setImageResource(R.drawable.mute);
        } else {
            muteButton.setImageResource(R.drawable.un_mute);
        }
        settings.putInt(SettingsStore.VOLUME_PERCENT, volume * 100 / maxVolume);

        settings.putInt(SettingsStore.VOLUME_LEVEL, activity1.volumeLevel);


        // ProgressBar clamps progress to its maximum, so any computed level at or above 100
        // percent lands here and the stream is set to its real maximum.
        if (volumeBrightnessProgress.getProgress() >= volumeBrightnessProgress.getMax()) {

            activity1.volumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity1.volumeLevel, 0);
            muteButton.setImageResource(R.drawable.un_mute);
        }

    }

    /**
     * Reacts only to user drags: progress 250 on a 120,000 ms video seeks to 30,000 ms, using long
     * arithmetic to avoid overflow. At position 0 the time label is left as it was.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (player != null && fromUser) {
                long newPosition = (long) progress * getPlayer().getDuration() / 1000L;
                getPlayer().seekTo((int) newPosition);
                int position = (int) newPosition;
                if (position != 0) {
                    String currentTimeString = getFormattedTime(position);
                    getCurrentTimeView().setText(currentTimeString);
                }
            }
        }

        // Showing the bars restarts the fade countdown; setting seeking and removing the tick keep
        // updateProgress from moving the bar under the finger.
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            showControls();
            seeking = true;
            getUiHandler().removeMessages(UPDATE_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The flag must be cleared before getSyncedPosition, which draws nothing while seeking
            // is true.
            seeking = false;
            getSyncedPosition();
            updatePlayPauseIcon();
            showControls();
            getUiHandler().sendEmptyMessage(UPDATE_PROGRESS);
        }
    };

    /**
     * Collects the activity, player, title and gesture flags that the view's constructor reads;
     * build supplies the anchor and creates the view.
     */
    public static class Builder {
        private ViewGroup anchorView;
        private final boolean brightnessGestures;
        private boolean volumeGestures;
        private boolean seekGestures;
        private final int backIcon;
        private final int unlockIcon;
        private final int pauseIcon;
        private final int playIcon;
        private final int lockIcon;
        private String videoTitle;
        private Activity activity;
        private final MediaPlayerControl player;

        /**
         * Defaults enable volume and seek gestures; the activity and player are required up front.
         */
        public Builder(Activity activity, MediaPlayerControl player) {
            brightnessGestures = true;
            volumeGestures = true;
            seekGestures = true;
            backIcon = R.drawable.icon_back;
            unlockIcon = R.drawable.ic_lock_open;
            pauseIcon = R.drawable.paush;
            playIcon = R.drawable.video_play;
            lockIcon = R.drawable.ic_lock;
            videoTitle = "";
            this.activity = activity;
            this.player = player;
        }

        public boolean getSeekGestures() {
            return seekGestures;
        }

        public boolean getVolumeGestures() {
            return volumeGestures;
        }

        public ViewGroup getAnchorView() {
            return anchorView;
        }

        public Activity getActivity() {
            return activity;
        }

        public MediaPlayerControl getPlayer() {
            return player;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        /**
         * The view attaches itself and shows its controls during construction, so the anchor must
         * be ready when this is called.
         */
        public VideoControllerView build(ViewGroup anchorView) {
            this.anchorView = anchorView;
            return new VideoControllerView(this);
        }

        public Builder setVolumeGestures(boolean volumeGestures) {
            this.volumeGestures = volumeGestures;
            return this;
        }

        public Builder setSeekGestures(boolean seekGestures) {
            this.seekGestures = seekGestures;
            return this;
        }

        // The surface view is ignored.
        public Builder setSurfaceView(SurfaceView surfaceView) {
            return this;
        }

        public Builder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }
    }
}
