/*
 * Plays one local video file named in the launching intent, with a play/pause overlay that hides
 * itself, and buttons to share the file, send it to the Facebook app or delete it. onCreate binds
 * the views before setupPlayer reads the extras, starts playback and registers every listener.
 * onPause records the playback position and pauses; onResume seeks back to it and restarts, so
 * leaving and returning continues from the same spot. Deleting and the back key both start a new
 * FBMainActivity and finish this screen.
 */
package com.synelia.mxvideohdplayer.downloader.facebook.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.veltalio.xvideosave.R;

import java.io.File;

public class FBPreviewActivity extends AppCompatActivity {
    public Context context;
    public File videoFile;
    public VideoView videoView;
    public int position;
    public ImageView shareButton;
    public ImageView deleteButton;
    public ImageView setStatusButton;
    public ImageView playPauseButton;
    /**
     * Milliseconds from getCurrentPosition, written by pausePlayback and read by resumePlayback;
     * it is 0 until the first pause.
     */
    public int savedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_preview);
        context = this;
        bindViews();
        setupPlayer();
    }


    private void setupPlayer() {
        // The "pos" extra carries a file path, not an index. A missing extra gives a null path,
        // and new File(null) throws NullPointerException, so callers must supply it.
        videoFile = new File(getIntent().getExtras().getString("pos"));
        position = getIntent().getExtras().getInt("position");
        videoView.setVideoPath(String.valueOf(videoFile));
        playPauseButton.setVisibility(View.VISIBLE);
        // The icon shows the action a tap would take: pause while playing, play once stopped.
        playPauseButton.setImageResource(R.drawable.pause);
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the overlay is made visible with the play icon so the user can
                // restart.
                if (playPauseButton != null) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setImageResource(R.drawable.play);
                }
            }
        });

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch toggles the overlay and also schedules a hide 5000 ms later, so it
                // never stays up longer than that after a touch. Returning false leaves the event
                // unconsumed.
                if (playPauseButton.getVisibility() == View.GONE) {
                    playPauseButton.setVisibility(View.VISIBLE);
                } else {
                    playPauseButton.setVisibility(View.GONE);
                }
                // Created on the UI thread, so the Handler posts to the main looper and may touch
                // views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playPauseButton.setVisibility(View.GONE);
                    }
                }, 5000);

                return false;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice follows the player's real state, not the icon shown, so the two
                // cannot drift apart here.
                if (videoView.isPlaying()) {
                    Log.e("WhatIsIt", "Image");
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play);
                } else {
                    Log.e("WhatIsIt", "start");
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playPauseButton.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        });

        // Hides the overlay five seconds after playback first starts, even if nothing is touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playPauseButton.setVisibility(View.GONE);
            }
        }, 5000);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file may have been removed since launch, so sharing stops with a message
                // instead of sending a missing stream.
                if (!videoFile.exists()) {
                    Toast.makeText(FBPreviewActivity.this, R.string.no_video_available, Toast.LENGTH_SHORT).show();
                    return;
                }

                // mov, gif, 3gp, avi and flv are compared in lower case, so "clip.AVI" passes;
                // ".mp4" and "mkv" are compared exactly as written. Paths matching none of these
                // are not shared.
                if (videoFile.getAbsolutePath().endsWith(".mp4")
                        || videoFile.getAbsolutePath().endsWith("mkv")
                        || videoFile.getAbsolutePath().toLowerCase().endsWith("mov")
                        || videoFile.getAbsolutePath().toLowerCase().endsWith("gif")
                        || videoFile.getAbsolutePath().toLowerCase().endsWith("3gp")
                        || videoFile.getAbsolutePath().toLowerCase().endsWith("avi")
                        || videoFile.getAbsolutePath().toLowerCase().endsWith("flv")
                ) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(videoFile.getAbsolutePath().endsWith(".mp4")
                            || videoFile.getAbsolutePath().endsWith("mkv")
                            || videoFile.getAbsolutePath().toLowerCase().endsWith("mov")
                            || videoFile.getAbsolutePath().toLowerCase().endsWith("gif")
                            || videoFile.getAbsolutePath().toLowerCase().endsWith("3gp")
                            || videoFile.getAbsolutePath().toLowerCase().endsWith("avi")
                            || videoFile.getAbsolutePath().toLowerCase().endsWith("flv") ? "video/*" : "image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) +
                            " https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, VideoFileUtils.getFileUri(context,videoFile));

                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_img)));
                }
            }
        });

        setStatusButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Sends the current file to the Facebook app through shareImage.
                shareImage(videoFile.getAbsolutePath());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(FBPreviewActivity.this, R.style.AppAlertDialog);
                alertDialog.setTitle(R.string.deletetitle);
                alertDialog.setMessage(getResources().getString(R.string.deleteMessage_vdo_fb));
                alertDialog.setPositiveButton(getString(R.string.delete_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // After deletion the media scanner is told about the path so the system
                        // media index drops the entry.
                        videoFile.delete();
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.fromFile(videoFile)));
                        // Returns to the main screen 500 ms later, then finishes this activity and
                        // closes the dialog.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(FBPreviewActivity.this, FBMainActivity.class));
                                finish();
                                dialog.cancel();
                            }
                        }, 500);

                    }
                });

                alertDialog.setNegativeButton(getString(R.string.cancel_btn), null);
                alertDialog.show();
            }
        });

        if (!(videoFile.getAbsolutePath().endsWith(".mp4")
                || videoFile.getAbsolutePath().endsWith("mkv")
                || videoFile.getAbsolutePath().toLowerCase().endsWith("mov")
                || videoFile.getAbsolutePath().toLowerCase().endsWith("gif")
                || videoFile.getAbsolutePath().toLowerCase().endsWith("3gp")
                || videoFile.getAbsolutePath().toLowerCase().endsWith("avi")
                || videoFile.getAbsolutePath().toLowerCase().endsWith("flv"))
        ) {
        }
    }

    /**
     * Must run before setupPlayer, which uses each of these views straight away.
     */
    public final void bindViews() {
        videoView = findViewById(R.id.videoview);
        shareButton = findViewById(R.id.imgShareStatus);
        deleteButton = findViewById(R.id.imgDelete);
        setStatusButton = findViewById(R.id.imgSetStatus);
        playPauseButton = findViewById(R.id.ivVideo);
    }

    /**
     * The position is read before pause so resumePlayback can restore it exactly.
     */
    public final void pausePlayback() {
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
        playPauseButton.setImageResource(R.drawable.play);
    }

    /**
     * On the first resume after onCreate savedPosition is 0, so playback stays at the beginning.
     */
    public final void resumePlayback() {
        playPauseButton.setImageResource(R.drawable.pause);
        videoView.seekTo(savedPosition);
        videoView.start();
    }

    public void shareImage(String mediaPath) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, VideoFileUtils.getFileUri(context,new File(mediaPath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) +
                " Try it Now : https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Limited to the Facebook app. Without it installed nothing resolves and a message is
        // shown instead.
        shareIntent.setPackage("com.facebook.katana");
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Not Found Facebook", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Starts a new FBMainActivity rather than returning to an earlier one, so its onCreate
        // runs again, including the permission request.
        startActivity(new Intent(FBPreviewActivity.this, FBMainActivity.class));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against the layout lacking the video view, since findViewById would then leave it
        // null.
        if (videoView != null) {
            resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving the position here lets onResume continue playback from the same point.
        if (videoView != null) {
            pausePlayback();
        }
    }

}
