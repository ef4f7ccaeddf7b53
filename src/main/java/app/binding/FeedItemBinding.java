/*
 * Gives typed access to the views of one feed entry: the root plus nine required children. The
 * children are menu and multi-item icons, a round profile picture, thumbnail and video images, two
 * containers, and caption and user name text. bind resolves the children in declaration order, and
 * each lookup runs only if the previous one succeeded. It builds the binding only when all nine
 * exist; otherwise it throws with the name of the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelia.mxvideohdplayer.videoplayer.view.CircleImageView;
import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class FeedItemBinding {
    public final RelativeLayout rootView;
    public final ImageView moreOption;
    public final ImageView multipleIcon;
    public final CircleImageView profilePic;
    public final ImageView thumbImage;
    public final ImageView videoImage;
    public final RelativeLayout userProfileContainer;
    public final RelativeLayout videoThumbContainer;
    public final TextView caption;
    public final TextView userName;

    public FeedItemBinding(RelativeLayout rootView, ImageView moreOption, ImageView multipleIcon, CircleImageView profilePic, ImageView thumbImage, ImageView videoImage, RelativeLayout userProfileContainer, RelativeLayout videoThumbContainer, TextView caption, TextView userName) {
        this.rootView = rootView;
        this.moreOption = moreOption;
        this.multipleIcon = multipleIcon;
        this.profilePic = profilePic;
        this.thumbImage = thumbImage;
        this.videoImage = videoImage;
        this.userProfileContainer = userProfileContainer;
        this.videoThumbContainer = videoThumbContainer;
        this.caption = caption;
        this.userName = userName;
    }

    /**
     * Preconditions: rootView must be the inflated root of the matching layout and must be a
     * RelativeLayout. A missing child yields NullPointerException, and a wrong root type yields
     * ClassCastException at the final cast.
     */
    public static FeedItemBinding bind(View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.ivMoreOption;
        ImageView moreOption = ViewBindings.findChildViewById(rootView, id);
        if (moreOption != null) {
            id = R.id.ivMultiple;
            ImageView multipleIcon = ViewBindings.findChildViewById(rootView, id);
            if (multipleIcon != null) {
                id = R.id.ivProfilePicUrl;
                // findChildViewById is generic in its return type, so the declared type here acts
                // as the cast. A view with this id that is not a CircleImageView fails with
                // ClassCastException at this assignment instead of returning null.
                CircleImageView profilePic = ViewBindings.findChildViewById(rootView, id);
                if (profilePic != null) {
                    id = R.id.ivThumb;
                    ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
                    if (thumbImage != null) {
                        id = R.id.ivVideo;
                        ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
                        if (videoImage != null) {
                            id = R.id.linUserProfile;
                            RelativeLayout userProfileContainer = ViewBindings.findChildViewById(rootView, id);
                            if (userProfileContainer != null) {
                                id = R.id.rlVideoThumb;
                                RelativeLayout videoThumbContainer = ViewBindings.findChildViewById(rootView, id);
                                if (videoThumbContainer != null) {
                                    id = R.id.tvCaption;
                                    TextView caption = ViewBindings.findChildViewById(rootView, id);
                                    if (caption != null) {
                                        id = R.id.tvUserName;
                                        TextView userName = ViewBindings.findChildViewById(rootView, id);
                                        if (userName != null) {
                                            return new FeedItemBinding((RelativeLayout) rootView, moreOption, multipleIcon, profilePic, thumbImage, videoImage, userProfileContainer, videoThumbContainer, caption, userName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. Because ivMoreOption through tvUserName are
        // checked in order, an absent tvCaption gives a message naming tvCaption even if
        // tvUserName is also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
