/*
 * Binds a list of downloaded items to row_twitter_download rows through FeedItemBinding. The list
 * is shared with the caller and changed in place. refresh reloads the stored primary keys from the
 * database and removes entries whose key is gone, so deletions made elsewhere show after a
 * refresh. Click handlers are set on every bind and capture that row's item.
 */
package u9;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.twitter.activity.DownloadMediaDetailActivity;
import com.veltalio.xvideosave.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.binding.FeedItemBinding;
import w9.AppDatabase;
import z9.DownloadItem;
import z9.DownloadMedia;

/**
 * The downloaded tweets: author, text and first media. The media opens the detail screen; the
 * row and its more icon hand the item to the listener (the options sheet).
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {

    /**
     * Receives the adapter position read at click time and the bound item. The position can be
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, DownloadItem item);
    }

    private final Activity activity;
    private final List<DownloadItem> items;
    private final OnItemClickListener listener;

    public DownloadListAdapter(Activity activity, List<DownloadItem> items, OnItemClickListener listener) {
        this.activity = activity;
        // Kept by reference: refresh removes entries from this same list, so the caller's list
        // shrinks too.
        this.items = items;
        this.listener = listener;
    }

    /** Drops the rows that are no longer in the database and redraws the list. */
    public void refresh() {
        Set<Integer> stored = new HashSet<>();
        // Queries the database on whichever thread calls refresh.
        for (DownloadItem item : AppDatabase.getInstance(activity).getDatabase().postDownloadDao().getAll()) {
            stored.add(item.getPrimaryKey());
        }
        // Walks backwards so a removal does not shift the indexes still to visit. With keys
        // [1,2,3] and 2 gone, index 1 is removed and index 0 is then checked unchanged.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!stored.contains(items.get(i).getPrimaryKey())) {
                items.remove(i);
            }
        }
        // Redraws the whole list, since several rows may have gone at once.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_twitter_download, parent, false);
        return new ViewHolder(FeedItemBinding.bind(view));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadItem item = items.get(position);
        FeedItemBinding binding = holder.binding;
        binding.userName.setText(item.getUserName());
        binding.caption.setText(item.getTitle());
        if (item.getUserAvatar() != null) {
            Glide.with(activity).load(MyApplication.resolveServerUrl(item.getUserAvatar())).into(binding.profilePic);
        }
        List<DownloadMedia> medias = item.getMedias();
        // hasMedia guards every get(0) below against a null or empty list.
        boolean hasMedia = medias != null && !medias.isEmpty();
        // The multiple icon shows only for two or more media. The video badge follows the first
        // media's type, compared ignoring case.
        binding.multipleIcon.setVisibility(hasMedia && medias.size() > 1 ? View.VISIBLE : View.GONE);
        binding.videoImage.setVisibility(hasMedia && "video".equalsIgnoreCase(medias.get(0).getType()) ? View.VISIBLE : View.GONE);
        if (hasMedia && medias.get(0).getSavedPath() != null) {
            Glide.with(activity).load(Uri.parse(medias.get(0).getSavedPath())).into(binding.thumbImage);
        }
        // Taps on the thumbnail do nothing for an item without media.
        binding.videoThumbContainer.setOnClickListener(v -> {
            if (hasMedia) {
                openDetail(item);
            }
        });
        // The position is read when the click happens, not at bind time, so it stays right after
        // earlier rows are removed.
        binding.moreOption.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
        binding.rootView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
    }

    private void openDetail(DownloadItem item) {
        Bundle bundle = new Bundle();
        // The item travels as a Parcelable in a nested Bundle under the extra "BUNDLE". The
        // receiving screen must read both keys.
        bundle.putParcelable("POST_DOWNLOAD_MODEL", item);
        Intent intent = new Intent(activity, DownloadMediaDetailActivity.class);
        intent.putExtra("BUNDLE", bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the binding so each bind reaches the row's views without lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final FeedItemBinding binding;

        ViewHolder(FeedItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }
}
