/*
 * Looks up the views of one grid row once, when the holder is created, and keeps them in public
 * fields. An adapter can then bind the row without searching the view tree each time.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

/** A row of the status videos grid (whtsapp_video_list_item). */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public View selectedOverlay;
    public View playIcon;
    public View selectionCheck;
    public ImageView selectIcon;
    public View shareButton;
    public View deleteButton;
    public View itemOverlay;

    /**
     * findViewById returns null for an id that the inflated layout lacks, so any of these fields
     * may be null if the layout changes.
     */
    public VideoViewHolder(ViewGroup itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.ivThumb);
        selectedOverlay = itemView.findViewById(R.id.selectedOverlay);
        playIcon = itemView.findViewById(R.id.ivPlay);
        selectionCheck = itemView.findViewById(R.id.lltSelect);
        selectIcon = itemView.findViewById(R.id.ivSelect);
        shareButton = itemView.findViewById(R.id.ivShare);
        deleteButton = itemView.findViewById(R.id.ivDelete);
        itemOverlay = itemView.findViewById(R.id.itemOverlay);
    }
}
