/*
 * Lists status media as thumbnails with save/delete, share and multi-select. Each bind sets the
 * action icon and tag from the item's downloaded flag. It shows either the info layout or the
 * selection layout, depending on whether the fragment's static action mode is active. It also
 * wires click handlers that forward to ImageFragment during selection. Selection lives in a
 * position-keyed SparseBooleanArray, and setSelected and clearSelection rebind every row after
 * each change.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappVideoPlayerActivity;
import com.veltalio.xvideosave.R;

import app.fragment.ImageFragment;
import model.VideoItem;
import app.viewholder.ImageViewHolder;

import java.io.File;
import java.util.ArrayList;

public class WhatsappImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    public Context context;
    public ArrayList<VideoItem> items;
    /**
     * Keys are positions and only true entries are stored, because deselecting deletes the key; so
     * size() equals the number of selected items.
     */
    public SparseBooleanArray selectedItems;
    public ImageFragment listener;
    public int lastSelected = -1;

    public WhatsappImageAdapter(Context context, ArrayList<VideoItem> items, ImageFragment listener) {
        this.context = context;
        this.items = items;
        selectedItems = new SparseBooleanArray();
        this.listener = listener;
    }

    public VideoItem getItem(int i) {
        return items.get(i);
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Center-crop fills the thumbnail view and trims whatever overflows.
        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> loadOptions = new com.bumptech.glide.request.RequestOptions();
        loadOptions.centerCrop();
        Glide.with(context).load(items.get(position).getSourcePath()).apply(loadOptions).into(holder.thumbnail);
        // Icon and tag are set together here; DownloadClickListener reads the tag to choose
        // between delete and download.
        if (items.get(position).isDownloaded()) {
            holder.actionButton.setImageResource(R.drawable.ic_delete);
            holder.actionButton.setTag(R.drawable.ic_delete);
        } else {
            holder.actionButton.setImageResource(R.drawable.whtsapp_download);
            holder.actionButton.setTag(R.drawable.whtsapp_download);
        }
        // A non-null static action mode means selection is in progress.
        if (ImageFragment.actionMode != null) {
            holder.infoLayout.setVisibility(View.GONE);
            holder.selectionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.selectionLayout.setVisibility(View.GONE);
        }
        // Positions never set read as false, the SparseBooleanArray default.
        if (selectedItems.get(position)) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wa_all_select));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select_all));
        }
        holder.selectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(position);
            }
        });
        // In action mode a thumbnail tap toggles selection like the other areas; otherwise it
        // opens the player at this item.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageFragment.actionMode != null) {
                    listener.onItemClicked(position);
                    return;
                }
                Log.e("TAGCLICK", "ivThumb ivThumb");
                String path = getItem(position).getSourcePath();
                try {
                    // The whole list is handed to the player through a static field. The fragment
                    // starts the player with request code 101, so the result returns to that
                    // fragment.
                    WhtsappVideoPlayerActivity.videoList = items;
                    Intent intent = new Intent(context, WhtsappVideoPlayerActivity.class);
                    intent.putExtra("pos", path);
                    intent.putExtra("uri", items.get(position).getUri().toString());
                    intent.putExtra("position", position);
                    listener.startActivityForResult(intent, 101);
                } catch (Throwable t) {
                    throw new NoClassDefFoundError(t.getMessage());
                }
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageFragment.actionMode != null) {
                    listener.onItemClicked(position);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent;
                // On API 29 and up, the item's own URI is shared as it is. Below that, its path is
                // wrapped by FileProvider with the package name as authority, and read permission
                // is granted.
                if (Build.VERSION.SDK_INT >= 29) {
                    sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("image/*");
                    sendIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.putExtra("android.intent.extra.STREAM", items.get(position).getUri());
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_img)));
                    return;
                }
                sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("image/*");
                sendIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
                sendIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                // getUriForFile throws if the file lies outside the provider's configured roots.
                sendIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getPackageName(), new File(items.get(position).getUri().getPath())));
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
                // the content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
            }
        });
        // A new listener on every bind captures this holder and position.
        holder.actionButton.setOnClickListener(new DownloadClickListener(this, holder, position));

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.whtasapp_image_list_item, parent, false);

        return new ImageViewHolder(itemView);
    }

    /**
     * Replaces the array rather than clearing it, so a reference taken earlier from
     * getSelectedItems keeps the old selection.
     */
    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Both branches rebind every row, because a selection change alters the select icons shown.
     */
    public void setSelected(int pos, boolean selected) {
        if (selected) {
            this.selectedItems.put(pos, selected);
        } else {
            this.selectedItems.delete(pos);
        }
        notifyDataSetChanged();
    }

    /**
     * Flips one position: an unselected position becomes selected, and a selected one is removed.
     */
    public void toggleSelection(int pos) {
        setSelected(pos, !this.selectedItems.get(pos));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
}
