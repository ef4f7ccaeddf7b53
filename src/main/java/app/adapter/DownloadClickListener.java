/*
 * Handles taps on a status row's action button, switching between saving and deleting. The
 * button's tag holds the drawable id it shows, and that id picks the branch. A delete goes through
 * a confirmation dialog whose positive button runs DeleteConfirmListener with this listener. A
 * download runs at once and then updates the item, icon, tag and row.
 */
package app.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.veltalio.xvideosave.R;

import app.util.MediaDownloader;
import app.viewholder.ImageViewHolder;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {
    public final ImageViewHolder holder;
    public final int position;
    public final WhatsappImageAdapter adapter;

    public DownloadClickListener(WhatsappImageAdapter adapter, ImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Boxed Integer tags compare by value, so the adapter's autoboxed setTag of the same
        // drawable id matches here.
        if (holder.actionButton.getTag().equals(Integer.valueOf(R.drawable.ic_delete))) {
            // If the saved file is already gone, only a toast is shown and the item stays marked
            // as downloaded.
            if (new File(adapter.items.get(position).getSavedPath()).exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AppAlertDialog);
                builder.setTitle(R.string.deletetitle);
                builder.setMessage(adapter.context.getResources().getString(R.string.deleteMessage_vdo));
                builder.setPositiveButton(adapter.context.getString(R.string.delete_btn), new DeleteConfirmListener(this));
                builder.setNegativeButton(adapter.context.getString(R.string.cancel_btn), null);
                builder.show();
            } else {
                Toast.makeText(adapter.context, R.string.no_video_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The URI returned by the downloader is kept on the item, so a later delete can remove
            // that exact copy.
            adapter.items.get(position).setSavedUri(new MediaDownloader(adapter.context).download(new File(adapter.items.get(position).getSourcePath()), false, Uri.parse(adapter.items.get(position).getSourcePath()), adapter.items.get(position).getTitle()));
            Toast.makeText(adapter.context, R.string.downlod_success, Toast.LENGTH_SHORT).show();
            adapter.items.get(position).setDownloaded(true);
            holder.actionButton.setImageResource(R.drawable.ic_delete);
            holder.actionButton.setTag(Integer.valueOf(R.drawable.ic_delete));
            adapter.notifyItemChanged(position);
        }
    }
}
