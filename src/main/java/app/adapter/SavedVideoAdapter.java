/*
 * Shows video items with a Glide thumbnail and routes taps either to the SelectionCallback, while
 * the static SelectionCallback.activeSelection is non-null, or to WhtsappVideoPlayerActivity.
 * Selection state lives in two places: the selectedItems map by position, drawn as the select
 * icon, and each VideoItem's own selected flag, drawn as the overlay. Share sends the item's URI
 * through a chooser if its file exists. Delete asks for confirmation, deletes the saved copy
 * through FileDeleter, removes the row, and then has the listener and host activity refresh. The
 * items list passed in is stored and shared by reference, not copied.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappStatusMainActivity;
import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappVideoPlayerActivity;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.util.ArrayList;

import fragment.SelectionCallback;
import holder.VideoViewHolder;
import model.VideoItem;
import storage.FileDeleter;

public class SavedVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    public int selected_item = -1;

    public ArrayList<VideoItem> items;
    public Context context;
    /**
     * Keyed by adapter position. Only true entries are kept because setSelected deletes on false,
     * so size() equals the number of selected rows.
     */
    public SparseBooleanArray selectedItems;
    public SelectionCallback listener;

    public SavedVideoAdapter(Context context, ArrayList<VideoItem> items, SelectionCallback listener) {
        this.context = context;
        this.items = items;
        selectedItems = new SparseBooleanArray();
        this.listener = listener;
    }


    public VideoItem getItem(int pos) {
        return items.get(pos);

    }

    /**
     * Counts positions in selectedItems, not items whose own selected flag is set.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the XML layout params apply while
        // the RecyclerView attaches the row itself.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.whtsapp_video_list_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        Log.e("SavedWa", "onBindViewHolder");
        // centerCrop scales the frame to fill the thumbnail view and crops whatever overflows.
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Load the thumbnail


        Glide.with(context)
                .load(items.get(position).getUri())
                .apply(options).into(holder.thumbnail);
        // Delete removes the saved copy, so it is offered only for a saved status.
        holder.deleteButton.setVisibility(items.get(position).isDownloaded() ? View.VISIBLE : View.GONE);
        // The overlay follows the item's own selected flag, while the select icon below follows
        // selectedItems; different calls set these two.
        if (items.get(position).isSelected()) {
            holder.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.selectedOverlay.setVisibility(View.GONE);
        }
        // activeSelection is static, so while it is non-null every row bound shows the check
        // instead of the play icon.
        if (SelectionCallback.activeSelection != null) {
            holder.playIcon.setVisibility(View.GONE);
            holder.selectionCheck.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.selectionCheck.setVisibility(View.GONE);
        }
        if (selectedItems.get(position)) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wa_all_select));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_select_all));
        }

        // Each listener captures the position the row was bound at; it names the right item until
        // the list changes and the row is rebound.
        holder.selectionCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(position);
            }
        });
        holder.selectedOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a selection a tap selects; otherwise it opens the player on this item.
                if (SelectionCallback.activeSelection != null) {
                    listener.onItemSelected(position);
                } else {
                    String path = getItem(position).getPath();
                    try {

                        // The player receives the whole list through a static field by reference,
                        // and the extras identify the tapped item by path, URI string and index.
                        // The listener starts it with request code 101.
                        WhtsappVideoPlayerActivity.videoList = items;
                        Intent i = new Intent(context, WhtsappVideoPlayerActivity.class);
                        i.putExtra("pos", path);
                        i.putExtra("uri", items.get(position).getUri().toString());
                        i.putExtra("position", position);
                        listener.startActivityForResult(i, 101);
                    } catch (Throwable t) {
                        // Any failure while building or starting the intent is rethrown as an
                        // Error that carries only the original message.
                        throw new NoClassDefFoundError(t.getMessage());
                    }
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked on the item's path, but the share itself sends the item's
                // URI.
                File file = new File(items.get(position).getPath());
                if (file.exists()) {
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("*/*");
                    // The text is the share string followed by a store page prefix with this app's
                    // package name appended.
                    shareintent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    shareintent.putExtra(Intent.EXTRA_STREAM, items.get(position).getUri());
                    context.startActivity(Intent.createChooser(shareintent, context.getString(R.string.share_img)));
                } else {
                    Toast.makeText(context, R.string.no_video_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The listener is a static nested class, so it holds the adapter and position explicitly.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));


        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelectionCallback.activeSelection != null) {
                    listener.onItemSelected(position);
                } else {
                    String path = getItem(position).getPath();
                    try {
                        Log.e("WhatIsIt", items.get(position).getUri().toString());
                        WhtsappVideoPlayerActivity.videoList = items;
                        Intent i = new Intent(context, WhtsappVideoPlayerActivity.class);
                        Log.e("WhatIsIt", items.get(position).getUri().toString());

                        i.putExtra("pos", path);
                        i.putExtra("uri", items.get(position).getUri().toString());
                        i.putExtra("position", position);
                        listener.startActivityForResult(i, 101);
                    } catch (Throwable t) {
                        throw new NoClassDefFoundError(t.getMessage());
                    }
                }
            }
        });

        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it. A running
                // selection is kept, so the row joins it.
                listener.onItemSelected(position);
                return true;
            }
        });
        // Outside a selection, a tap on itemOverlay does nothing.
        holder.itemOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select item if we are in selection mode
                if (SelectionCallback.activeSelection != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * Shows a confirm dialog for the row at position. Only the positive button deletes; the
     * negative button has a null listener and just closes the dialog.
     */
    public static class DeleteClickListener implements View.OnClickListener {
        private final SavedVideoAdapter adapter;
        private final int position;

        public DeleteClickListener(SavedVideoAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context, R.style.AppAlertDialog);
            alertDialog.setTitle(R.string.deletetitle);

            if (adapter.items.get(position).isSelected()) {
                alertDialog.setMessage(adapter.context.getResources().getString(R.string.deleteMessage_vdo));
            } else {
                alertDialog.setMessage(adapter.context.getResources().getString(R.string.deleteMessage_vdo));
            }

            alertDialog.setPositiveButton(adapter.context.getString(R.string.delete_btn), new DeleteConfirmListener(this));
            alertDialog.setNegativeButton(adapter.context.getString(R.string.cancel_btn), null);
            alertDialog.show();


        }

        /**
         * Reaches the adapter and position through the DeleteClickListener that created it.
         */
        private static class DeleteConfirmListener implements DialogInterface.OnClickListener {
            private final DeleteClickListener clickListener;

            public DeleteConfirmListener(DeleteClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    SavedVideoAdapter adapter = clickListener.adapter;

                    // The context must be a WhtsappStatusMainActivity. Otherwise the cast throws,
                    // the catch below only prints it, and none of the later steps run.
                    // A delete the user is asked to confirm first reports its own result through
                    // the activity's launcher, so success is shown here only for a done delete.
                    if (FileDeleter.getInstance().with(adapter.context)
                            .delete(((WhtsappStatusMainActivity) adapter.context).deleteLauncher, adapter.items.get(clickListener.position).getSavedUri())) {
                        Toast.makeText(adapter.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    }
                    // These steps run whether delete returned true or false, so the row leaves the
                    // list either way.
                    adapter.items.get(clickListener.position).setSelected(false);
                    // remove(int) shifts later items down by one; removing index 2 of 5 makes the
                    // old index 3 the new 2. That is why notifyDataSetChanged follows, so that all
                    // rows rebind and capture fresh positions.
                    adapter.items.remove(clickListener.position);
                    clickListener.adapter.notifyItemRemoved(clickListener.position);
                    clickListener.adapter.notifyDataSetChanged();
                    // After removal, the selection listener and the host activity both refresh
                    // their state.
                    adapter.listener.onSelectionChanged();
                    ((WhtsappStatusMainActivity) adapter.context).refreshStatus();


                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    public void clearSelection() {
        // Replaces the map instead of clearing it, so a map returned earlier by getSelectedItems
        // keeps its old entries.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Storing only true and deleting on false keeps selectedItems.size() equal to the selected
     * count.
     */
    public void setSelected(int pos, boolean selected) {
        if (selected) {
            selectedItems.put(pos, selected);
        } else {
            selectedItems.delete(pos);
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int pos) {
        // get returns false for an absent key, so an unselected position becomes selected and a
        // selected one is removed.
        setSelected(pos, !selectedItems.get(pos));
    }

    @Override
    public int getItemCount() {
        // With null items the list shows zero rows.
        return items != null ? items.size() : 0;
    }

    /**
     * Copies into the existing list instead of replacing it, so every holder of that same list
     * object, including the player's static list if it was set from here, sees the new contents.
     */
    public void updateItems(ArrayList<VideoItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
