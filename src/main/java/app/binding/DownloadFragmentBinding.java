/*
 * Wraps the fragment_download layout: a RelativeLayout root holding a no-downloads LinearLayout, a
 * nested progress layout and a RecyclerView. inflate builds the tree and passes it to bind, which
 * finds each child by ID and throws, naming the first absent one. The nested layout is stored as
 * its own DualLinearBinding rather than as a bare view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class DownloadFragmentBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linNoDownload;

  @NonNull
  public final DualLinearBinding progressView;

  @NonNull
  public final RecyclerView rvDownloadPost;

  public DownloadFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linNoDownload, @NonNull DualLinearBinding progressView,
      @NonNull RecyclerView rvDownloadPost) {
    this.rootView = rootView;
    this.linNoDownload = linNoDownload;
    this.progressView = progressView;
    this.rvDownloadPost = rvDownloadPost;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params, and the returned view stays the new root.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFragmentBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.linNoDownload;
      LinearLayout linNoDownload = ViewBindings.findChildViewById(rootView, id);
      if (linNoDownload == null) {
        break missingId;
      }

      id = R.id.progressView;
      // Found as a plain View because it is the root of a nested layout. Its own children are
      // resolved by DualLinearBinding.bind on the next line, before rvDownloadPost is looked up.
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      DualLinearBinding binding_progressView = DualLinearBinding.bind(progressView);

      id = R.id.rvDownloadPost;
      RecyclerView rvDownloadPost = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloadPost == null) {
        break missingId;
      }

      return new DownloadFragmentBinding((RelativeLayout) rootView, linNoDownload,
          binding_progressView, rvDownloadPost);
    }
    // The thrown exception is the only failure signal; no partial holder is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
