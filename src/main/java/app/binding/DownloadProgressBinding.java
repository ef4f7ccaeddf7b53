/*
 * Wraps a RelativeLayout whose single required child is a DonutProgress, exposed as
 * downloadProgress. The holder is created only through bind on an already-built view, which throws
 * a NullPointerException naming the ID if that child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.synelia.mxvideohdplayer.videoplayer.view.DonutProgress;
import com.veltalio.xvideosave.R;

import androidx.viewbinding.ViewBindings;

public final class DownloadProgressBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DonutProgress downloadProgress;

  public DownloadProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull DonutProgress downloadProgress) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
  }

  @NonNull
  public static DownloadProgressBinding bind(@NonNull View rootView) {
    // Look up the child; if it is missing, break out with its ID.
    int id;
    // With one lookup, a break here always means downloadProgress was not found under rootView.
    missingId: {
      id = R.id.downloadProgress;
      DonutProgress downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new DownloadProgressBinding((RelativeLayout) rootView, downloadProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
