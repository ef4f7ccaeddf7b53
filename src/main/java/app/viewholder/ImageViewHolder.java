/*
 * Holds the views of one status grid row, so the adapter can bind a status without searching the
 * row again. The constructor looks up each view once by its id in the inflated row.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

/** A row of the status images grid (whtasapp_image_list_item). */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView actionButton;
    public View infoLayout;
    public View selectionLayout;
    public ImageView selectIcon;
    public View contentLayout;
    public View shareButton;

    public ImageViewHolder(View itemView) {
        super(itemView);
        // Each lookup runs once per row. An id the row layout lacks leaves its field null.
        thumbnail = itemView.findViewById(R.id.ivThumb);
        actionButton = itemView.findViewById(R.id.ivDownload);
        infoLayout = itemView.findViewById(R.id.lltInfo);
        selectionLayout = itemView.findViewById(R.id.lltSelect);
        selectIcon = itemView.findViewById(R.id.ivSelect);
        contentLayout = itemView.findViewById(R.id.rltContent);
        shareButton = itemView.findViewById(R.id.ivShare);
    }
}
