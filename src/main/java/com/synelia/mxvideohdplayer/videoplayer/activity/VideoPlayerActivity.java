/*
 * Plays videos from the shared list in MyApplication using one static MediaPlayer drawn on a
 * SurfaceView and driven by a VideoControllerView. It adds an audio-effects panel with a five-band
 * equalizer, bass boost, virtualizer, preset reverb, stream volume and a left/right pan. Control
 * flows from onCreate, which binds views and picks the list row, to surfaceCreated, which calls
 * startPlayback. It then reaches onPrepared, which sets the orientation, starts playing, offers a
 * resume point and rebuilds effects on the new audio session, and onCompletion then steps to the
 * next row. Effect values live in fields that saveSettings mirrors to SettingsStore and that
 * initEqualizer restores once, while named band sets are kept in PresetStore. The player, the
 * panel views, effectLayerVisible, effectsEnabled and currentPresetName are static, so they are
 * shared beyond one activity instance.
 */
package com.synelia.mxvideohdplayer.videoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoPlayerSurfaceView;
import com.synelia.mxvideohdplayer.videoplayer.view.ArcProgressBar;
import com.synelia.mxvideohdplayer.videoplayer.view.MySeekBar;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adstatus.AdsStatusHelper;

import preset.Preset;
import preset.PresetAdapter;
import preset.PresetStore;

import model.VideoItem;

import video.controls.AudioTrack;
import video.controls.ScreenUtils;
import video.controls.SettingsStore;
import video.controls.VideoControllerView;

