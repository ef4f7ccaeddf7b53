/*
 * Shows one media entry of a DownloadItem, picked by the position argument: a video plays in a
 * VideoView with a seek bar, time texts and a play/pause button, and any other type is loaded as
 * an image with Glide. The item and position are read from the arguments in onCreate. onCreateView
 * then sets up the services, listeners, media and progress runnable, in that order. While a
 * prepared MediaPlayer is held, a handler runnable updates the seek bar and current time every 800
 * ms, and a 5-second timer hides the controls, which a tap shows again. savedPosition carries the
 * playback position across pause, resume, seek-bar drags and the end of playback.
 */
package x9;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.binding.MediaItemBinding;

import ba.Utils;

import z9.DownloadItem;

public class MediaPreviewFragment extends Fragment {

   public DownloadItem item;
   public MediaItemBinding binding;
   public Handler handler;
   public Runnable progressRunnable;
   public Utils utils;
   public Activity activity;
   public RequestManager imageLoader;
   public int position;
   /**
    * Set only by onPrepared and cleared when the surface is destroyed, so a null value means no
    * prepared player is available.
    */
   public MediaPlayer mediaPlayer;
   public int savedPosition = 0;
   /**
    * Runs 5000 ms with 1000 ms ticks that do nothing. When it ends, toggleControls hides controls
    * that are visible; if they were already hidden, it shows them and starts the countdown again.
    */
   public final CountDownTimer hideTimer = new CountDownTimer(5000, 1000) {
      public void onTick(long millisUntilFinished) {
         // do nothing
      }

      public void onFinish() {
         toggleControls();
      }
   };

   public static MediaPreviewFragment newInstance(DownloadItem item, int position) {
      MediaPreviewFragment fragment = new MediaPreviewFragment();
      Bundle args = new Bundle();
      // readArguments reads these same two keys back in onCreate.
      args.putParcelable("POST_DOWNLOAD_MODEL", item);
      args.putInt("POSITION", position);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      activity = (Activity) context;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs before onCreateView, so item and position are set before showMedia uses them.
      readArguments();
   }

