/*
 * Wraps the activity_info_one layout: a RelativeLayout holding the TextView TvBtnNext, two
 * CustomBanner views and the three TextViews weTv1 to weTv3. inflate builds the tree and passes it
 * to bind. bind resolves the six children by ID in a fixed order and refuses to build the holder
 * if any of them is missing. After construction the fields never change, and getRoot hands back
 * the root that was searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class InfoOneBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView TvBtnNext;

  @NonNull
  public final CustomBanner customBannerBottom;

  @NonNull
  public final CustomBanner customBannerTop;

  @NonNull
  public final TextView weTv1;

  @NonNull
  public final TextView weTv2;

  @NonNull
  public final TextView weTv3;

  public InfoOneBinding(@NonNull RelativeLayout rootView, @NonNull TextView TvBtnNext,
      @NonNull CustomBanner customBannerBottom, @NonNull CustomBanner customBannerTop,
      @NonNull TextView weTv1, @NonNull TextView weTv2, @NonNull TextView weTv3) {
    this.rootView = rootView;
    this.TvBtnNext = TvBtnNext;
    this.customBannerBottom = customBannerBottom;
    this.customBannerTop = customBannerTop;
    this.weTv1 = weTv1;
    this.weTv2 = weTv2;
    this.weTv3 = weTv3;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent, which is
    // what bind needs. Attachment, when requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_info_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoOneBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // After a break, id holds the ID of the failed lookup. For example, with TvBtnNext present and
    // customBannerBottom absent, id equals R.id.customBannerBottom, and none of the later lookups
    // run.
    missingId: {
      id = R.id.TvBtnNext;
      TextView TvBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (TvBtnNext == null) {
        break missingId;
      }

      id = R.id.customBannerBottom;
      // Generic inference casts the result to CustomBanner, so a view of another class under this
      // ID throws ClassCastException instead of breaking out.
      CustomBanner customBannerBottom = ViewBindings.findChildViewById(rootView, id);
      if (customBannerBottom == null) {
        break missingId;
      }

      id = R.id.customBannerTop;
      CustomBanner customBannerTop = ViewBindings.findChildViewById(rootView, id);
      if (customBannerTop == null) {
        break missingId;
      }

      id = R.id.weTv1;
      TextView weTv1 = ViewBindings.findChildViewById(rootView, id);
      if (weTv1 == null) {
        break missingId;
      }

      id = R.id.weTv2;
      TextView weTv2 = ViewBindings.findChildViewById(rootView, id);
      if (weTv2 == null) {
        break missingId;
      }

      id = R.id.weTv3;
      TextView weTv3 = ViewBindings.findChildViewById(rootView, id);
      if (weTv3 == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point; the cast still requires a
      // RelativeLayout root.
      return new InfoOneBinding((RelativeLayout) rootView, TvBtnNext, customBannerBottom,
          customBannerTop, weTv1, weTv2, weTv3);
    }
    // Converts the failed ID to its resource name, so the message shows which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