/**
 * Handles the surface, prepare, size-change and completion callbacks itself, and serves as the
 * MediaPlayerControl the controller calls for start, pause, seek, duration and position.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    /**
     * Path of the list row being played. readIntentExtras and the playlist steps set it, loadVideo
     * turns it into videoUri, and saveSettings keys the resume position by it; rows without a file
     * leave it null.
     */
    public String videoPath;
    /*------Scale*/
    public static String videoName;
    /**
     * Title handed to the controller, copied from the static videoName whenever a row is chosen.
     */
    public String videoTitle;
    public VideoPlayerSurfaceView videoSurface;
    public VideoControllerView playerController;
    public View loadingView;
    public View videoContainer;
    /**
     * Pixel size of the decoded video, read in onPrepared. While both are 0,
     * onConfigurationChanged and onVideoSizeChanged leave the surface alone.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Stream volume in AudioManager steps for STREAM_MUSIC, not a percentage; initEqualizer and
     * showEffectLayout reload it from settings.
     */
    public int volumeLevel = 15;
    /**
     * Pan position on a 0..100 scale, with 50 centred; setVolumeAndPan turns it into left and
     * right player gains.
     */
    public int panProgress = 50;
    /**
     * Scaling mode passed to applyVideoSize. setScaleMode changes it, and onConfigurationChanged
     * reuses it after a rotation.
     */
    public String aspectMode = "Fit Screen";
    /*-----------effects*/
    public static MediaPlayer mediaPlayer;
    /**
     * True while the effects panel is on screen; while it is set, the back key closes the panel
     * instead of ending playback.
     */
    public static boolean effectLayerVisible = false;
    /**
     * Static on/off state flipped by the panel's effect button and read by onPrepared. effectsOn
     * is the instance value that setEffectsEnabled and saveSettings use, and the button keeps the
     * two in step.
     */
    public static boolean effectsEnabled = false;
    /**
     * Session that the Equalizer, BassBoost, Virtualizer and PresetReverb attach to. Each new
     * MediaPlayer brings a new session, so startPlayback and initEqualizer read it again.
     */
    public int audioSessionId = 0;  // ID of audio session
    /**
     * Rebuilt by showAudioTrackDialog: position i in the dialog maps to the player track index
     * stored in element i.
     */
    public final ArrayList<AudioTrack> audioTracks = new ArrayList<>();
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Set by onCompletion and cleared by onPrepared and start(); the controller reads it through
     * isCompleted().
     */
    public boolean playbackComplete;
    /**
     * Raised by onPresetSelected while it moves the band bars, so their listener applies the
     * levels without relabelling the preset as user.
     */
    public boolean suppressBandListener = false;
    /**
     * Lets initEqualizer read the band range and stored effect values only on its first successful
     * run.
     */
    public boolean equalizerReady = false;
    public PresetStore presetStore;
    /**
     * Index of the current row in videoList; it wraps at both ends in playNextVideo and
     * playPreviousVideo.
     */
    public int videoIndex;
    /**
     * Step counter kept beside videoIndex. When it runs out of range, the playlist methods reset
     * it to -1 or to the list size and call themselves again to wrap.
     */
    public int playlistIndex;
    public SettingsStore settings;
    /**
     * The panel and its container are static. effectLayout is replaced on each showEffectLayout
     * call, while effectContainer is bound once in bindViews.
     */
    @SuppressLint("StaticFieldLeak")
    public static LinearLayout effectLayout = null, effectContainer = null;
    /**
     * Name of the preset shown on the panel; moving a band by hand sets it to the user string.
     */
    public static String currentPresetName = "";
    public ImageView effectButton = null;
    /**
     * Set from the video's shape in onPrepared and flipped by toggleRotation; showEffectLayout
     * picks the layout and the margins from it.
     */
    public boolean isLandscape = false;
    public Uri videoUri;
    /**
     * Whether effects are applied. It is saved as KEY_EFFECTS_ON and, on initEqualizer's first
     * run, read back from it.
     */
    public boolean effectsOn = false;
    public int startIndex = 0;
    /**
     * Bass and virtualizer strengths are in effect units, which the panel bars show divided by 10
     * as a percent, so 500 shows as 50%. reverbPreset holds a PresetReverb constant.
     */
    public short bassStrength;
    public short virtuStrength;
    public short reverbPreset;
    /**
     * Band level range read from the equalizer in initEqualizer. A maxBandLevel of 0 means it has
     * not been read yet, which showEffectLayout checks.
     */
    public short minBandLevel;
    public short maxBandLevel;
    /**
     * Five stored band levels, allocated in readIntentExtras; setBandLevel keeps each within
     * minBandLevel..maxBandLevel.
     */
    public int[] bandLevels;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public Equalizer equalizer;
    public PresetReverb presetReverb;
    public TextView presetNameText ;
    public TextView reverbNameText ;
    public ArcProgressBar arcBassBar;
    public SeekBar bassSeekBar;
    public ArcProgressBar arc3dBar;
    public SeekBar virtuSeekBar;
    public ListView presetList;
    public TextView bassValueText ;
    public TextView bassPercentText ;
    public TextView threeDValueText ;
    public TextView virtuValueText ;
    /**
     * Band bars count from minBandLevel: progress is level minus minBandLevel, and max is
     * maxBandLevel minus minBandLevel.
     */
    public MySeekBar bandBar1 ;
    public MySeekBar bandBar2 ;
    public MySeekBar bandBar3 ;
    public MySeekBar bandBar4 ;
    public MySeekBar bandBar5 ;
    /**
     * Runs from 0 to maxVolume once showEffectLayout sets its max.
     */
    public MySeekBar volumeBar;
    /**
     * STREAM_MUSIC maximum read in showEffectLayout; it is 0 until then.
     */
    public int maxVolume;
    /**
     * Shown in the preset popup only while presetModified is true.
     */
    public TextView saveUserButton;
    /**
     * Reloaded from presetStore whenever the popup is built; positions in the popup list index
     * into it.
     */
    public List<Preset> presets;
    public PopupWindow presetPopup;
    public SeekBar panSeekBar;
    /**
     * True once the bands differ from a named preset, either because a band was moved by hand or
     * because the current preset was deleted. Choosing, saving or renaming a preset clears it.
     */
    public boolean presetModified;
    /**
     * Kept so onAudioTrackChosen can dismiss the dialog after a pick.
     */
    public AlertDialog trackDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // An empty VM policy replaces the default one, so no VM-level StrictMode checks are active
        // for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide default title layout
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        settings = SettingsStore.getInstance(this);
        // Views are bound before readIntentExtras and setupListeners, which use videoSurface and
        // the containers.
        bindViews();
        // presetStore and presets are ready before any panel is shown, since showEffectLayout
        // compares bandLevels with every stored preset.
        presetStore = new PresetStore(this);
        presets = presetStore.getAll();
        // Picks the list row to play and allocates bandLevels; playback itself starts later, from
        // surfaceCreated.
        readIntentExtras();
        setupListeners();
        // Created here because onResume, which follows onCreate, registers it.
        headsetReceiver = new MusicIntentReceiver();
    }

    /**
     * Binds the views that belong to the activity layout; the panel's own views are bound each
     * time showEffectLayout inflates it.
     */
    public final void bindViews() {
        effectContainer = findViewById(R.id.sound_effect_layout);
        videoSurface = findViewById(R.id.videoSurface);
        videoContainer = findViewById(R.id.video_container);
        loadingView = findViewById(R.id.loading);
    }

    /**
     * Adding the surface callback is what starts playback, because surfaceCreated calls
     * startPlayback when no player exists.
     */
    public final void setupListeners() {
        videoSurface.getHolder().addCallback(this);
        videoContainer.setOnClickListener(this::toggleControls);
    }

    // Method to be referenced in the lambda
    private void toggleControls(View v) {
        // When unlocked, a tap shows or hides the controls. When locked, it only shows the lock
        // icon and hides it again 5000 ms later.
        if (!playerController.isLocked()) {
            playerController.toggleControlsVisibility();
        } else {
            playerController.lockedScreenIcon.setVisibility(View.VISIBLE);
            new Handler().postDelayed(this::hideLockedScreenIcon, 5000);
        }
    }

    /**
     * INVISIBLE keeps the icon's space in the layout. GONE, used by removeLockedScreenIcon after
     * onPrepared, frees that space as well.
     */
    private void hideLockedScreenIcon() {
        playerController.lockedScreenIcon.setVisibility(View.INVISIBLE);
    }

    private void removeLockedScreenIcon() {
        playerController.lockedScreenIcon.setVisibility(View.GONE);
    }

    /**
     * bandLevels must exist before initEqualizer or setBandLevel run, so it is allocated first.
     */
    public final void readIntentExtras() {
        bandLevels = new int[5];
            try {
                // The extra carries a list index, and 0 is used when it is absent.
                videoIndex = getIntent().getIntExtra("SELECTED_VIDO_PATH", 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        AdsStatusHelper.log("videoSize1001 "+videoIndex+":::"+MyApplication.videoList.size());
            // With a shared list, the chosen row gives the path, name and URI. For example, a list
            // of rows [A, AD, B] opened at 1 skips the row with a null path and plays B at index
            // 2.
            if(MyApplication.videoList != null && !MyApplication.videoList.isEmpty()){
                videoList = MyApplication.videoList;
                AdsStatusHelper.log("videoSize Load INIT "+videoList.size()+"::");
                // "AD" rows of the list have no file: the next row that has one is opened.
                for (int n = 0; n < videoList.size() && (videoIndex >= videoList.size() || videoList.get(videoIndex).getPath() == null); n++) {
                    // An index past the end wraps through the modulo: with size 4 and index 5, the
                    // first step gives 2. The loop stops after at most size steps, so a list with
                    // no playable row ends on a null path.
                    videoIndex = (videoIndex + 1) % videoList.size();
                }
                videoPath = videoList.get(videoIndex).getPath();
                videoName = videoList.get(videoIndex).getName();
                AdsStatusHelper.log("videoSize Load outside INIT"+videoList.get(startIndex).toString()+"::");
                videoTitle = videoName;
                // videoUri stays null for an empty or null path, and shareVideo checks for that.
                if (videoPath != null && !videoPath.equals("")){
                    videoUri = VideoFileUtils.getUri(this, new File(videoPath));
                }
            }else if (videoUri != null) {
                // Without a list, the controller is built here only if videoUri already holds a
                // value, titled with the URI's display name.
                if (playerController == null) {
                    playerController = new VideoControllerView.Builder(this, this)
                            .setVideoTitle(getDisplayName(videoUri))
                            .setSurfaceView(videoSurface)
                            .setVolumeGestures(true)
                            .setSeekGestures(true)
                            .build(findViewById(R.id.videoSurfaceContainer));
                }
            }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refits only once onPrepared has read a size, using the new screen size and the current
        // aspectMode.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            videoSurface.applyVideoSize(ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenHeight(this),videoWidth, videoHeight, this.aspectMode);
        }
    }

    /*------Scale*/
    @Override
    public void setScaleMode(String selectedMode) {
        // Stored first, so a later configuration change applies the same mode.
        aspectMode = selectedMode;
        videoSurface.applyVideoSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),videoWidth, videoHeight, aspectMode);
    }

    /**
     * Asks whether playback should resume from the stored position.
     */
    public void showResumeDialog(final long timeMilli) {
        //------  Custom Check Box
        final CheckBox cb = new CheckBox(this);
        // The box writes KEY_RESUME_BY_DEFAULT as soon as it is toggled, whichever button is
        // pressed afterwards. When that key is true, onPrepared seeks without asking.
        cb.setText(getString(R.string.use_by_default));
        cb.setTextColor(Color.WHITE);
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},  //unchecked
                new int[]{android.R.attr.state_checked}  //checked
        };
        // Both states get the same grey, so the box tint does not change when it is checked.
        int[] colors = new int[]{
                Color.parseColor("#cccccc"),
                Color.parseColor("#cccccc")
        };

        CompoundButtonCompat.setButtonTintList(cb, new ColorStateList(states, colors));
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> onUseByDefaultChanged(buttonView, isChecked));
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutparams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        params.gravity = Gravity.START;
        cb.setLayoutParams(params);
        // Padding is given in pixels, not dp.
        linearLayout.setPadding(55, 10, 10, 10);  // (left,  top,  right, bottom)
        linearLayout.addView(cb);  //dynamicaly add checkbox to linear layout
        //-------
        final AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setView(linearLayout);  //add checkbox to alert dialog
        builder.setMessage(getString(R.string.resume_message));

        // Resume seeks through the controller to the stored millisecond position. Start over and
        // cancel only refresh the controls and leave playback where it is.
        builder.setPositiveButton(getString(R.string.resume), (dialog, which) -> onResumeClicked(timeMilli, dialog, which));
        builder.setNegativeButton(getString(R.string.start_over), (dialog, which) -> onStartOverClicked(dialog, which));
        builder.setOnCancelListener(dialog -> onResumeCancelled(dialog));
        // show() does not block, so the video keeps playing until a choice is made.
        builder.show();
    }

    /**
     * Stores the checkbox value immediately on each toggle.
     */
    private void onUseByDefaultChanged(CompoundButton buttonView, boolean isChecked) {
        settings.putBoolean(SettingsStore.KEY_RESUME_BY_DEFAULT, isChecked);
    }

    private void onResumeClicked(long timeMilli, DialogInterface dialog, int which) {
        playerController.seekTo(timeMilli);
    }

    private void onStartOverClicked(DialogInterface dialog, int which) {
        playerController.refreshControls();
    }

    private void onResumeCancelled(DialogInterface dialog) {
        playerController.refreshControls();
    }

    public void shareVideo() {
        // Needs videoUri, which is set only when the current row has a path.
        if(videoUri != null) {
            // Playback is paused first and the play/pause icon updated, so the video does not keep
            // running behind the chooser.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerController.updatePlayPauseIcon();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            // Grants the receiving app read access to the shared URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The stream URI is built from videoPath with getFileUri, separately from videoUri.
            Uri uri = VideoFileUtils.getFileUri(this, new File(videoPath));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String mssg = getString(R.string.let_me_recommand) + "\n\n";
            // The text part is the recommendation string, a blank line, then the app link string.
            intent.putExtra(Intent.EXTRA_TEXT, mssg + getString(R.string.applink));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        }
    }

    public void showAudioTrackDialog() {
        int initiallySelectedIndex = -1;
        // getSelectedTrack returns an index into getTrackInfo(), or -1 when no audio track is
        // selected.
        int selectedTrackId = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        audioTracks.clear();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playerController.refreshControls();
        }
        int audioIndex = 0;
        MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();
        // For tracks [video, audio, subtitle, audio] with 3 selected, this builds two entries,
        // Track 1 (player index 1) and Track 2 (player index 3), and pre-checks position 1.
        for (int t = 0; t < info.length; t++) {
            if (info[t].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                continue;
            }
            // audioIndex is compared before it is increased, so at this point it is the dialog
            // position of this track.
            if (selectedTrackId == t) {
                initiallySelectedIndex = audioIndex;
            }
            audioIndex++;
            AudioTrack track = new AudioTrack();
            track.setIndex(t);
            track.setName(String.valueOf(t));
            // This second setName replaces the first, so names count from 1 among audio tracks
            // only.
            track.setName("Track " + audioIndex);
            audioTracks.add(track);
        }
        CharSequence[] trackNames = new CharSequence[audioTracks.size()];
        AdsStatusHelper.log("viewAudioTrack "+audioTracks.size());
        for (int t = 0; t < audioTracks.size(); t++) {
            trackNames[t] = audioTracks.get(t).getName();
        }

        // Create dialog
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        alertBuilder.setTitle(getString(R.string.select_audio_track));

        // A checked position of -1 shows the list with nothing checked.
        alertBuilder.setSingleChoiceItems(trackNames, initiallySelectedIndex, (dialog, item) -> onAudioTrackChosen(dialog, item));
        alertBuilder.setOnCancelListener(dialog -> onAudioTrackDialogCancelled(dialog));

        // Kept in trackDialog so the pick handler can dismiss it.
        trackDialog = alertBuilder.create();
        trackDialog.show();
    }

    private void onAudioTrackChosen(DialogInterface dialog, int item) {
        // The dialog position is mapped back through audioTracks to the player's track index.
        mediaPlayer.selectTrack(audioTracks.get(item).getIndex());
        playerController.fastForward();
        // Picking a single-choice item does not close the dialog by itself, so it is dismissed
        // here.
        trackDialog.dismiss();
    }

    private void onAudioTrackDialogCancelled(DialogInterface dialog) {
        // On cancel, the controls are refreshed only when playback is paused.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            playerController.refreshControls();
        }
    }

    public final void loadVideo() {
        // videoPath must be non-null here; both playlist methods skip rows with a null path before
        // calling this.
        videoUri = VideoFileUtils.getUri(this, new File(videoPath));
        AdsStatusHelper.log("viewFilePath "+videoPath);
        playerController.setVideoTitle(videoTitle);
        startPlayback();
    }

    /**
     * Builds a fresh player for videoUri. Any old player is released, the screen is kept on, the
     * controller is built or reset, and the source is prepared synchronously.
     */
    public final void startPlayback() {
        /* Make sure the media player is released before creating a new one.*/
        releasePlayer();

        /* keep the screen on during playback */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The size-change listener is set on each new player, and the prepared listener is set
        // just before prepare() below.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(VideoPlayerActivity.this);

        // The controller is built once and reused across videos; resetPlayback clears its state
        // for the next one.
        if (this.playerController == null) {
            this.playerController = new VideoControllerView.Builder(this, this)
                    .setVideoTitle(videoTitle)
                    .setSurfaceView(videoSurface)
                    .setVolumeGestures(true)
                    .setSeekGestures(true)
                    .build(findViewById(R.id.videoSurfaceContainer));
        } else {
            playerController.resetPlayback();
        }
        // The loading view stays visible until onPrepared hides it.
        loadingView.setVisibility(View.VISIBLE);
        try {
            // prepare() is synchronous, so a bad file or URI throws here; a toast is then shown
            // and the activity finishes.
            mediaPlayer.setDataSource(this, videoUri);
            // Set up a listener to be called when the media player is prepared.
            mediaPlayer.setOnPreparedListener(this);
            // Prepare the MediaPlayer.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.setDisplay(videoSurface.getHolder());
            Toast.makeText(this, "Video can't play!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            // The display and audio session are set after preparation, and the session id is what
            // every audio effect attaches to.
            mediaPlayer.setDisplay(videoSurface.getHolder());
            audioSessionId = mediaPlayer.getAudioSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releasePlayer() {
        // The static mediaPlayer is the only player. reset() then release() frees the native
        // player, and setting the field to null lets surfaceCreated and the null checks elsewhere
        // know there is none.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int millisec) {
        // Seeks are dropped when no player exists.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(millisec);
        }
    }

    /**
     * Stores the level of a band, clamped to the equalizer's range, and applies it.
     *
     * @param band  band number [0,4]
     * @param level requested band level
     */

    public void setBandLevel(int band, int level) {
        // Runs under the activity lock shared with the other effect setters. With a range of
        // -1500..1500, a request of 2000 stores 1500 and -2000 stores -1500. The value is stored
        // even with no equalizer, so setEffectsEnabled(true) can apply it later.
        synchronized (this) {
            if (minBandLevel > level) {
                bandLevels[band] = minBandLevel;
            }else if (maxBandLevel < level){
                bandLevels[band] = maxBandLevel;
            } else {
                bandLevels[band] = level;
            }
            if (equalizer != null) {
                // Equalizer takes short arguments; the clamped level fits because it lies between
                // two short bounds.
                equalizer.setBandLevel((short) band, (short)bandLevels[band]);
            }
        }
    }

    public void saveSettings() {
        // Writes every effect value, the volume, the preset name and the playback position, so
        // later opens restore the same state.
        settings.putBoolean(SettingsStore.KEY_EFFECTS_ON, effectsOn);
        // Band keys are the base key with the band number appended, which is how initEqualizer
        // reads them.
        for (int i = 0; i < 5; i++)
            settings.putInt(SettingsStore.KEY_BAND_LEVEL + i, bandLevels[i]);
        settings.putInt(SettingsStore.KEY_BASS_STRENGTH, bassStrength);
        settings.putInt(SettingsStore.KEY_VIRTUALIZER_STRENGTH, virtuStrength);
        settings.putInt(SettingsStore.KEY_REVERB_PRESET, reverbPreset);
        settings.putInt(SettingsStore.KEY_PAN, panProgress);
        try {
            // If reading the stream volume throws, for example when there is no controller, the
            // last volumeLevel is stored instead.
            settings.putInt(SettingsStore.KEY_STREAM_VOLUME, playerController.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        } catch (Exception e) {
            settings.putInt(SettingsStore.KEY_STREAM_VOLUME, volumeLevel);
        }

        // A blank or missing preset label stores the user string.
        String name = presetNameText != null && presetNameText.getText().toString().trim().length() > 0
                ? presetNameText.getText().toString()  // keep it as-is
                : getString(R.string.user);        // fallback to "user" only if preset view is not available

        settings.putString(SettingsStore.KEY_PRESET_NAME, name);
        // The position of the video playing, offered as a resume point on its next open.
        if (mediaPlayer != null && videoPath != null) {
            // The key includes the path, so each video has its own entry; onPrepared treats 0 and
            // -1 as no resume point.
            settings.putLong(SettingsStore.KEY_POSITION + videoPath, mediaPlayer.getCurrentPosition());
        }
    }

    public String getDisplayName(Uri returnUri) {
        String result = null;
        // Content URIs are asked for their DISPLAY_NAME. Other schemes, or a query that returns no
        // row, fall back to the last path segment, so /movies/clip.mp4 gives clip.mp4.
        if (Objects.equals(returnUri.getScheme(), "content")) {
            // try-with-resources closes the cursor even when getColumnIndexOrThrow throws.
            try (Cursor cursor = getContentResolver().query(returnUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        if (result == null) {
            result = returnUri.getPath();
            // A path with no slash is returned whole.
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        AdsStatusHelper.log("surfaceCreated surfaceCreated" );
        // No player exists on first open or after surfaceDestroyed has released it. Otherwise the
        // kept player only needs the new surface.
        if (mediaPlayer == null) {
            startPlayback();
        }
        // The display is set again in both cases, because surfaceDestroyed detaches it when it
        // keeps the player.
        mediaPlayer.setDisplay(videoSurface.getHolder());
    }

    /**
     * Nothing is done when the surface changes size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Settings, including the position, are saved before the player is paused or released.
        saveSettings();
        // With no controller, as after the back key clears it, the player is released. Otherwise
        // it is paused and detached, so it can continue on a new surface.
        if (playerController == null) {
            releasePlayer();
            AdsStatusHelper.log("surfaceCreated_ surfaceDestroyed" );
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                AdsStatusHelper.log("surfaceCreated_ surfaceDestroyed___NO");
                mediaPlayer.setDisplay(null);
            }
        }
    }

    /**
     * Pauses playback when a call starts ringing and updates the controller's icon and visibility.
     * Other call states go straight to the base class, and exceptions are only logged.
     */
    public PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playerController.updatePlayPauseIcon();
                        playerController.toggleControlsVisibility();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    @Override
    public void onBackPressed() {
        // The first back press closes an open effects panel and marks the controller to restore
        // its state. Only when the panel is closed does back end playback.
        if (effectLayerVisible) {
            effectLayout.setVisibility(View.GONE);
            effectContainer.setVisibility(View.GONE);
            effectLayerVisible = false;
            playerController.pendingRestore = true;
            saveSettings();
        } else {
            // A locked screen ignores back, and so does a null controller.
            if (playerController != null && !playerController.isLocked()) {
                if (videoPath != null && playlistIndex >= 0 && playlistIndex < (videoList.size() - 1)) {
                }
                // The position is saved before the player is stopped and released. The static
                // player and the controller are then cleared before finish().
                saveSettings();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playerController = null;
                finish();
            }
        }
    }

    public static void hideEffectLayout() {
        // Does nothing until the panel has been inflated once.
        if (effectLayout != null) {
            effectLayout.setVisibility(View.GONE);
            // the container swallows touches: hidden with the panel, so taps reach the video
            effectContainer.setVisibility(View.GONE);
            effectLayerVisible = false;
        }
    }

    /**
     * Builds and shows the effects panel. It inflates the panel for the current orientation, loads
     * the band range and volume, fills every control from the effect fields, wires all listeners,
     * matches the bands against stored presets and sets the margins.
     */
    @SuppressLint("SetTextI18n")
    public void showEffectLayout() {
        // Every call inflates a fresh panel and rebinds all panel fields, so listeners and values
        // are set anew each time.
        effectLayerVisible = true;
        if (isLandscape){
            LayoutInflater localLayoutInflater = LayoutInflater.from(this.getApplicationContext());
            effectLayout = (LinearLayout) localLayoutInflater.inflate(R.layout.video_effect_layout2, null);
        }else {
            LayoutInflater localLayoutInflater = LayoutInflater.from(this.getApplicationContext());
            effectLayout = (LinearLayout) localLayoutInflater.inflate(R.layout.video_effect_layout, null);
        }
        // Old panel views are removed, so only the new one sits in the container.
        effectContainer.removeAllViews();

        // Panel lookups are done after inflating and before any value is written to them.
        reverbNameText = effectLayout.findViewById(R.id.presetreverb);
        presetNameText = effectLayout.findViewById(R.id.preset);
        arcBassBar = effectLayout.findViewById(R.id.arc_bass_view);
        bassSeekBar = effectLayout.findViewById(R.id.bass_seekbar);
        arc3dBar = effectLayout.findViewById(R.id.arc_3d_view);
        virtuSeekBar = effectLayout.findViewById(R.id.virtu_seekbar);
        bassValueText = effectLayout.findViewById(R.id.bass_value_tv);
        bassPercentText = effectLayout.findViewById(R.id.tvBassPercentage);
        threeDValueText = effectLayout.findViewById(R.id.the_3d_value_tv);
        virtuValueText = effectLayout.findViewById(R.id.tvVirtuPercentage);
        bandBar1 = effectLayout.findViewById(R.id.bar1);
        bandBar2 = effectLayout.findViewById(R.id.bar2);
        bandBar3 = effectLayout.findViewById(R.id.bar3);
        bandBar4 = effectLayout.findViewById(R.id.bar4);
        bandBar5 = effectLayout.findViewById(R.id.bar5);
        effectButton = effectLayout.findViewById(R.id.effect_button);
        volumeBar = effectLayout.findViewById(R.id.barVulume);
        panSeekBar = effectLayout.findViewById(R.id.panseekBar);
        Button hideButton = effectLayout.findViewById(R.id.btnHide);
        effectContainer.addView(effectLayout);
        // A maxBandLevel of 0 means the equalizer range has not been read yet. initEqualizer reads
        // it, because the band bars need it.
        if (maxBandLevel == 0) {
            initEqualizer();
        }
        // The stream maximum comes from the controller's AudioManager, so the controller must
        // exist by now.
        maxVolume = playerController.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // KEY_VOLUME is the last non-zero volume written by setVolumeAndPan. It is clamped to
        // maxVolume below, so a saved 20 with a maximum of 15 becomes 15 and fills the bar.
        volumeLevel = settings.getInt(SettingsStore.KEY_VOLUME ,0);
        AdsStatusHelper.log("KEY_VOLUME " + volumeLevel+" : "+maxVolume+" : "+settings.getInt(SettingsStore.KEY_VOLUME,0));
        AdsStatusHelper.log("vol_lev__" +volumeLevel);
        if (volumeLevel <= 0) {
            volumeBar.setProgress(0);
        }

        if (volumeLevel > maxVolume) {
            volumeLevel = maxVolume;
            volumeBar.setProgress(volumeBar.getMax());
        }
        if (volumeLevel == maxVolume) {
            volumeBar.setProgress(volumeBar.getMax());
        }
        // When stored effects are on, the controls are enabled and filled from the fields, and
        // initEqualizer rebuilds the effects on the current session.
        if (settings.getBoolean(SettingsStore.KEY_EFFECTS_ON, false)) {
            presetNameText.setText(settings.getString(SettingsStore.KEY_PRESET_NAME, getString(R.string.user)));
            initEqualizer();
            effectsOn = true;
            effectButton.setImageResource(R.drawable.eq_on);
            panSeekBar.setEnabled(true);
            // The bar was just enabled, so the first branch sets the active thumb.
            if (panSeekBar.isEnabled()) {
                Drawable drawable = getResources().getDrawable(R.drawable.eq_button_adjust);
                panSeekBar.setThumb(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.eq_button_adjust_close);
                panSeekBar.setThumb(drawable);
            }
            arcBassBar.setEnable(true);
            bassSeekBar.setEnabled(true);
            arc3dBar.setEnable(true);
            virtuSeekBar.setEnabled(true);
            arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
            arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, !arc3dBar.isEnabled()?R.drawable.eq_button_adjust_close:R.drawable.eq_button_adjust);

            volumeBar.setEnabled(true);
            bandBar1.setEnabled(true);
            bandBar2.setEnabled(true);
            bandBar3.setEnabled(true);
            bandBar4.setEnabled(true);
            bandBar5.setEnabled(true);
            reverbNameText.setEnabled(true);
            presetNameText.setEnabled(true);

            // The arcs take the raw strength, while the bars and labels take the percent.
            arcBassBar.setValue(bassStrength);
            bassSeekBar.setProgress(bassStrength / 10);  // the bar is in percent
            arc3dBar.setValue(virtuStrength);
            virtuSeekBar.setProgress(virtuStrength / 10);  // the bar is in percent
            bassValueText.setText(bassStrength / 10 + "%");
            bassPercentText.setText(bassStrength / 10 + "%");
            threeDValueText.setText(virtuStrength / 10 + "%");
            virtuValueText.setText(virtuStrength / 10 + "%");
            // Band bar positions count from minBandLevel: with a range of -1500..1500, max is 3000
            // and a level of 300 sits at 1800.
            bandBar1.setMax((maxBandLevel - minBandLevel));
            bandBar2.setMax(maxBandLevel - minBandLevel);
            bandBar3.setMax(maxBandLevel - minBandLevel);
            bandBar4.setMax(maxBandLevel - minBandLevel);
            bandBar5.setMax(maxBandLevel - minBandLevel);
            // For the first band, a level at or below the minimum puts the bar at 300 instead of
            // 0.
            if (bandLevels[0] - minBandLevel > 0) {
                bandBar1.setProgress(bandLevels[0] - minBandLevel);

            } else {
                bandBar1.setProgress(300);
            }
            bandBar2.setProgress(bandLevels[1] - minBandLevel);
            bandBar3.setProgress(bandLevels[2] - minBandLevel);
            bandBar4.setProgress(bandLevels[3] - minBandLevel);
            bandBar5.setProgress(bandLevels[4] - minBandLevel);
            // The volume bar runs 0..maxVolume and the pan bar 0..100, so their progress maps
            // straight to volumeLevel and panProgress.
            volumeBar.setMax(maxVolume);
            panSeekBar.setMax(100);
            volumeBar.setProgress(volumeLevel);
            panSeekBar.setProgress(panProgress);
            String[] reverbNames = getResources().getStringArray(R.array.preset_valune);
            // PresetReverb constants run from PRESET_NONE = 0 to PRESET_PLATE = 6, in the same
            // order as the names in the string array; any other value leaves the label unchanged.
            switch (reverbPreset) {
                case PresetReverb.PRESET_NONE: {
                    reverbNameText.setText(reverbNames[0]);
                }
                break;
                case PresetReverb.PRESET_SMALLROOM: {
                    reverbNameText.setText(reverbNames[1]);
                }
                break;
                case PresetReverb.PRESET_MEDIUMROOM: {
                    reverbNameText.setText(reverbNames[2]);
                }
                break;
                case PresetReverb.PRESET_LARGEROOM: {
                    reverbNameText.setText(reverbNames[3]);
                }
                break;
                case PresetReverb.PRESET_MEDIUMHALL: {
                    reverbNameText.setText(reverbNames[4]);
                }
                break;
                case PresetReverb.PRESET_LARGEHALL: {
                    reverbNameText.setText(reverbNames[5]);
                }
                break;
                case PresetReverb.PRESET_PLATE: {
                    reverbNameText.setText(reverbNames[6]);
                }
                break;
            }
        } else {
            // With effects off, the same values are shown, but the controls are disabled and the
            // controller's equalizer button shows its off icon.
            effectsOn = false;
            playerController.equalizerButton.setImageResource(R.drawable.soundenable);
            arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arc3dBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
            effectButton.setImageResource(R.drawable.eq_off);

            reverbNameText.setEnabled(false);
            presetNameText.setEnabled(false);
            panSeekBar.setEnabled(false);
            if (panSeekBar.isEnabled()) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.eq_button_adjust);
                panSeekBar.setThumb(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.eq_button_adjust_close);
                panSeekBar.setThumb(drawable);
            }
            arcBassBar.setEnable(false);
            bassSeekBar.setEnabled(false);
            arc3dBar.setEnable(false);
            virtuSeekBar.setEnabled(false);
            arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
            arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arc3dBar.isEnabled() ?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);

            bandBar1.setEnabled(false);
            bandBar2.setEnabled(false);
            bandBar3.setEnabled(false);
            bandBar4.setEnabled(false);
            bandBar5.setEnabled(false);
            arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, !arc3dBar.isEnabled()?R.drawable.eq_button_adjust_close:R.drawable.eq_button_adjust);
            arcBassBar.setValue(bassStrength);
            bassSeekBar.setProgress(bassStrength / 10);  // the bar is in percent
            arc3dBar.setValue(virtuStrength);
            virtuSeekBar.setProgress(virtuStrength / 10);  // the bar is in percent
            bassValueText.setText(bassStrength / 10 + "%");
            bassPercentText.setText(bassStrength / 10 + "%");
            threeDValueText.setText(virtuStrength / 10 + "%");
            virtuValueText.setText(virtuStrength / 10 + "%");
            bandBar1.setMax((maxBandLevel - minBandLevel));
            bandBar2.setMax(maxBandLevel - minBandLevel);
            bandBar3.setMax(maxBandLevel - minBandLevel);
            bandBar4.setMax(maxBandLevel - minBandLevel);
            bandBar5.setMax(maxBandLevel - minBandLevel);
            // The same first-band rule applies here: a level at or below the minimum shows 300.
            if (bandLevels[0] - minBandLevel > 0) {
                bandBar1.setProgress(bandLevels[0] - minBandLevel);

            } else {
                bandBar1.setProgress(300);
            }
            bandBar2.setProgress(bandLevels[1] - minBandLevel);
            bandBar3.setProgress(bandLevels[2] - minBandLevel);
            bandBar4.setProgress(bandLevels[3] - minBandLevel);
            bandBar5.setProgress(bandLevels[4] - minBandLevel);
            volumeBar.setMax(maxVolume);
            panSeekBar.setMax(100);
            volumeBar.setProgress(volumeLevel);
            panSeekBar.setProgress(panProgress);
            // The volume bar is disabled only after its value has been set.
            volumeBar.setEnabled(false);
            String[] reverbNames = getResources().getStringArray(R.array.preset_valune);
            switch (reverbPreset) {
                case PresetReverb.PRESET_NONE: {
                    reverbNameText.setText(reverbNames[0]);
                }
                break;
                case PresetReverb.PRESET_SMALLROOM: {
                    reverbNameText.setText(reverbNames[1]);
                }
                break;
                case PresetReverb.PRESET_MEDIUMROOM: {
                    reverbNameText.setText(reverbNames[2]);
                }
                break;
                case PresetReverb.PRESET_LARGEROOM: {
                    reverbNameText.setText(reverbNames[3]);
                }
                break;
                case PresetReverb.PRESET_MEDIUMHALL: {
                    reverbNameText.setText(reverbNames[4]);
                }
                break;
                case PresetReverb.PRESET_LARGEHALL: {
                    reverbNameText.setText(reverbNames[5]);
                }
                break;
                case PresetReverb.PRESET_PLATE: {
                    reverbNameText.setText(reverbNames[6]);
                }
                break;
            }
        }

        // setting effect size....
        arcBassBar.post(()->refreshArcBassView());  //set opacity (gray when disabled)

        // Margins are a fraction of the window. A 1920x1080 window gives 240 and 108 when
        // isLandscape is true, and 192 and 180 otherwise.
        int tempMarWidth = 0;
        int tempMarHeight = 0;
        // These are the container's own params. They are changed in place and then set back, so
        // the new margins take effect.
        RelativeLayout.LayoutParams effectParam = (RelativeLayout.LayoutParams) effectContainer.getLayoutParams();
        if (isLandscape) {
            tempMarWidth = (getWindow().getDecorView().getWidth() / 8);
            tempMarHeight = getWindow().getDecorView().getHeight() / 10;
        } else {
            tempMarWidth = (getWindow().getDecorView().getWidth() / 10);
            tempMarHeight = getWindow().getDecorView().getHeight() / 6;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        effectParam.setMargins(tempMarWidth, tempMarHeight, tempMarWidth, tempMarHeight);   // left, top, right, bottom
        // Setting the params in a posted call makes the container lay out again with the new
        // margins.
        effectContainer.post(()->applyEffectMargins(effectParam));
        // the effect panel swallows touches so they don't reach the video
        effectContainer.setOnTouchListener(VideoPlayerActivity::consumeTouch);

        //------- events for BUTTON Clicks --------------
        hideButton.setOnClickListener(this::onEffectCloseClicked);
        effectButton.setOnClickListener(this::onEffectToggleClicked);
        // The pan bar changes only the pan and keeps the current volumeLevel.
        panSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the effects on, the pan sets the player's left and right gain. Settings are
                // saved, except when progress is 0.
                if (effectsOn) {
                    setVolumeAndPan(progress, volumeLevel);
                }
                if (progress != 0) {
                    saveSettings();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        presetNameText.setOnClickListener(this::onPresetButtonClicked);
        reverbNameText.setOnClickListener(this::onReverbButtonClicked);

        //-----------region =============== for Equalizer
        SeekBar[] bandBarArr = {bandBar1,bandBar2,bandBar3,bandBar4,bandBar5};
        for (int i=0;i<5;i++) {
            // band is copied on each loop turn, so each listener keeps its own index.
            int band = i;
            bandBarArr[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 is ignored, so a bar moved to 0 applies nothing. Otherwise the
                    // level is progress plus minBandLevel, for example 1800 + (-1500) = 300.
                    if (progress != 0) {
                        setBandLevel(band, progress + getMinBandLevel(VideoPlayerActivity.this));
                        saveSettings();
                        // A hand move relabels the panel as user and marks it modified, which
                        // shows Save User in the next popup; preset selection sets
                        // suppressBandListener to skip this.
                        if (!suppressBandListener) {
                            getPresetNameText(VideoPlayerActivity.this).setText(R.string.user);
                            currentPresetName = getResources().getString(R.string.user);
                            setPresetModified(VideoPlayerActivity.this, true);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // BassBar
        arcBassBar.setOnPercentChangeListener(this::onBassPercentChanged);
        bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar is in percent, so 40% becomes a strength of 400. Progress 0 changes
                // nothing.
                if (progress != 0) {
                    saveSettings();
                    setBassStrength(progress * 10);
                    getBassPercentText(VideoPlayerActivity.this).setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // 3D VirtuBar
        arc3dBar.setOnPercentChangeListener(this::onVirtuPercentChanged);

        virtuSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the bass bar, this listener does not save settings; the next save stores
                // the value.
                if (progress != 0) {
                    setVirtuStrength(progress * 10);
                    getVirtuPercentText(VideoPlayerActivity.this).setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //Volume Bar
        if (settings.getInt(SettingsStore.KEY_VOLUME_PROGRESS, 50) == 0) {
            // Only a stored KEY_VOLUME_PROGRESS of 0 gets here, so the bar is set to 0.
            volumeBar.setProgress(settings.getInt(SettingsStore.KEY_VOLUME_PROGRESS, 50));
        }
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                VideoControllerView controller = getPlayerController(VideoPlayerActivity.this);
                // Progress 0 mutes through the controller and zeroes both its saved volume and
                // volumeLevel; any other value unmutes.
                if (progress <= 0) {
                    controller.savedVolume = 0;
                    volumeLevel = 0;
                    getVolumeBar(VideoPlayerActivity.this).setProgress(volumeLevel);
                    getPlayerController(VideoPlayerActivity.this).mute();
                }else {
                    controller.unmute();
                }
                // A value at or above maxVolume is capped to the bar's max before it is applied.
                if (progress >= getMaxVolume(VideoPlayerActivity.this)) {
                    progress = getVolumeBar(VideoPlayerActivity.this).getMax();
                }
                saveSettings();
                // The pan keeps its current value, and only the volume changes.
                setVolumeAndPan(getPanProgress(VideoPlayerActivity.this), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //------------ End Region =====================

        // All Presets
        for (int i = 0; i < presets.size(); i++) {
            // Looks for a stored preset whose five bands equal bandLevels; if several match, the
            // last one's name is shown. A match also clears presetModified and sets each control's
            // enabled state from effectsOn.
            if (bandLevels[0] == presets.get(i).getBand1() && bandLevels[1] == presets.get(i).getBand2() && bandLevels[2] == presets.get(i).getBand3() && bandLevels[3] == presets.get(i).getBand4() && bandLevels[4] == presets.get(i).getBand5()) {
                presetNameText.setText(presets.get(i).getName());
                currentPresetName = presets.get(i).getName();
                presetModified = false;
                if (!effectsOn) {
                    effectButton.setImageResource(R.drawable.eq_off);
                    reverbNameText.setEnabled(false);
                    presetNameText.setEnabled(false);
                    panSeekBar.setEnabled(false);
                    arcBassBar.setEnable(false);
                    bassSeekBar.setEnabled(false);
                    arc3dBar.setEnable(false);
                    virtuSeekBar.setEnabled(false);
                    arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
                    arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arc3dBar.isEnabled() ?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);

                    volumeBar.setEnabled(false);
                    bandBar1.setEnabled(false);
                    bandBar2.setEnabled(false);
                    bandBar3.setEnabled(false);
                    bandBar4.setEnabled(false);
                    bandBar5.setEnabled(false);

                } else {
                    effectButton.setImageResource(R.drawable.eq_on);
                    panSeekBar.setEnabled(true);
                    arcBassBar.setEnable(true);
                    bassSeekBar.setEnabled(true);
                    arc3dBar.setEnable(true);
                    virtuSeekBar.setEnabled(true);
                    arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
                    arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arc3dBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);

                    volumeBar.setEnabled(true);
                    bandBar1.setEnabled(true);
                    bandBar2.setEnabled(true);
                    bandBar3.setEnabled(true);
                    bandBar4.setEnabled(true);
                    bandBar5.setEnabled(true);
                    reverbNameText.setEnabled(true);
                    presetNameText.setEnabled(true);
                }
            }
        }
        // For the Normal preset, the bass and virtualizer views go to 0 and the reverb label shows
        // NONE. The bar listeners skip 0, so bassStrength, virtuStrength and reverbPreset keep
        // their values.
        if (presetNameText.getText().toString().trim().equals("Normal")){
            if (arc3dBar != null) arc3dBar.setValue(0);
            if (virtuSeekBar != null) virtuSeekBar.setProgress(0);
            if (arcBassBar != null) arcBassBar.setValue(0);
            if (bassSeekBar != null) bassSeekBar.setProgress(0);
            if (reverbNameText != null) reverbNameText.setText("NONE");
        }
        // The container is shown last, after the panel is filled and its margins are set.
        effectContainer.setVisibility(View.VISIBLE);
    }

    // Helper Methods
    public static boolean consumeTouch(View v, MotionEvent event) {
        // Returns true for every event, marking each touch on the panel container as handled.
        return true;
    }
    // Refreshes the bass arc's bitmaps for its enabled state
    private void refreshArcBassView() {
        arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled() ? R.drawable.eq_button_adjust : R.drawable.eq_button_adjust_close);
    }

    /**
     * Applies the margins prepared in showEffectLayout. It is static because it uses only the
     * static container.
     */
    public static void applyEffectMargins(RelativeLayout.LayoutParams params) {
        effectContainer.setLayoutParams(params);
    }

    /**
     * Does the same as the first back press, except that no settings are saved here.
     */
    private void onEffectCloseClicked(View v) {
        effectLayout.setVisibility(View.GONE);
        effectContainer.setVisibility(View.GONE);
        effectLayerVisible = false;
        playerController.pendingRestore = true;
    }

    /**
     * Flips the static effectsEnabled and effectsOn together and mirrors the new state in the
     * controller's audioFocusLost flag. Turning on calls initEqualizer, which may reload effectsOn
     * from settings on its first run. setEffectsEnabled then builds or frees the effects from
     * whatever effectsOn holds, and the controls follow effectsEnabled.
     */
    private void onEffectToggleClicked(View v) {
        if (effectsEnabled) {
            effectsEnabled = false;
            effectsOn = false;
            playerController.audioFocusLost = false;
            if (playerController.equalizerButton != null) {
                playerController.equalizerButton.setImageResource(R.drawable.soundenable);
            }
        } else {
            effectsOn = true;
            playerController.audioFocusLost = true;
            effectsEnabled = true;
            initEqualizer();
            if (suppressBandListener) {
                presetNameText.setText(R.string.user);
                currentPresetName = getResources().getString(R.string.user);
                presetModified = true;
            }
        }

        // setEnabled state for effect's view
        setEffectsEnabled(effectsOn);
        // The controls follow effectsEnabled; the off branch also resets the volume bar to
        // volumeLevel before disabling it.
        if (!effectsEnabled) {
            effectButton.setImageResource(R.drawable.eq_off);
            reverbNameText.setEnabled(false);
            presetNameText.setEnabled(false);
            panSeekBar.setEnabled(false);
            if (panSeekBar.isEnabled()) {
                panSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.eq_button_adjust));
            } else {
                panSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.eq_button_adjust_close));
            }
            arcBassBar.setEnable(false);
            bassSeekBar.setEnabled(false);
            arc3dBar.setEnable(false);
            virtuSeekBar.setEnabled(false);
            arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
            arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, !arc3dBar.isEnabled()?R.drawable.eq_button_adjust_close:R.drawable.eq_button_adjust);
            volumeBar.setProgress(volumeLevel);
            volumeBar.setEnabled(false);
            bandBar1.setEnabled(false);
            bandBar2.setEnabled(false);
            bandBar3.setEnabled(false);
            bandBar4.setEnabled(false);
            bandBar5.setEnabled(false);
        } else {
            effectButton.setImageResource(R.drawable.eq_on);
            panSeekBar.setEnabled(true);
            if (panSeekBar.isEnabled()) {
                panSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.eq_button_adjust));
            } else {
                panSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.eq_button_adjust_close));
            }
            arcBassBar.setEnable(true);
            bassSeekBar.setEnabled(true);
            arc3dBar.setEnable(true);
            virtuSeekBar.setEnabled(true);
            arcBassBar.setBitmaps(R.drawable.eq_bg_circle_on_close, arcBassBar.isEnabled()?R.drawable.eq_button_adjust:R.drawable.eq_button_adjust_close);
            arc3dBar.setBitmaps(R.drawable.eq_bg_circle_on_close, !arc3dBar.isEnabled()?R.drawable.eq_button_adjust_close:R.drawable.eq_button_adjust);
            volumeBar.setEnabled(true);
            bandBar1.setEnabled(true);
            bandBar2.setEnabled(true);
            bandBar3.setEnabled(true);
            bandBar4.setEnabled(true);
            bandBar5.setEnabled(true);
            reverbNameText.setEnabled(true);
            presetNameText.setEnabled(true);
            arcBassBar.setValue(bassStrength);
            bassSeekBar.setProgress(bassStrength / 10);  // the bar is in percent
            arc3dBar.setValue(virtuStrength);
            virtuSeekBar.setProgress(virtuStrength / 10);  // the bar is in percent
            bassValueText.setText(bassStrength / 10 + "%");
            bassPercentText.setText(bassStrength / 10 + "%");
            threeDValueText.setText(virtuStrength / 10 + "%");
            virtuValueText.setText(virtuStrength / 10 + "%");
            // All five bars share one max, maxBandLevel minus minBandLevel.
            int band_i = (maxBandLevel - minBandLevel);
            bandBar1.setMax(band_i);
            bandBar2.setMax(band_i);
            bandBar3.setMax(band_i);
            bandBar4.setMax(band_i);
            bandBar5.setMax(band_i);
            bandBar1.setProgress(bandLevels[0] - minBandLevel);
            bandBar2.setProgress(bandLevels[1] - minBandLevel);
            bandBar3.setProgress(bandLevels[2] - minBandLevel);
            bandBar4.setProgress(bandLevels[3] - minBandLevel);
            bandBar5.setProgress(bandLevels[4] - minBandLevel);
            volumeBar.setMax(maxVolume);
            panSeekBar.setMax(100);
            volumeBar.setProgress(volumeLevel);
            panSeekBar.setProgress(panProgress);
            String[] reverbNames = getResources().getStringArray(R.array.preset_valune);
            switch (reverbPreset) {
                case PresetReverb.PRESET_NONE: {
                    reverbNameText.setText(reverbNames[0]);
                }
                break;
                case PresetReverb.PRESET_SMALLROOM: {
                    reverbNameText.setText(reverbNames[1]);
                }
                break;
                case PresetReverb.PRESET_MEDIUMROOM: {
                    reverbNameText.setText(reverbNames[2]);
                }
                break;
                case PresetReverb.PRESET_LARGEROOM: {
                    reverbNameText.setText(reverbNames[3]);
                }
                break;
                case PresetReverb.PRESET_MEDIUMHALL: {
                    reverbNameText.setText(reverbNames[4]);
                }
                break;
                case PresetReverb.PRESET_LARGEHALL: {
                    reverbNameText.setText(reverbNames[5]);
                }
                break;
                case PresetReverb.PRESET_PLATE: {
                    reverbNameText.setText(reverbNames[6]);
                }
                break;
            }
        }
        // Saving here stores KEY_EFFECTS_ON, so the next panel or onPrepared sees the new state.
        saveSettings();
    }

    /**
     * The arc reports a percent, so 35% becomes a strength of 350; 0 changes nothing.
     */
    private void onBassPercentChanged(int percent) {
        if (percent != 0) {
            saveSettings();
            setBassStrength(percent * 10);
            bassValueText.setText(percent + "%");
        }
    }

    /**
     * Uses the same mapping as the bass arc, without a save.
     */
    private void onVirtuPercentChanged(int percent) {
        if (percent != 0) {
            setVirtuStrength(percent * 10);
            threeDValueText.setText(percent + "%");
        }
    }

    private void onPresetButtonClicked(View v) {
        // Each click builds a new popup from the store and shows it below the preset label;
        // settings are saved afterwards.
        setupPresetPopup();

        if (presetPopup.isShowing()) {
            presetPopup.dismiss();
        } else {
            // position the popup directly below the anchor view
            presetPopup.showAsDropDown(v, 0, 0);
        }
        saveSettings();
    }

    public void setupPresetPopup() {
        // Reloading presets here keeps popup positions in step with the store after inserts,
        // renames and deletes.
        presetPopup = null;

        presets = presetStore.getAll();

        View popupView = getLayoutInflater().inflate(R.layout.preset_list_layout, null);
        presetList = popupView.findViewById(R.id.preset_list);

        // Handle "Save User" button
        saveUserButton = popupView.findViewById(R.id.save_user);
        // Save User is offered only while the bands differ from a named preset.
        saveUserButton.setVisibility(presetModified ? View.VISIBLE : View.GONE);
        saveUserButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View listView) {

                // Closes the popup, then asks for a name for the current bands.
                if (presetPopup != null && presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                final EditText presetNameEdit = new EditText(VideoPlayerActivity.this);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // An empty name falls through to the enter-a-name toast.
                                if (!presetNameEdit.getText().toString().equals("")) {
                                    Preset newPreset = new Preset();
                                    newPreset.setName(presetNameEdit.getText().toString());
                                    // Each band is taken from its bar as progress plus
                                    // minBandLevel, the inverse of how the bars are filled.
                                    newPreset.setBand1(getBandBar1(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                    newPreset.setBand2(getBandBar2(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                    newPreset.setBand3(getBandBar3(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                    newPreset.setBand4(getBandBar4(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                    newPreset.setBand5(getBandBar5(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                    try {
                                        // A successful insert relabels the panel with the new name
                                        // and clears presetModified.
                                        getPresetStore(VideoPlayerActivity.this).insert(newPreset);
                                        getPresetNameText(VideoPlayerActivity.this).setText(presetNameEdit.getText().toString());
                                        currentPresetName = presetNameEdit.getText().toString();
                                        setPresetModified(VideoPlayerActivity.this, false);
                                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);         // hiding keyboard
                                        if (inputManager.isActive()) {
                                            inputManager.hideSoftInputFromWindow(presetNameEdit.getWindowToken(), 0);
                                            break;
                                        }
                                        break;  // saved: no "enter a name" toast
                                    } catch (Exception e) {
                                        // A message starting with UNIQUE is taken to mean the name
                                        // is already stored, and a replace dialog is offered; any
                                        // other failure falls through to the toast.
                                        if (e.getMessage().startsWith("UNIQUE")) {
                                            DialogInterface.OnClickListener replacePresetListener = new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            Preset newPreset = new Preset();
                                                            newPreset.setName(presetNameEdit.getText().toString());
                                                            newPreset.setBand1(getBandBar1(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                                            newPreset.setBand2(getBandBar2(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                                            newPreset.setBand3(getBandBar3(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                                            newPreset.setBand4(getBandBar4(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                                            newPreset.setBand5(getBandBar5(VideoPlayerActivity.this).getProgress() + getMinBandLevel(VideoPlayerActivity.this));
                                                            // Replace overwrites the stored preset of that name
                                                            // with the current bands.
                                                            getPresetStore(VideoPlayerActivity.this).update(newPreset, presetNameEdit.getText().toString());
                                                            getPresetNameText(VideoPlayerActivity.this).setText(presetNameEdit.getText().toString());
                                                            currentPresetName = presetNameEdit.getText().toString();
                                                            setPresetModified(VideoPlayerActivity.this, false);
                                                            break;
                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            //No button clicked
                                                            break;
                                                    }
                                                }
                                            };
                                            AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                                            builder.setTitle(getString(R.string.replace));
                                            builder.setPositiveButton(R.string.replace, replacePresetListener);
                                            builder.setNegativeButton(R.string.cancel, replacePresetListener);
                                            builder.setMessage(R.string.isHavePreset);
                                            builder.create().show();
                                            break;
                                        }
                                    }
                                }
                                // Reached for an empty name or for a failed insert that is not a
                                // duplicate name; the breaks above skip it on success and on the
                                // replace path.
                                Toast.makeText(VideoPlayerActivity.this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                        // The keyboard is hidden after either button.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // hiding keyboard
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(presetNameEdit.getWindowToken(), 0);
                        }
                    }

                };

                // Save and cancel share dialogClickListener, which switches on the button pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                builder.setTitle(getString(R.string.save_user));
                builder.setPositiveButton(R.string.save, dialogClickListener);
                builder.setNegativeButton(R.string.cancel, dialogClickListener);
                builder.setView(presetNameEdit);
                builder.create().show();
                // Focus and a forced keyboard let the name be typed at once.
                presetNameEdit.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(presetNameEdit, InputMethodManager.SHOW_FORCED);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        // setting up the preset list
        final PresetAdapter adapter = new PresetAdapter(this, presets);
        presetList.setAdapter(adapter);
        // A tap applies a preset, and a long press edits or deletes it.
        presetList.setOnItemClickListener((parent, view, position, id) -> onPresetSelected(adapter,parent, view, position, id));
        presetList.setOnItemLongClickListener((parent, view, position, id) -> onPresetLongPressed(parent, view, position, id));
        // The popup is 120 dp wide and as tall as its list.
        presetPopup = new PopupWindow(popupView, VideoFileUtils.dpToPx(this, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // It is focusable and outside-touchable, with a background drawable set, so a tap outside
        // closes it.
        presetPopup.setOutsideTouchable(true);
        presetPopup.setBackgroundDrawable(new BitmapDrawable());
        presetPopup.setFocusable(true);
    }

    /**
     * Applies a chosen preset. The label, currentPresetName and presetModified are set first, then
     * each band bar and its stored level.
     */
    private void onPresetSelected(PresetAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        presetPopup.dismiss();
        // Raised so the band listeners fired by setProgress below apply levels without relabelling
        // the panel as user.
        suppressBandListener = true;
        presetNameText.setText(presets.get(position).getName());
        if (presetNameText.getText().toString().trim().equals("Normal")){
            if (arc3dBar != null) arc3dBar.setValue(0);
            if (virtuSeekBar != null) virtuSeekBar.setProgress(0);
            if (arcBassBar != null) arcBassBar.setValue(0);
            if (bassSeekBar != null) bassSeekBar.setProgress(0);
            if (reverbNameText != null) reverbNameText.setText("NONE");
        }
        currentPresetName = presets.get(position).getName();
        presetModified = false;
        final SeekBar[] bandBarArr = {bandBar1,bandBar2,bandBar3,bandBar4,bandBar5};
        // Each bar is moved and then setBandLevel is called directly, because the listener ignores
        // progress 0. A preset band at minBandLevel gives progress 0 and is applied only by the
        // direct call.
        bandBarArr[0].setProgress(presets.get(position).getBand1() - minBandLevel);
        setBandLevel(0, presets.get(position).getBand1());
        bandBarArr[1].setProgress(presets.get(position).getBand2() - minBandLevel);
        setBandLevel(1, presets.get(position).getBand2());
        bandBarArr[2].setProgress(presets.get(position).getBand3() - minBandLevel);
        setBandLevel(2, presets.get(position).getBand3());
        bandBarArr[3].setProgress(presets.get(position).getBand4() - minBandLevel);
        setBandLevel(3, presets.get(position).getBand4());
        bandBarArr[4].setProgress(presets.get(position).getBand5() - minBandLevel);
        setBandLevel(4, presets.get(position).getBand5());

        adapter.notifyDataSetChanged();  // this refreshes the listview to show all changes
        presetList.invalidate();
        // Lowered after all five bars, so later hand moves relabel the panel again.
        suppressBandListener = false;
        // The bands now match a preset, so Save User is hidden.
        if (saveUserButton.getVisibility() == View.VISIBLE) {
            saveUserButton.setVisibility(View.GONE);
        }
    }

    /**
     * A long press opens an edit dialog for that preset with its name preselected; the popup is
     * closed first.
     */
    private boolean onPresetLongPressed(AdapterView<?> parent, View view, int position, long id) {
        if (presetPopup != null && presetPopup.isShowing()) {
            presetPopup.dismiss();
        }
        final EditText presetNameEdit = new EditText(VideoPlayerActivity.this);
        presetNameEdit.setHint(R.string.enter_preset_name_hint);
        presetNameEdit.setText(presets.get(position).getName());
        presetNameEdit.selectAll();

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> onPresetEdited(position, presetNameEdit, dialog, which);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.edit));
        builder.setPositiveButton(R.string.save, dialogClickListener);
        builder.setNeutralButton(R.string.delete, dialogClickListener);
        builder.setNegativeButton(R.string.cancel, dialogClickListener);
        builder.setView(presetNameEdit);
        builder.create().show();
        presetNameEdit.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(presetNameEdit, InputMethodManager.SHOW_FORCED);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Returning false reports the long click to the list as not consumed.
        return false;
    }

    /**
     * Save renames the preset in the store, and the panel label follows when it shows that preset;
     * a duplicate name, reported by an exception starting with UNIQUE, shows the preset-exists
     * toast. Delete removes the preset and, if it was the current label, relabels the panel as
     * user and marks the bands modified.
     */
    private void onPresetEdited(int position, EditText presetNameEdit, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // save button clicked
                if (!presetNameEdit.getText().toString().equals("")) {
                    try {
                        if (presetNameText.getText().equals(presets.get(position).getName())) {
                            presetNameText.setText(presetNameEdit.getText().toString());
                            currentPresetName = presetNameEdit.getText().toString();
                            presetModified = false;
                        }
                        // update receives the stored preset and the new name.
                        getPresetStore(VideoPlayerActivity.this).update(presets.get(position), presetNameEdit.getText().toString());
                    } catch (Exception e) {
                        if (e.getMessage().startsWith("UNIQUE")) {
                            Toast.makeText(this, getString(R.string.isHavePreset), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            // The label check after the delete still reads the name from the in-memory presets
            // list.
            case DialogInterface.BUTTON_NEUTRAL:
                // delete button clicked
                getPresetStore(VideoPlayerActivity.this).delete(presets.get(position));

                if (presetNameText.getText().equals(presets.get(position).getName())) {
                    getPresetNameText(VideoPlayerActivity.this).setText(R.string.user);
                    currentPresetName = getResources().getString(R.string.user);
                    setPresetModified(VideoPlayerActivity.this, true);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
        }
        // The keyboard is hidden after any of the three buttons.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);         // hiding keyboard
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(presetNameEdit.getWindowToken(), 0);
        }
    }

    /**
     * Settings are saved as the list opens, before a reverb is chosen; the choice itself is stored
     * by a later save.
     */
    private void onReverbButtonClicked(View v) {
        final String[] reverbNames = getResources().getStringArray(R.array.preset_valune);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reverb);
        builder.setItems(reverbNames, (dialog, which) -> onReverbChosen(reverbNames, dialog, which)).create().show();

        saveSettings();
    }

    /**
     * which is the position in the same string array, so the label set below is that reverb's
     * name; positions 0..6 map to PRESET_NONE..PRESET_PLATE.
     */
    private void onReverbChosen(String[] reverbNames, DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                setReverbPreset(PresetReverb.PRESET_NONE);
                break;
            }
            case 1: {
                setReverbPreset(PresetReverb.PRESET_SMALLROOM);
                break;
            }
            case 2: {
                setReverbPreset(PresetReverb.PRESET_MEDIUMROOM);
                break;
            }
            case 3: {
                setReverbPreset(PresetReverb.PRESET_LARGEROOM);
                break;
            }
            case 4: {
                setReverbPreset(PresetReverb.PRESET_MEDIUMHALL);
                break;
            }
            case 5: {
                setReverbPreset(PresetReverb.PRESET_LARGEHALL);
                break;
            }
            case 6: {
                setReverbPreset(PresetReverb.PRESET_PLATE);
                break;
            }
        }
        reverbNameText.setText(reverbNames[which]);
    }

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so registrations and
     * unregistrations stay paired.
     */
    public MusicIntentReceiver headsetReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // Listens for ACTION_HEADSET_PLUG while the activity is in the foreground.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        // Playback that is still running when the activity resumes is paused, and the icon is
        // updated.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            playerController.updatePlayPauseIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the device is not interactive, for example with the screen off;
        // otherwise the video keeps playing while the activity is paused.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean unlocked = powerManager.isInteractive();
        if (!unlocked) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                playerController.updatePlayPauseIcon();
            }
        }
        // unregister the receiver that was registered in onResume()
        unregisterReceiver(headsetReceiver);
    }

    /**
     * A headset state of 0 means unplugged: a playing video is paused and the controls toggled.
     * Plugging in, state 1, does nothing.
     */
    public class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        getPlayerController(VideoPlayerActivity.this).toggleControlsVisibility();
                        mediaPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Applies a reverb preset.
     */

    public void setReverbPreset(short preset) {
        // The reverb is created with priority 1 on the current session when missing, and reused
        // otherwise. Any failure is caught, which leaves reverbPreset set even though nothing was
        // applied.
        synchronized (this) {
            try {
                reverbPreset = preset;
                if (presetReverb == null)
                    presetReverb = new PresetReverb(1, audioSessionId);
                presetReverb.setPreset(reverbPreset);
                presetReverb.setEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Set desired bass strength.
     */
    public void setBassStrength(final int strength) {
        // Stored as a short and applied only when a BassBoost exists and reports strength support;
        // otherwise it is kept for setEffectsEnabled(true).
        synchronized (this) {
            bassStrength = (short) strength;
            if (bassBoost != null && bassBoost.getStrengthSupported()) {
                bassBoost.setStrength(bassStrength);
            }
        }
    }

    /**
     * Set desired Virtualizer strength.
     */
    public void setVirtuStrength(final int strength) {
        // Stored even without a virtualizer, so it applies once one is made.
        synchronized (this) {
            virtuStrength = (short) strength;
            if (virtualizer != null) {
                virtualizer.setStrength(virtuStrength);
            }
        }
    }

    /**
     * Enables/Disables all effects.
     */
    public void setEffectsEnabled(boolean on) {
        // Turning on creates any missing effect on audioSessionId and applies the stored values
        // again. Turning off disables, releases and clears each effect.
        if (on) {

            try {
                // If the equalizer cannot be created, a toast is shown and equalizer stays null,
                // so setBandLevel then only stores the levels.
                if (equalizer == null) {
                    equalizer = new Equalizer(0, audioSessionId);
                    equalizer.setEnabled(true);
                }
            } catch (Exception e) {

                Toast.makeText(getApplicationContext(), "load equalizer error", Toast.LENGTH_SHORT).show();
            }
            // Each stored level goes back through setBandLevel, which clamps it and applies it.
            for (int i = 0; i < 5; i++) {
                setBandLevel(i, bandLevels[i]);

            }
            if (bassBoost == null) {
                // BassBoost and Virtualizer are created at priority 0 on the same session as the
                // equalizer.
                bassBoost = new BassBoost(0, audioSessionId);
                bassBoost.setEnabled(true);
            }
            setBassStrength(bassStrength);
            if (virtualizer == null) {
                try {
                    virtualizer = new Virtualizer(0, audioSessionId);
                    virtualizer.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setVirtuStrength(virtuStrength);
            // Switching effects on also pushes the saved volume to the stream and applies the pan.
            setVolumeAndPan(panProgress, volumeLevel);
            // Reverb is applied last, after volume and pan.
            setReverbPreset(reverbPreset);

        } else {
            // Released effects are set to null, so the on branch recreates them on the current
            // session.
            if (equalizer != null) {
                equalizer.setEnabled(false);
                equalizer.release();
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(false);
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(false);
                virtualizer.release();
                virtualizer = null;
            }

            if (presetReverb != null) {
                presetReverb.setEnabled(false);
                presetReverb.release();
                presetReverb = null;
            }
            // With effects off, both channel gains return to 1 unless the controller is muted,
            // which undoes the pan.
            try {
                if (!playerController.muted) {
                    mediaPlayer.setVolume(1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the media source is prepared for playback.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onPrepared(MediaPlayer player) {
        // Hides the loading view, records the video size and picks the orientation before starting
        // playback.
        loadingView.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        // A newly prepared video clears the completed flag.
        playbackComplete = false;
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        // A video wider than it is tall locks sensor landscape and sets isLandscape to true.
        // isLandscape then picks video_effect_layout2 and the margins in showEffectLayout, and
        // toggleRotation() flips the same pair.
        if (videoWidth > videoHeight) {
            isLandscape = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Playback starts before the resume decision, so the dialog appears over a running video.
        mediaPlayer.start();  //  start the player
        // Update the media player view the player controller
        playerController.updatePlayPauseIcon();
        // The completion listener is attached only once preparation has succeeded.
        mediaPlayer.setOnCompletionListener(VideoPlayerActivity.this);
        // Resume points are looked up only for list playback, keyed by videoPath.
        boolean hasPlaylistData = videoList.size() > 0;
        if (hasPlaylistData) {
            long timeMilli = settings.getLong(SettingsStore.KEY_POSITION + videoPath, 0);
            // 0 and -1 both mean there is nothing to resume, and videos shorter than 1000 ms are
            // not resumed. With 42000 stored and KEY_RESUME_BY_DEFAULT false, the dialog offers
            // that point; with true, the player seeks to 42000 at once.
            if (timeMilli != -1) {
                if (timeMilli != 0) {
                    if (mediaPlayer.getDuration() >= 1 * 1000) {
                        if (!settings.getBoolean(SettingsStore.KEY_RESUME_BY_DEFAULT, false)) {
                            this.playerController.refreshControls();
                            showResumeDialog(timeMilli);
                        } else {
                            mediaPlayer.seekTo((int) timeMilli);
                        }
                    }
                }
            }
        }

        // check the number of the Audio Track.
        int audioTrackCount = 0;
        // Counting audio tracks lets the controller show its language button only when there are
        // several.
        MediaPlayer.TrackInfo[] info = mediaPlayer.getTrackInfo();
        for (int t = 0; t < info.length; t++) {
            if (info[t].getTrackType() != MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) continue;
            audioTrackCount++;
        }
        this.playerController.showLanguageButtonIfMultiple(audioTrackCount);
        this.playerController.showControls();
        // A locked controller shows the lock icon for 5000 ms, then removes it.
        if (playerController.locked) {
            playerController.lockedScreenIcon.setVisibility(View.VISIBLE);
            new Handler().postDelayed(this::removeLockedScreenIcon, 5000);
        }
        // auto open effect dialog
        if (settings.getBoolean(SettingsStore.KEY_EFFECTS_ON, false) && !effectsEnabled) {
            // When stored effects are on but the static flag is off, the panel is built and hidden
            // at once. This runs its initEqualizer call and rebuilds the effects on this player's
            // session.
            showEffectLayout();
            hideEffectLayout();
        }
        // Effects that are already on are rebuilt for the new session, the panel is closed, and
        // the controller is told to restore its state.
        if (effectsEnabled) {
            initEqualizer();
            if (effectLayout != null) {
                effectLayout.setVisibility(View.GONE);
            }
            if (effectContainer != null) {
                effectContainer.setVisibility(View.GONE);
            }
            effectLayerVisible = false;
            playerController.pendingRestore = true;
            saveSettings();
        }
        try {
            // The equalizer button shows its off icon unless effects are on both in settings and
            // in the static flag.
            if (!settings.getBoolean(SettingsStore.KEY_EFFECTS_ON, false) || !effectsEnabled) {
                playerController.equalizerButton.setImageResource(R.drawable.soundenable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream volume is set from KEY_VOLUME, or 8 when nothing is stored.
        playerController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, settings.getInt(SettingsStore.KEY_VOLUME,8), 0);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Refits only after onPrepared has recorded a size. This path fits to the container with
        // Fit Screen rather than aspectMode, and sets the zoom limits for the new size.
        if (videoHeight > 0 && videoWidth > 0) {
            videoSurface.applyVideoSize(videoContainer.getWidth(), videoContainer.getHeight(),
                    mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");
            videoSurface.updateZoomLimits(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    /**
     * Reads the equalizer range and the stored effect settings once, then re-applies the effects.
     */

    public final void initEqualizer() {
        // The session is read again because each new MediaPlayer gets its own.
        audioSessionId = mediaPlayer.getAudioSessionId();
        // On the first run only, a temporary Equalizer reports the band range and, for bands with
        // nothing stored, its current levels. All stored effect values are then loaded, and the
        // temporary equalizer is released.
        if (!equalizerReady) {
            try {
                equalizer = new Equalizer(0, audioSessionId);
                minBandLevel = equalizer.getBandLevelRange()[0];
                maxBandLevel = equalizer.getBandLevelRange()[1];
                for (int i = 0; i < 5; i++) {
                    // With nothing stored for a band, that band keeps the equalizer's own current
                    // level.
                    bandLevels[i] = settings.getInt(SettingsStore.KEY_BAND_LEVEL + i, equalizer.getBandLevel((short) i));
                }
                effectsOn = settings.getBoolean(SettingsStore.KEY_EFFECTS_ON, false);
                bassStrength = (short) settings.getInt(SettingsStore.KEY_BASS_STRENGTH, 500);
                virtuStrength = (short) settings.getInt(SettingsStore.KEY_VIRTUALIZER_STRENGTH, 500);
                reverbPreset = (short) settings.getInt(SettingsStore.KEY_REVERB_PRESET, 0);
                panProgress = settings.getInt(SettingsStore.KEY_PAN, 50);
                volumeLevel = settings.getInt(SettingsStore.KEY_STREAM_VOLUME, 15);


                equalizer.release();
                equalizer = null;
                // Marked ready only after every read has succeeded; a failure leaves it false, so
                // the next call tries again.
                equalizerReady = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All effects are released first and rebuilt only when effectsOn is true, so they end up
        // on the current session.
        setEffectsEnabled(false);
        if (effectsOn) {
            setEffectsEnabled(true);
        }
    }

    /**
     * Called when the end of a media source has been reached during playback.
     *
     * @param mp the MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the end, resets the controller and moves on to the next row.
        playbackComplete = true;
        playerController.resetPlayback();
        playNextVideo();
    }

    /**
     * An empty list finishes the activity. Otherwise playlistIndex steps forward; at the end it
     * becomes -1 and the call repeats, so playback loops back to the start.
     */
    public void playNextVideo() {
        if (videoList != null) {
            if (videoList.size() == 0) {
                finish();
                return;
            } else if (playlistIndex >= 0 && playlistIndex < videoList.size()) {
            }
        }
        if (videoList != null) {
            if (playlistIndex + 1 < videoList.size()) {

                playlistIndex++;
                // videoIndex wraps at the list size: with 5 rows, 4 + 1 = 5 becomes 0, and a value
                // past the size becomes 1.
                videoIndex += 1;
                AdsStatusHelper.log("nextvvvv "+videoList.size()+":::"+videoIndex+":::");
                if (videoIndex > videoList.size() ) {
                    videoIndex = 0 + 1;
                }
                if (videoIndex == videoList.size()) {
                    videoIndex = 0;
                }

                // The row is read only when videoIndex is in range; otherwise the previous path
                // stays.
                if (videoList.size() > videoIndex) {
                    videoPath = videoList.get(videoIndex).getPath();
                    videoName = videoList.get(videoIndex).getName();
                    videoTitle = videoName;
                }
                if (videoPath == null) {  // an "AD" row: no file, go on to the next row
                    playNextVideo();
                    return;
                }
                loadVideo();
            } else {
                // Past the last step, playlistIndex goes to -1, so the repeated call steps to 0.
                playlistIndex = -1;
                playNextVideo();
            }
        }
    }

    //// Play Previous Video///
    public void playPreviousVideo() {

        // Clears the panel flag and marks the controller to restore before stepping back; the name
        // is read at the current index first.
        effectLayerVisible = false;
        playerController.pendingRestore = true;
        videoName = videoList.get(videoIndex).getName();
        videoTitle = videoName;

        if (videoList != null) {
            if (videoList.size() == 0) {
                finish();
                return;
            } else if (playlistIndex >= 0 && playlistIndex < videoList.size()) {
            }
        }
        // At position 0, playlistIndex jumps past the last item and the call repeats, stepping
        // back onto it (so a list of one video plays it again).
        if (playlistIndex - 1 >= 0) {
            playlistIndex--;
            // Both indexes step back together, and a videoIndex of -1 wraps to the last row. With
            // 3 rows at playlistIndex 0 and videoIndex 0, playlistIndex becomes 3 and then 2, and
            // videoIndex -1 wraps to 2, the last row.
            videoIndex -= 1;
            if (videoList != null) {
                AdsStatusHelper.log("previous "+videoList.size()+":::"+videoIndex+"::");
                if (videoList.size() >= videoIndex) {
                    if (videoIndex < 0) {
                        videoIndex = videoList.size() - 1;
                    }
                    if (videoList.size() > videoIndex) {
                        videoPath = videoList.get(videoIndex).getPath();
                        videoName = videoList.get(videoIndex).getName();
                        videoTitle = videoName;
                    }
                    if (videoPath == null) {  // an "AD" row: no file, go on to the previous row
                        playPreviousVideo();
                        return;
                    }
                    loadVideo();
                }
            }
        } else {
            // At the start, playlistIndex is set to the list size, so the repeated call steps onto
            // the last position.
            playlistIndex = videoList.size();
            playPreviousVideo();
        }
    }

    /**
     * Called when the user sends the activity to the background, for example with the Home key.
     * State is saved and the controls hidden, and failures are only logged.
     */
    @Override
    public void onUserLeaveHint() {
        try {
            saveSettings();
            playerController.hideControls();
            super.onUserLeaveHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Saves first, then frees the effects before the player; exceptions are caught so teardown
        // completes.
        super.onDestroy();
        try {
            saveSettings();
            // the effects hold the player's session: released with it
            setEffectsEnabled(false);
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start, pause and the getters below serve the controller, and each one checks for a missing
     * player.
     */
    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playbackComplete = false;
        }
    }

    // Pause the player if it is actually playing
    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * @return if a video successfully reached the end of the file.
     */
    @Override
    public boolean isCompleted() {
        return playbackComplete;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Position and duration are 0 when there is no player.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // No buffering figure is tracked, so 0 is reported.
        return 0;
    }

    /**
     * Ends playback: settings are saved before the player is released and the activity finished.
     */
    @Override
    public void release() {
        saveSettings();
        releasePlayer();
        finish();
    }

    public boolean isLandscapeOrientation() {
        // Reads the requested orientation, not the current screen shape, so it agrees with what
        // onPrepared and toggleRotation set.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void toggleRotation() {
        int orientation;

        // Toggles the requested orientation and flips isLandscape with it, using the same pairing
        // as onPrepared.
        if (isLandscapeOrientation()) {
            isLandscape = false;
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else {
            isLandscape = true;
            // The panel container is invalidated before switching to landscape.
            effectContainer.invalidate();
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        setRequestedOrientation(orientation);
    }

    /**
     * These static accessors read fields of the given activity; the anonymous listeners above call
     * them with VideoPlayerActivity.this.
     */
    public static TextView getPresetNameText(VideoPlayerActivity aDefault) {
        return aDefault.presetNameText;
    }

    public static MySeekBar getBandBar1(VideoPlayerActivity aDefault) {
        return aDefault.bandBar1;
    }

    public static MySeekBar getBandBar2(VideoPlayerActivity aDefault) {
        return aDefault.bandBar2;
    }

    public static MySeekBar getBandBar3(VideoPlayerActivity aDefault) {
        return aDefault.bandBar3;
    }

    public static MySeekBar getBandBar4(VideoPlayerActivity aDefault) {
        return aDefault.bandBar4;
    }

    public static MySeekBar getBandBar5(VideoPlayerActivity aDefault) {
        return aDefault.bandBar5;
    }

    public static PresetStore getPresetStore(VideoPlayerActivity aDefault) {
        return aDefault.presetStore;
    }

    /**
     * Assigns the new value and returns it.
     */
    public static boolean setPresetModified(VideoPlayerActivity aDefault, boolean b) {
        return aDefault.presetModified = b;
    }

    public static TextView getBassPercentText(VideoPlayerActivity aDefault) {
        return aDefault.bassPercentText;
    }

    /**
     * Returns virtuValueText, the label that the virtualizer seek bar updates.
     */
    public static TextView getVirtuPercentText(VideoPlayerActivity aDefault) {
        return aDefault.virtuValueText;
    }

    public static short getMinBandLevel(VideoPlayerActivity aDefault) {
        return aDefault.minBandLevel;
    }

    public static PopupWindow getPresetPopup(VideoPlayerActivity aDefault) {
        return aDefault.presetPopup;
    }

    public static int getPanProgress(VideoPlayerActivity aDefault) {
        return aDefault.panProgress;
    }

    public static int getMaxVolume(VideoPlayerActivity aDefault) {
        return aDefault.maxVolume;
    }

    public static MySeekBar getVolumeBar(VideoPlayerActivity aDefault) {
        return aDefault.volumeBar;
    }

    public static VideoControllerView getPlayerController(VideoPlayerActivity aDefault) {
        return aDefault.playerController;
    }

    /**
     * Stores the pan and volume, clamps the volume to maxVolume and moves the volume bar. It then
     * sets the stream volume or keeps the mute, and applies the pan as player gains.
     */
    public void setVolumeAndPan(int progress, int volume) {
        panProgress = progress;
        this.volumeLevel = volume;

        // ensure volume is safe
        final int maxVolume = this.maxVolume;
        // maxVolume is read in showEffectLayout. Before that it is 0, and any positive volume
        // clamps to 0; volumeLevel keeps the unclamped value.
        if (volume > maxVolume) {
            if (volumeBar != null) {
                volumeBar.setProgress(volumeBar.getMax());
            }
            volume = maxVolume;
        } else {
            if (volumeBar != null) {
                volumeBar.setProgress(volume);
            }
        }

        // A muted controller is muted again rather than given a volume.
        if (playerController.muted) {
            playerController.mute();
        } else {
            playerController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        // A volume of 0 is not saved, so KEY_VOLUME keeps the last audible level for restores.
        if (volume != 0) {
            settings.putInt(SettingsStore.KEY_VOLUME, volume);
        }
        // The pan turns one side down: 50 leaves both full, 0 is left only, 100 right only.
        if (mediaPlayer != null && !playerController.muted) {
            // Gains run from 0 to 1: progress 30 gives left 1 and right 0.6, and progress 80 gives
            // left 0.4 and right 1. The gains are left alone while muted.
            mediaPlayer.setVolume(Math.min(1f, (100 - progress) / 50f), Math.min(1f, progress / 50f));
        }
    }
}
