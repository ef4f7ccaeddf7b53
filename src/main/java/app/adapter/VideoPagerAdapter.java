/*
 * Pages through status items one per page, playing video files in a VideoView and showing
 * everything else as an image through Glide. Binding picks the branch from the file extension; for
 * videos it sets the URI and wires the prepare, completion, touch and play/pause listeners. The
 * shared playingHolder field tracks the page whose video last started, so a newly prepared video
 * or a newly bound image page pauses it first. The play/pause overlay hides itself after five
 * seconds through Handler callbacks.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

import model.VideoItem;

import java.util.ArrayList;

public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {
    public Context context;
    public MediaController controller;
    /**
     * Set when a video starts in onPrepared and cleared when an image page binds; null means no
     * video is being tracked.
     */
    public VideoViewHolder playingHolder;
    public ArrayList<VideoItem> items;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public ImageView photoView;
        public ImageView playPauseButton;
        public RelativeLayout videoContainer, photoContainer;

        public VideoViewHolder(View view) {
            super(view);
            videoView = view.findViewById(R.id.videoPlayer);
            playPauseButton = view.findViewById(R.id.imgPlayPause);
            photoView = view.findViewById(R.id.imgPhoto);
            videoContainer = view.findViewById(R.id.rltVideoView);
            photoContainer = view.findViewById(R.id.rltImgView);
        }
    }

    public VideoPagerAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returning the position gives every position its own view type, so a holder is only reused
     * for the same position and its listeners stay tied to the right item.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * IDs are plain positions, so they shift if items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_video_viewpager_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        Log.e("WhatIsIt", items.get(position).getUri() + "");
        final VideoItem item = items.get(position);
        // The extension check is case-insensitive. gif paths go to the image branch, which Glide
        // animates.
        if (item.getSourcePath().toLowerCase().endsWith("mp4") || item.getSourcePath().toLowerCase().endsWith("mkv") || item.getSourcePath().toLowerCase().endsWith("mov") || item.getSourcePath().toLowerCase().endsWith("3gp") || item.getSourcePath().toLowerCase().endsWith("avi") || item.getSourcePath().toLowerCase().endsWith("flv")) {
            Log.e("WhatIsIt", items.get(position).getUri() + "");
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.photoContainer.setVisibility(View.GONE);
            controller = new MediaController(context, false);
            controller.setAnchorView(holder.videoView);
            Uri uri = items.get(position).getUri();
            // The VideoView gets no MediaController, so playback is driven only by the overlay
            // button below.
            holder.videoView.setMediaController(null);
            holder.videoView.setVideoURI(uri);
            holder.videoView.requestFocus();
            // Runs once the media is ready, when the video dimensions are known and the page has
            // been measured.
            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Pausing the previously started page first keeps only one video playing as
                    // the user swipes.
                    if (playingHolder != null) {
                        playingHolder.videoView.pause();
                    }
                    Log.e("WhatIsIt", "onPrepared");
                    float videoProportion = ((float) mp.getVideoWidth()) / ((float) mp.getVideoHeight());
                    int screenWidth = holder.videoContainer.getMeasuredWidth();
                    int screenHeight = holder.videoContainer.getMeasuredHeight();
                    float screenProportion = ((float) screenWidth) / ((float) screenHeight);
                    ViewGroup.LayoutParams lp = holder.videoView.getLayoutParams();
                    // Fits the video inside the container without cropping. A 1920×1080 video
                    // (ratio 1.78) in a 1080×1920 container (ratio 0.56) is wider, so it gets
                    // width 1080 and height 1080 / 1.78 = 607.
                    if (videoProportion > screenProportion) {
                        lp.width = screenWidth;
                        lp.height = (int) (((float) screenWidth) / videoProportion);
                    } else {
                        lp.width = (int) (videoProportion * ((float) screenHeight));
                        lp.height = screenHeight;
                    }
                    holder.videoView.setLayoutParams(lp);
                    holder.videoView.start();
                    // Recorded after start, so the next prepared page or bound image page can
                    // pause this one.
                    playingHolder = holder;
                    holder.playPauseButton.setImageResource(R.drawable.pause);
                }
            });
            holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After completion the overlay shows the play icon, so a tap starts the video
                    // again.
                    if (holder.videoView != null) {
                        holder.playPauseButton.setVisibility(View.VISIBLE);
                        holder.playPauseButton.setImageResource(R.drawable.play);
                    }
                }
            });
            holder.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Each touch toggles the overlay, and every touch also schedules a hide five
                    // seconds later, even when this touch has just hidden it.
                    if (holder.playPauseButton.getVisibility() == View.GONE) {
                        holder.playPauseButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.playPauseButton.setVisibility(View.GONE);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.playPauseButton.setVisibility(View.GONE);
                        }
                    }, 5000);
                    // Returning false leaves the touch event unconsumed.
                    return false;
                }
            });
            holder.playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon shows the state after the tap: pausing shows the play icon,
                    // starting shows the pause icon.
                    if (holder.videoView.isPlaying()) {
                        Log.e("WhatIsIt", "Image");
                        holder.videoView.pause();
                        holder.playPauseButton.setImageResource(R.drawable.play);
                    } else {
                        Log.e("WhatIsIt", "start");
                        holder.videoView.start();
                        holder.playPauseButton.setImageResource(R.drawable.pause);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.playPauseButton.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            });
            // Hides the overlay five seconds after binding. The Handler is created on the binding
            // thread, which for RecyclerView is the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.playPauseButton.setVisibility(View.GONE);
                }
            }, 5000);
            return;
        }
        Log.e("WhatIsIt", "Image");
        // An image page stops the last started video and this page's own VideoView, then clears
        // the tracker.
        if (playingHolder != null) {
            playingHolder.videoView.pause();
        }
        if (holder.videoView != null) {
            Log.e("WhatIsIt", "not null");
            holder.videoView.pause();
        }
        playingHolder = null;
        holder.videoContainer.setVisibility(View.GONE);
        holder.photoContainer.setVisibility(View.VISIBLE);
        // Loaded from the item's URI, not from the path used in the extension check above.
        com.bumptech.glide.Glide.with(context).load(item.getUri()).into(holder.photoView);
    }
}
