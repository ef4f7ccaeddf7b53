/*
 * Supplies ViewPager pages for a list of InstagramMedia, each inflated from one layout that holds
 * an image view, a video view, a play/pause icon and a failure placeholder. instantiateItem shows
 * a media item only if its file still exists: images load with Picasso and videos go into the
 * VideoView. It also wires the page's touch, click and completion listeners, which hide the icon 5
 * seconds after each action. setPrimaryItem moves the static videoView and playPauseIcon to the
 * shown page, pausing the previous video and starting the new one.
 */
package app.instagram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import com.synelia.mxvideohdplayer.MyApplication;
import com.veltalio.xvideosave.R;

import model.InstagramMedia;

import java.io.File;
import java.util.ArrayList;

import util.MediaPathResolver;

/**
 * Pager adapter with one page per InstagramMedia entry. A video page plays while it is the shown
 * page (setPrimaryItem), and image pages load from the content URI.
 */
public class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public LayoutInflater inflater;

    /**
     * Like imageView, this is overwritten on each instantiateItem call, so it points at the most
     * recently built page, which the pager may build ahead of the shown one.
     */
    public LinearLayout mediaFailed;

    public ImageView imageView;

    /**
     * Static, so the activity can pause and resume it: these refer to the shown page (set in
     * setPrimaryItem). Each page's listeners act on that page's own views.
     */
    public static VideoView videoView;

    public static ImageView playPauseIcon;

    public ArrayList<InstagramMedia> items;

    @Override
    public int getCount() {

        // One page per media item; an empty list gives an empty pager.
        return items.size();
    }

    public VideoPagerAdapter(Context context, ArrayList<InstagramMedia> mediaItems) {
        this.items = mediaItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View photoView;

        // Inflated unattached; it is added to the container just before being returned as the page
        // key.
        photoView = this.inflater.inflate(R.layout.adapter_instagram, container, false);
        this.imageView = photoView.findViewById(R.id.ivPreviewMedia);
        // This page's own views, which its listeners below act on.
        final ImageView playPauseIcon = photoView.findViewById(R.id.ivVideo);
        this.mediaFailed = photoView.findViewById(R.id.lltMediaFailed);
        final VideoView videoView = photoView.findViewById(R.id.vvPreviewMedia);
        if (this.items.get(position).isVideo() )
        {
            videoView.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
                try {
                    if (Uri.parse(this.items.get(position).getUri()) != null) {
                        // The path is resolved only to check that the file exists; the VideoView
                        // itself gets the content URI.
                        String videoPath =    MediaPathResolver.getVideoFilePath(MyApplication.getCurrentActivity(), Uri.parse(this.items.get(position).getUri()));
                        if (new File(videoPath).exists()) {
                            videoView.setVideoURI(Uri.parse(this.items.get(position).getUri()));
                            // The failure placeholder is hidden only when the file exists; a
                            // missing file or any thrown exception shows it.
                            videoView.setDrawingCacheEnabled(true);
                            playPauseIcon.setVisibility(View.VISIBLE);
                            this.mediaFailed.setVisibility(View.GONE);
                        } else {
                            this.mediaFailed.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.mediaFailed.setVisibility(View.VISIBLE);
                    }
                }

                catch (Exception e) {
                    e.printStackTrace();
                    this.mediaFailed.setVisibility(View.VISIBLE);
                }

        }
        else
        {
            // Image pages hide the video view and icon, so setPrimaryItem leaves them alone
            // because they are not video items.
            playPauseIcon.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);

            try {
                String imagePath =   MediaPathResolver.getImageFilePath(MyApplication.getCurrentActivity(), Uri.parse(this.items.get(position).getUri()));
                if (new File(imagePath).exists()) {
                    // Picasso loads from the content URI, not from the resolved file path.
                    Picasso.get().load(Uri.parse(this.items.get(position).getUri())).into(this.imageView);
                    this.mediaFailed.setVisibility(View.GONE);
                } else {
                    this.mediaFailed.setVisibility(View.VISIBLE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                this.mediaFailed.setVisibility(View.VISIBLE);
            }

        }



        // When playback ends, the icon comes back as a play button so the next tap restarts the
        // video.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (playPauseIcon != null) {
                    playPauseIcon.setVisibility(View.VISIBLE);
                    playPauseIcon.setImageResource(R.drawable.play);
                }
            }

        });
        // A touch toggles the icon and schedules a hide 5000 ms later; returning false leaves the
        // touch unconsumed. Each touch posts its own hide, so an earlier hide can clear an icon
        // shown by a later touch.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (playPauseIcon.getVisibility() == View.GONE) {
                    playPauseIcon.setVisibility(View.VISIBLE);
                } else {
                    playPauseIcon.setVisibility(View.GONE);
                }
                // new Handler() binds to the calling thread's looper, here the UI thread running
                // the listener, so the hide runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playPauseIcon.setVisibility(View.GONE);
                    }
                }, 5000);
                return false;
            }
        });

        // Toggles playback from the VideoView's own state and swaps the icon to match, then hides
        // it after 5 seconds.
        playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {

                    videoView.pause();
                    playPauseIcon.setImageResource(R.drawable.play);
                } else {

                    videoView.start();
                    playPauseIcon.setImageResource(R.drawable.pause);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playPauseIcon.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        });
        // The icon starts visible on video pages and hides 5 seconds after the page is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playPauseIcon.setVisibility(View.GONE);
            }
        }, 5000);
        container.addView(photoView);
        return photoView;
    }

    /**
     * The shown page's video starts and the static fields move to it; the video of the page shown
     * before is paused.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly for the same page; comparing against the static
        // videoView keeps each repeat from pausing or restarting playback.
        VideoView shown = ((View) object).findViewById(R.id.vvPreviewMedia);
        if (shown != videoView) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                playPauseIcon.setImageResource(R.drawable.play);
            }
            videoView = shown;
            playPauseIcon = ((View) object).findViewById(R.id.ivVideo);
            // Only video items start, since an image page's VideoView has no URI set.
            if (this.items.get(position).isVideo()) {
                videoView.start();
                playPauseIcon.setImageResource(R.drawable.pause);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view; the static fields may still refer to it until another page
        // becomes primary.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are keyed by their own root view, so identity comparison matches them.
        return view == obj;
    }
}
