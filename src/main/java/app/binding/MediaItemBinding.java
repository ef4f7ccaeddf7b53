/*
 * Binds the media item screen: a still image, a VideoView with a play/pause button, and a time
 * controller with a seek bar and current and total time labels. inflate builds the layout without
 * attaching it, optionally adds it to the container, then passes the new root to bind. bind looks
 * up eight required children in order and fails on the first absent one. The root is stored twice,
 * as rootView and as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class MediaItemBinding {
    public final RelativeLayout rootView;
    public final ImageView mediaImage;
    public final ImageView playPauseButton;
    public final RelativeLayout videoContainer;
    public final RelativeLayout videoTimeController;
    public final RelativeLayout rootLayout;
    public final AppCompatSeekBar timeSeekBar;
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    public final VideoView videoView;

    public MediaItemBinding(RelativeLayout rootView, ImageView mediaImage, ImageView playPauseButton, RelativeLayout videoContainer, RelativeLayout videoTimeController, RelativeLayout rootLayout, AppCompatSeekBar timeSeekBar, TextView currentTimeText, TextView totalTimeText, VideoView videoView) {
        this.rootView = rootView;
        this.mediaImage = mediaImage;
        this.playPauseButton = playPauseButton;
        this.videoContainer = videoContainer;
        this.videoTimeController = videoTimeController;
        this.rootLayout = rootLayout;
        this.timeSeekBar = timeSeekBar;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.videoView = videoView;
    }

    /**
     * Returns the same object as the rootView and rootLayout fields.
     */
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * The layout is always inflated with attachToRoot false, so inflate returns the new root
     * rather than the container, which is what bind needs; the container still supplies layout
     * parameters. When attachToContainer is true, container must be non-null because addView is
     * called on it.
     */
    public static MediaItemBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToContainer) {
        View root = layoutInflater.inflate(R.layout.fragment_media_item, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    public static MediaItemBinding bind(View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.ivMediaImage;
        ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
        if (mediaImage != null) {
            id = R.id.ivPlayPauseVideo;
            ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton != null) {
                id = R.id.rlVideo;
                RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
                if (videoContainer != null) {
                    id = R.id.rlVideoTimeController;
                    RelativeLayout videoTimeController = ViewBindings.findChildViewById(rootView, id);
                    if (videoTimeController != null) {
                        // Unlike the other lookups, rootLayout is the root itself. It is cast
                        // here, before the seek bar and later children are searched, so a root
                        // that is not a RelativeLayout throws ClassCastException even when a later
                        // child is missing.
                        RelativeLayout rootLayout = (RelativeLayout) rootView;
                        id = R.id.sbVideoTime;
                        AppCompatSeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
                        if (timeSeekBar != null) {
                            id = R.id.tvVideoCurrentTime;
                            TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
                            if (currentTimeText != null) {
                                id = R.id.tvVideoTime;
                                TextView totalTimeText = ViewBindings.findChildViewById(rootView, id);
                                if (totalTimeText != null) {
                                    id = R.id.vvMediaVideo;
                                    VideoView videoView = ViewBindings.findChildViewById(rootView, id);
                                    if (videoView != null) {
                                        // rootLayout is passed for both the rootView and
                                        // rootLayout parameters, so both fields reference the same
                                        // object.
                                        return new MediaItemBinding(rootLayout, mediaImage, playPauseButton, videoContainer, videoTimeController, rootLayout, timeSeekBar, currentTimeText, totalTimeText, videoView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only vvMediaVideo is absent, the first seven checks pass, id ends as
        // vvMediaVideo, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
