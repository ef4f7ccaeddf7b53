/*
 * Puts the inflated download progress layout in an untitled dialog and drives its DonutProgress
 * ring. init must run before reset, setProgress or hide, because they use the dialog and binding
 * it creates. reset puts the ring back at zero and shows the dialog, setProgress moves the ring,
 * and hide dismisses the dialog.
 */
package ca;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.veltalio.xvideosave.R;

import app.binding.DownloadProgressBinding;

/** The download progress dialog (a DonutProgress ring) of the Twitter downloader. */
public class ProgressTracker {

    private final Activity activity;
    private Dialog dialog;
    private DownloadProgressBinding binding;

    public ProgressTracker(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DownloadProgressBinding.bind(activity.getLayoutInflater().inflate(R.layout.dialog_download_progress, null));
        dialog.setContentView(binding.rootView);
        // Back and outside taps cannot close the dialog; only hide dismisses it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the dialog at 0 %. */
    public void reset() {
        binding.downloadProgress.setProgress(0);
        // A finishing activity no longer has a window to show the dialog in, so it is skipped. A
        // dialog already showing only has its ring reset.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void setProgress(int progress) {
        binding.downloadProgress.setProgress(progress);
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
