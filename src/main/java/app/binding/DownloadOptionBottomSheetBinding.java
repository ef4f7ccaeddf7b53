/*
 * Wraps the fragment_download_option_bottom_sheet layout, whose root is a LinearLayout holding
 * five LinearLayout option rows. inflate creates the tree and forwards it to bind. bind finds the
 * five rows by ID in a fixed order and, if one is absent, throws naming the first absent row
 * before any holder exists. The holder exposes only the root and these rows.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class DownloadOptionBottomSheetBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout linCopy;

  @NonNull
  public final LinearLayout linDelete;

  @NonNull
  public final LinearLayout linRepost;

  @NonNull
  public final LinearLayout linShare;

  @NonNull
  public final LinearLayout linTwitterView;

  /**
   * Stores the rows without any checks; going through bind is what ensures that none of them is
   * null.
   */
  public DownloadOptionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linCopy, @NonNull LinearLayout linDelete,
      @NonNull LinearLayout linRepost, @NonNull LinearLayout linShare,
      @NonNull LinearLayout linTwitterView) {
    this.rootView = rootView;
    this.linCopy = linCopy;
    this.linDelete = linDelete;
    this.linRepost = linRepost;
    this.linShare = linShare;
    this.linTwitterView = linTwitterView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadOptionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Passing false makes the inflater
    // return the new root, not the parent, so bind searches the right tree. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_download_option_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadOptionBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each child in turn; the first missing one breaks out with its ID.
    int id;
    // The five lookups run in the order linCopy, linDelete, linRepost, linShare, linTwitterView.
    // If linDelete and linShare are both missing, only linDelete is reported.
    missingId: {
      id = R.id.linCopy;
      LinearLayout linCopy = ViewBindings.findChildViewById(rootView, id);
      if (linCopy == null) {
        break missingId;
      }

      id = R.id.linDelete;
      LinearLayout linDelete = ViewBindings.findChildViewById(rootView, id);
      if (linDelete == null) {
        break missingId;
      }

      id = R.id.linRepost;
      LinearLayout linRepost = ViewBindings.findChildViewById(rootView, id);
      if (linRepost == null) {
        break missingId;
      }

      id = R.id.linShare;
      LinearLayout linShare = ViewBindings.findChildViewById(rootView, id);
      if (linShare == null) {
        break missingId;
      }

      id = R.id.linTwitterView;
      LinearLayout linTwitterView = ViewBindings.findChildViewById(rootView, id);
      if (linTwitterView == null) {
        break missingId;
      }

      // The root cast expects a LinearLayout; a layout with a different root class fails here with
      // ClassCastException.
      return new DownloadOptionBottomSheetBinding((LinearLayout) rootView, linCopy, linDelete,
          linRepost, linShare, linTwitterView);
    }
    // Builds the message from the failed ID's resource name, so it names the row rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
