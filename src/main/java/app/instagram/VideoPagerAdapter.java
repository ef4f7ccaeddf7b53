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
 * Pager adapter with one page per InstagramMedia entry. Video pages start playing as soon as they
 * are built, and image pages load from the content URI.
 */
public class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public LayoutInflater inflater;

    public LinearLayout mediaFailed;

    public ImageView imageView;

    /**
     * Static, so it always refers to the most recently built page. The listeners below act on that
     * page, not necessarily the one they were attached to.
     */
    public static VideoView videoView;

    public static ImageView playPauseIcon;

    public ArrayList<InstagramMedia> items;

    @Override
    public int getCount() {

        // One page per item.
        return items.size();
    }

    public VideoPagerAdapter(Context context, ArrayList<InstagramMedia> downloadItems) {
        this.items = downloadItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * Inflates the page for position, adds it to the container and returns the view itself as the
     * page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View photoView;

        photoView = this.inflater.inflate(R.layout.adapter_instagram, container, false);
        this.imageView = photoView.findViewById(R.id.ivPreviewMedia);
        playPauseIcon = photoView.findViewById(R.id.ivVideo);
        this.mediaFailed = photoView.findViewById(R.id.lltMediaFailed);
        videoView = photoView.findViewById(R.id.vvPreviewMedia);
        if (this.items.get(position).isVideo() )
        {
            this.items.get(position).getVideoUri();
            videoView.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
                try {
                    if (Uri.parse(this.items.get(position).getUri()) != null) {
                        String string =    MediaPathResolver.getVideoFilePath(MyApplication.getCurrentActivity(), Uri.parse(this.items.get(position).getUri()));
                        // The file existence check runs before the URI is set, so a missing file
                        // shows the failure layout instead of an empty player.
                        if (new File(string).exists()) {
                            videoView.setVideoURI(Uri.parse(this.items.get(position).getUri()));
                            videoView.setDrawingCacheEnabled(true);
                            playPauseIcon.setVisibility(View.VISIBLE);
                            playPauseIcon.setImageResource(R.drawable.pause);
                            videoView.start();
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
                }

        }
        else
        {
            this.items.get(position).getUri();
            playPauseIcon.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);

            try {
                String string2 =   MediaPathResolver.getImageFilePath(MyApplication.getCurrentActivity(), Uri.parse(this.items.get(position).getUri()));
                // Loads the image only if the resolved file exists. A missing file or any
                // exception shows the failure layout.
                if (new File(string2).exists()) {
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



        // When playback ends, the icon switches to play so the user can restart.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (VideoPagerAdapter.playPauseIcon != null) {
                    VideoPagerAdapter.playPauseIcon.setVisibility(View.VISIBLE);
                    VideoPagerAdapter.playPauseIcon.setImageResource(R.drawable.play);
                }
            }

        });
        // Each touch toggles the icon and posts a new 5000 ms hide, and earlier hides still fire.
        // Returning false lets the view handle the touch as well.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (VideoPagerAdapter.playPauseIcon.getVisibility() == View.GONE) {
                    VideoPagerAdapter.playPauseIcon.setVisibility(View.VISIBLE);
                } else {
                    VideoPagerAdapter.playPauseIcon.setVisibility(View.GONE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoPagerAdapter.playPauseIcon.setVisibility(View.GONE);
                    }
                }, 5000);
                return false;
            }
        });

        // Toggles playback and swaps the icon, then hides it after 5000 ms.
        playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoPagerAdapter.videoView.isPlaying()) {

                    VideoPagerAdapter.videoView.pause();
                    VideoPagerAdapter.playPauseIcon.setImageResource(R.drawable.play);
                } else {

                    VideoPagerAdapter.videoView.start();
                    VideoPagerAdapter.playPauseIcon.setImageResource(R.drawable.pause);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoPagerAdapter.playPauseIcon.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        });
        // Hides the icon 5000 ms after the page is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoPagerAdapter.playPauseIcon.setVisibility(View.GONE);
            }
        }, 5000);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView done when the page was built.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // A page matches its key only when both are the same view object, because the builder
        // returns the view itself.
        return view == obj;
    }
}