   @Override
   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
      binding = MediaItemBinding.inflate(inflater, container, false);
      initServices();
      setupListeners();
      showMedia();
      initRunnable();
      return binding.getRootView();
   }

   @Override
   public void onDestroyView() {
      // Removes the pending progress update, so updateProgress does not run again after the view
      // is destroyed.
      handler.removeCallbacks(progressRunnable);
      super.onDestroyView();
   }

   public final void setupListeners() {
      binding.videoContainer.setOnClickListener(this::onScreenClicked);
      binding.playPauseButton.setOnClickListener(this::onPlayPauseClicked);
      binding.timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            // setProgress calls from updateProgress also land here with fromUser false. Only drags
            // by the user seek the player (once prepared), and play resumes from there.
            if (fromUser && mediaPlayer != null) {
               savedPosition = progress;
               mediaPlayer.seekTo(progress);
               binding.currentTimeText.setText(utils.formatTime(progress));
            }
         }

         // Pauses the periodic updates while dragging, so they do not pull the thumb back. They
         // resume on release once the video is prepared (onPrepared starts them otherwise).
         public void onStartTrackingTouch(SeekBar seek) {
            stopProgressUpdates();
         }

         public void onStopTrackingTouch(SeekBar seek) {
            if (mediaPlayer != null) {
               scheduleProgressUpdate();
            }
         }
      });
   }

   private void onScreenClicked(View v) {
      toggleControls();
   }

   private void onPlayPauseClicked(View v) {
      togglePlayPause();
   }

   public final void toggleControls() {
      // Cancels any running countdown first, so one started by an earlier show cannot toggle again
      // later. Only the show branch restarts it, so hidden controls stay hidden until the next
      // tap.
      cancelHideTimer();

      if (binding.videoTimeController.getVisibility() == View.VISIBLE) {
         binding.videoTimeController.setVisibility(View.GONE);
         binding.playPauseButton.setVisibility(View.GONE);
      } else {
         hideTimer.start();
         binding.videoTimeController.setVisibility(View.VISIBLE);
         binding.playPauseButton.setVisibility(View.VISIBLE);
      }
   }

   public final void cancelHideTimer() {
      hideTimer.cancel();
   }


   public final void readArguments() {
      // Without arguments, item stays null and position stays 0, and showMedia then shows nothing.
      if (getArguments() != null) {
         item = getArguments().getParcelable("POST_DOWNLOAD_MODEL");
         position = getArguments().getInt("POSITION");
      }
   }

   public final void initServices() {
      imageLoader = Glide.with(activity);
      utils = new Utils();
   }

   public final void showMedia() {
      if (item != null) {
         // position indexes the item's media list, and the type check ignores case, so "Video"
         // also counts as a video.
         if (item.getMedias().get(position).getType()
            .equalsIgnoreCase("video")) {
            binding.videoContainer.setVisibility(View.VISIBLE);
            binding.mediaImage.setVisibility(View.GONE);
            setupVideo();
         } else {
            binding.videoContainer.setVisibility(View.GONE);
            binding.mediaImage.setVisibility(View.VISIBLE);
            imageLoader.load(Uri.parse(item.getMedias().get(position).getSourceUrl()))
               .into(binding.mediaImage);
         }


      }
   }

   public final void setupVideo() {
      Uri videoUri = Uri.parse(item.getMedias().get(position).getSourceUrl());
      binding.videoView.setVideoURI(videoUri);
      binding.videoView.requestFocus();
      binding.videoView.start();
      // Preparation and completion are both reported through these listeners; onPrepared is where
      // the player becomes usable here.
      binding.videoView.setOnPreparedListener(this::onPrepared);
      binding.videoView.setOnCompletionListener(this::onPlaybackComplete);
      // The VideoView releases its player with its surface (the page scrolled off, the screen left,
      // the view gone) and prepares a new one when the surface is back; onPrepared then takes it.
      binding.videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
         public void surfaceCreated(SurfaceHolder holder) {
         }

         public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
         }

         public void surfaceDestroyed(SurfaceHolder holder) {
            stopProgressUpdates();
            mediaPlayer = null;
         }
      });
   }

   /**
    * Brings the controls back with the play icon and starts a fresh hide countdown, so the user
    * can start the video again.
    */
   private void onPlaybackComplete(MediaPlayer mediaPlayer) {
      // Play starts again from the beginning.
      savedPosition = 0;
      cancelHideTimer();
      hideTimer.start();

      binding.videoTimeController.setVisibility(View.VISIBLE);
      binding.playPauseButton.setVisibility(View.VISIBLE);
      binding.playPauseButton.setImageResource(com.veltalio.xvideosave.R.drawable.play);
   }

   private void onPrepared(MediaPlayer mp) {
      hideTimer.start();

      // mediaPlayer stays null until this point (and again once the surface is gone), so
      // togglePlayPause ignores taps before the video is prepared.
      mediaPlayer = mp;
      // getDuration is in milliseconds, and the seek bar max uses the same unit, so a drag's
      // progress goes straight to seekTo. For example, a 90,000 ms video gives a max of 90000, and
      // dragging halfway seeks to 45000.
      binding.totalTimeText.setText(utils.formatTime(mediaPlayer.getDuration()));
      scheduleProgressUpdate();
      binding.timeSeekBar.setMax(mediaPlayer.getDuration());
      binding.playPauseButton.setImageResource(com.veltalio.xvideosave.R.drawable.pause);
   }

   public final void scheduleProgressUpdate() {
      // Runs updateProgress after 800 ms. updateProgress posts itself again, so this one call
      // starts a loop that lasts until removeCallbacks.
      handler.postDelayed(progressRunnable, 800);
   }

   public final void stopProgressUpdates() {
      // handler is created only in initRunnable, so this check covers any call made before it.
      if (handler != null) {
         handler.removeCallbacks(progressRunnable);
      }
   }

   public final void initRunnable() {
      // Created after showMedia, yet still before onPrepared can start updates that use it.
      handler = new Handler();
      progressRunnable = this::updateProgress;
   }

   public final void togglePlayPause() {
      if (mediaPlayer != null) {
         if (mediaPlayer.isPlaying()) {
            // The position is saved on pause (a drag or the end of playback moves it) and
            // restored by the seekTo after start.
            savedPosition = mediaPlayer.getCurrentPosition();
            binding.playPauseButton.setImageResource(com.veltalio.xvideosave.R.drawable.play);
            mediaPlayer.pause();
         } else {
            binding.playPauseButton.setImageResource(com.veltalio.xvideosave.R.drawable.pause);
            mediaPlayer.start();
            mediaPlayer.seekTo(savedPosition);
         }
      }
   }

   private void updateProgress() {
      // Posted again before the player is read, which keeps the 800 ms cycle going.
      handler.postDelayed(progressRunnable, 800);
      binding.currentTimeText.setText(utils.formatTime(mediaPlayer.getCurrentPosition()));
      binding.timeSeekBar.setProgress(mediaPlayer.getCurrentPosition());
   }
}
