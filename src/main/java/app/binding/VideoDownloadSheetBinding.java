/*
 * Binds the bottom sheet that offers download resolutions for a video: a divider, profile and
 * video thumbnails, a RecyclerView of resolutions, and caption, user name and duration text.
 * inflate creates the sheet layout unattached, optionally adds it to the container, and binds the
 * new root. bind checks seven children in order and needs a ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

/**
 * Several ids here, such as dividerLine, ivThumb, tvCaption and tvUserName, are also used by other
 * bindings. Each lookup searches under the given root, so the same id in another layout does not
 * interfere.
 */
public final class VideoDownloadSheetBinding {
    public final ConstraintLayout rootView;
    public final View divider;
    public final ImageView profileThumb;
    public final ImageView thumb;
    public final RecyclerView resolutionRecycler;
    public final TextView caption;
    public final TextView userName;
    public final TextView videoTime;

    public VideoDownloadSheetBinding(ConstraintLayout rootView, View divider, ImageView profileThumb, ImageView thumb, RecyclerView resolutionRecycler, TextView caption, TextView userName, TextView videoTime) {
        this.rootView = rootView;
        this.divider = divider;
        this.profileThumb = profileThumb;
        this.thumb = thumb;
        this.resolutionRecycler = resolutionRecycler;
        this.caption = caption;
        this.userName = userName;
        this.videoTime = videoTime;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflating with attachToRoot false returns the sheet root itself. When attachToContainer is
     * true, container must not be null.
     */
    public static VideoDownloadSheetBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToContainer) {
        View root = layoutInflater.inflate(R.layout.fragment_video_download_option_bottom_sheet, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout. It is cast only at construction, after all seven
     * children are found, so a wrong root type surfaces as ClassCastException rather than as the
     * missing-view error.
     */
    public static VideoDownloadSheetBinding bind(View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.dividerLine;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.ivProfileThumb;
            ImageView profileThumb = ViewBindings.findChildViewById(rootView, id);
            if (profileThumb != null) {
                id = R.id.ivThumb;
                ImageView thumb = ViewBindings.findChildViewById(rootView, id);
                if (thumb != null) {
                    id = R.id.rvDownloadResolution;
                    RecyclerView resolutionRecycler = ViewBindings.findChildViewById(rootView, id);
                    if (resolutionRecycler != null) {
                        id = R.id.tvCaption;
                        TextView caption = ViewBindings.findChildViewById(rootView, id);
                        if (caption != null) {
                            id = R.id.tvUserName;
                            TextView userName = ViewBindings.findChildViewById(rootView, id);
                            if (userName != null) {
                                id = R.id.tvVideoTime;
                                TextView videoTime = ViewBindings.findChildViewById(rootView, id);
                                if (videoTime != null) {
                                    return new VideoDownloadSheetBinding((ConstraintLayout) rootView, divider, profileThumb, thumb, resolutionRecycler, caption, userName, videoTime);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends here. If ivThumb is absent, the remaining four lookups are skipped
        // and the message names ivThumb.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
