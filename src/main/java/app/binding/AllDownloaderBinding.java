/*
 * Wraps the activity_all_downloader layout so callers reach its children through typed final
 * fields instead of repeated lookups. Callers either inflate the layout, which builds the view
 * tree and hands it to bind, or call bind on a tree built elsewhere. bind looks up each child by
 * ID and constructs the holder only after every lookup has succeeded; otherwise it throws, naming
 * the missing view. The fields are set once in the constructor, and getRoot returns the
 * RelativeLayout that the lookups searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.synelia.mxvideohdplayer.ads.CustomLargeBanner;
import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one final reference per required child. When the holder is built through bind, each
 * reference is non-null, because bind throws before reaching the constructor if any lookup fails.
 */
public final class AllDownloaderBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomBanner customBannerBottom;

  @NonNull
  public final CustomLargeBanner customBannerCenter;

  @NonNull
  public final CustomBanner customBannerTop;

  @NonNull
  public final LinearLayout llFacebook;

  @NonNull
  public final LinearLayout llInstagram;

  @NonNull
  public final LinearLayout llTwitter;

  @NonNull
  public final LinearLayout llWhatsApp;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  /**
   * Stores the given views as they are, with no lookup or check of its own; bind is the path that
   * verifies them first.
   */
  public AllDownloaderBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBanner customBannerBottom,
      @NonNull CustomLargeBanner customBannerCenter, @NonNull CustomBanner customBannerTop,
      @NonNull LinearLayout llFacebook, @NonNull LinearLayout llInstagram,
      @NonNull LinearLayout llTwitter, @NonNull LinearLayout llWhatsApp, @NonNull Toolbar toolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.customBannerBottom = customBannerBottom;
    this.customBannerCenter = customBannerCenter;
    this.customBannerTop = customBannerTop;
    this.llFacebook = llFacebook;
    this.llInstagram = llInstagram;
    this.llTwitter = llTwitter;
    this.llWhatsApp = llWhatsApp;
    this.toolbar = toolbar;
    this.view = view;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllDownloaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllDownloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the new root rather than the parent,
    // which is what bind needs. The parent, when given, only supplies layout params. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_all_downloader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllDownloaderBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // The labeled block exits either by return with a full holder or by break, and after a break
    // id still holds the ID that failed. For example, if llInstagram and toolbar are both absent,
    // the break at llInstagram fires first, and the message names only llInstagram.
    missingId: {
      id = R.id.customBannerBottom;
      // The generic return type is inferred from the variable. A view of another class under this
      // ID therefore throws ClassCastException instead of breaking out.
      CustomBanner customBannerBottom = ViewBindings.findChildViewById(rootView, id);
      if (customBannerBottom == null) {
        break missingId;
      }

      id = R.id.customBannerCenter;
      CustomLargeBanner customBannerCenter = ViewBindings.findChildViewById(rootView, id);
      if (customBannerCenter == null) {
        break missingId;
      }

      id = R.id.customBannerTop;
      CustomBanner customBannerTop = ViewBindings.findChildViewById(rootView, id);
      if (customBannerTop == null) {
        break missingId;
      }

      id = R.id.llFacebook;
      LinearLayout llFacebook = ViewBindings.findChildViewById(rootView, id);
      if (llFacebook == null) {
        break missingId;
      }

      id = R.id.llInstagram;
      LinearLayout llInstagram = ViewBindings.findChildViewById(rootView, id);
      if (llInstagram == null) {
        break missingId;
      }

      id = R.id.llTwitter;
      LinearLayout llTwitter = ViewBindings.findChildViewById(rootView, id);
      if (llTwitter == null) {
        break missingId;
      }

      id = R.id.llWhatsApp;
      LinearLayout llWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (llWhatsApp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      // Typed as a plain View, so any View type is accepted under this ID.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root class fails
      // here with ClassCastException.
      return new AllDownloaderBinding((RelativeLayout) rootView, customBannerBottom,
          customBannerCenter, customBannerTop, llFacebook, llInstagram, llTwitter, llWhatsApp,
          toolbar, view);
    }
    // Turns the numeric ID back into its resource name, so the exception names the missing view
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
