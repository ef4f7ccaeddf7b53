/*
 * Wraps the activity_splashscreen layout: a RelativeLayout holding four CircleImageView views, the
 * ImageView ivLogo and the LinearLayout linearLayout1. inflate creates the tree and hands it to
 * bind. bind checks the six children in order and builds the holder only when all are found;
 * otherwise it throws with the missing view's resource name. getRoot returns the same
 * RelativeLayout that the lookups ran against.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synelia.mxvideohdplayer.videoplayer.view.CircleImageView;
import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class SplashScreenBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivImg1;

  @NonNull
  public final CircleImageView ivImg2;

  @NonNull
  public final CircleImageView ivImg3;

  @NonNull
  public final CircleImageView ivImg4;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout linearLayout1;

  public SplashScreenBinding(@NonNull RelativeLayout rootView, @NonNull CircleImageView ivImg1,
      @NonNull CircleImageView ivImg2, @NonNull CircleImageView ivImg3,
      @NonNull CircleImageView ivImg4, @NonNull ImageView ivLogo,
      @NonNull LinearLayout linearLayout1) {
    this.rootView = rootView;
    this.ivImg1 = ivImg1;
    this.ivImg2 = ivImg2;
    this.ivImg3 = ivImg3;
    this.ivImg4 = ivImg4;
    this.ivLogo = ivLogo;
    this.linearLayout1 = linearLayout1;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and gets no container to resolve its
    // layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the new root instead of the parent. When
    // attachToParent is true, the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splashscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // The lookups go from ivImg1 to ivImg4, then ivLogo, then linearLayout1. A tree missing ivImg3
    // stops there, so ivImg4 and the later children are never searched.
    missingId: {
      id = R.id.ivImg1;
      // The explicit cast matches the declared type. A view of another class under this ID throws
      // ClassCastException, which is not caught and so bypasses the missing-ID message.
      CircleImageView ivImg1 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImg1 == null) {
        break missingId;
      }

      id = R.id.ivImg2;
      CircleImageView ivImg2 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImg2 == null) {
        break missingId;
      }

      id = R.id.ivImg3;
      CircleImageView ivImg3 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImg3 == null) {
        break missingId;
      }

      id = R.id.ivImg4;
      CircleImageView ivImg4 = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImg4 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // Every argument is non-null here; the cast requires the root to be a RelativeLayout.
      return new SplashScreenBinding((RelativeLayout) rootView, ivImg1, ivImg2, ivImg3, ivImg4,
          ivLogo, linearLayout1);
    }
    // Resolves the integer ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
