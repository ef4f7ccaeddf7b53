/*
 * Runs when the user confirms deleting a saved status. It deletes the item's saved copy, then
 * returns the row to its downloadable state. It reaches the adapter, holder and position through
 * the DownloadClickListener that built the confirmation dialog.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappStatusMainActivity;
import com.veltalio.xvideosave.R;

import storage.FileDeleter;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadClickListener clickListener;

    public DeleteConfirmListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The adapter's context must be the main status activity, because its launcher is
            // passed to the deleter. Any exception here skips the toast and state reset below, and
            // is only printed.
            FileDeleter.getInstance().with(this.clickListener.adapter.context).delete(((WhtsappStatusMainActivity) this.clickListener.adapter.context).deleteLauncher, this.clickListener.adapter.items.get(this.clickListener.position).getSavedUri());
            Toast.makeText(this.clickListener.adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
            this.clickListener.adapter.items.get(this.clickListener.position).setDownloaded(false);
            this.clickListener.holder.actionButton.setImageResource(R.drawable.whtsapp_download);
            this.clickListener.holder.actionButton.setTag(Integer.valueOf(R.drawable.whtsapp_download));
            this.clickListener.adapter.notifyItemChanged(this.clickListener.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
