/*
 * Wraps the activity_download_media_detail layout, giving typed access to five ImageViews, a media
 * count row with its TextView, and a ViewPager2. Callers either inflate the layout, which hands
 * the fresh tree to bind, or bind an existing tree. bind checks the eight children in declaration
 * order and builds the holder only when all of them are present. The fields are final and set
 * once, and getRoot returns the RelativeLayout that the lookups searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class DownloadMediaDetailBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivRepost;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivViewInTwt;

  @NonNull
  public final LinearLayout linMediaItemCount;

  @NonNull
  public final TextView tvTotalAndCurrentMedia;

  @NonNull
  public final ViewPager2 vpDownloadMedia;

  public DownloadMediaDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCopy, @NonNull ImageView ivRepost, @NonNull ImageView ivShare,
      @NonNull ImageView ivViewInTwt, @NonNull LinearLayout linMediaItemCount,
      @NonNull TextView tvTotalAndCurrentMedia, @NonNull ViewPager2 vpDownloadMedia) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivRepost = ivRepost;
    this.ivShare = ivShare;
    this.ivViewInTwt = ivViewInTwt;
    this.linMediaItemCount = linMediaItemCount;
    this.tvTotalAndCurrentMedia = tvTotalAndCurrentMedia;
    this.vpDownloadMedia = vpDownloadMedia;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root itself, which bind requires; attaching is
    // done by the explicit addView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_download_media_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadMediaDetailBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // id is reassigned before each lookup, so after any break it names exactly the lookup that
    // failed. For example, a tree missing only vpDownloadMedia passes seven checks and then breaks
    // at the eighth.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivRepost;
      ImageView ivRepost = ViewBindings.findChildViewById(rootView, id);
      if (ivRepost == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivViewInTwt;
      ImageView ivViewInTwt = ViewBindings.findChildViewById(rootView, id);
      if (ivViewInTwt == null) {
        break missingId;
      }

      id = R.id.linMediaItemCount;
      LinearLayout linMediaItemCount = ViewBindings.findChildViewById(rootView, id);
      if (linMediaItemCount == null) {
        break missingId;
      }

      id = R.id.tvTotalAndCurrentMedia;
      TextView tvTotalAndCurrentMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAndCurrentMedia == null) {
        break missingId;
      }

      id = R.id.vpDownloadMedia;
      // Inference types the result as ViewPager2, so a different widget class under this ID throws
      // ClassCastException on assignment instead of breaking out.
      ViewPager2 vpDownloadMedia = ViewBindings.findChildViewById(rootView, id);
      if (vpDownloadMedia == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root cast requires a
      // RelativeLayout.
      return new DownloadMediaDetailBinding((RelativeLayout) rootView, ivBack, ivCopy, ivRepost,
          ivShare, ivViewInTwt, linMediaItemCount, tvTotalAndCurrentMedia, vpDownloadMedia);
    }
    // getResourceName turns the integer ID back into its package:type/entry name, so the
    // NullPointerException message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
