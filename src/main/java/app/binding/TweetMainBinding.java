/*
 * Wraps the activity_tweet_main layout: a RelativeLayout with top and bottom CustomBanner views, a
 * TabLayout, a Toolbar, a plain View and a ViewPager2. inflate builds the tree and passes it to
 * bind. bind resolves the six children by ID in declaration order and constructs the holder only
 * if every one is found. The TabLayout and ViewPager2 are exposed side by side, and this class
 * does not link them itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.synelia.mxvideohdplayer.ads.CustomBanner;
import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class TweetMainBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomBanner customBannerBottom;

  @NonNull
  public final CustomBanner customBannerTop;

  @NonNull
  public final TabLayout tabHome;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 vpHome;

  public TweetMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBanner customBannerBottom, @NonNull CustomBanner customBannerTop,
      @NonNull TabLayout tabHome, @NonNull Toolbar toolbar, @NonNull View view,
      @NonNull ViewPager2 vpHome) {
    this.rootView = rootView;
    this.customBannerBottom = customBannerBottom;
    this.customBannerTop = customBannerTop;
    this.tabHome = tabHome;
    this.toolbar = toolbar;
    this.view = view;
    this.vpHome = vpHome;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TweetMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TweetMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root, which bind searches; an explicit attach
    // follows only when requested, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tweet_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TweetMainBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // id tracks the current lookup, so a break reports exactly the child that failed. For example,
    // with both banners and tabHome present but toolbar absent, the message names toolbar.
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

      id = R.id.tabHome;
      // The type is inferred from the variable, so a view of another class under this ID throws
      // ClassCastException rather than breaking out.
      TabLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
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

      id = R.id.vpHome;
      ViewPager2 vpHome = ViewBindings.findChildViewById(rootView, id);
      if (vpHome == null) {
        break missingId;
      }

      // Reached only once all six children are found; the cast requires a RelativeLayout root.
      return new TweetMainBinding((RelativeLayout) rootView, customBannerBottom, customBannerTop,
          tabHome, toolbar, view, vpHome);
    }
    // Maps the failed ID to its resource name, so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
