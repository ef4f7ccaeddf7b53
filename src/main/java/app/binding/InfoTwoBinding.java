/*
 * Wraps the activity_info_two layout: a RelativeLayout with top and bottom CustomBanner views and
 * three TextViews, tvPrivacyPolicy, tvPrivacyPolicyDetail and tvStart. Callers either inflate the
 * layout, which forwards the new tree to bind, or call bind on a tree built elsewhere. bind
 * verifies all five children and throws, naming the first missing ID. The fields are set once in
 * the constructor and never reassigned.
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

public final class InfoTwoBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomBanner customBannerBottom;

  @NonNull
  public final CustomBanner customBannerTop;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvPrivacyPolicyDetail;

  @NonNull
  public final TextView tvStart;

  /**
   * Assigns the views directly; no lookup or null check happens here, so callers that skip bind
   * must supply real views.
   */
  public InfoTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBanner customBannerBottom, @NonNull CustomBanner customBannerTop,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvPrivacyPolicyDetail,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.customBannerBottom = customBannerBottom;
    this.customBannerTop = customBannerTop;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPrivacyPolicyDetail = tvPrivacyPolicyDetail;
    this.tvStart = tvStart;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater still returns the new root, which bind requires. addView attaches
    // it afterwards when asked, so parent cannot be null in that case.
    View root = inflater.inflate(R.layout.activity_info_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoTwoBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // The two banners are checked first, then the three TextViews. If tvPrivacyPolicyDetail and
    // tvStart are both absent, the message names tvPrivacyPolicyDetail.
    missingId: {
      id = R.id.customBannerBottom;
      CustomBanner customBannerBottom = ViewBindings.findChildViewById(rootView, id);
      if (customBannerBottom == null) {
        break missingId;
      }

      id = R.id.customBannerTop;
      CustomBanner customBannerTop = ViewBindings.findChildViewById(rootView, id);
      if (customBannerTop == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicyDetail;
      TextView tvPrivacyPolicyDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicyDetail == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // Only reached after every lookup has succeeded, so each argument is non-null; the root cast
      // requires a RelativeLayout.
      return new InfoTwoBinding((RelativeLayout) rootView, customBannerBottom, customBannerTop,
          tvPrivacyPolicy, tvPrivacyPolicyDetail, tvStart);
    }
    // The ID is turned back into its resource name, so the message reads as a view name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
