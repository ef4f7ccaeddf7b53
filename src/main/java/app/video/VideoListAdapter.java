/*
 * Shows a folder's videos in a RecyclerView where entries titled "AD" become banner rows; it opens
 * the player on a tap and offers share or delete on a long press. A tap copies the whole list into
 * MyApplication.playList and stores selectedPosition. It then either shows an interstitial, whose
 * close or failure callback calls openPlayer, or calls openPlayer at once. A long press opens a
 * dialog whose Share, Cancel and Delete buttons route to shareVideo, dismissDialog and
 * deleteVideoConfirmed. Deletion goes through the content resolver and hands the item to the
 * activity when a SecurityException is thrown.
 */
package app.video;

import facebook.download.NetworkUtil;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.synelia.mxvideohdplayer.videoplayer.activity.VideoListActivity;
import com.synelia.mxvideohdplayer.videoplayer.activity.VideoPlayerActivity;
import com.veltalio.xvideosave.R;

import admanager.InterstitialAdManager;
import adstatus.AdsStatusHelper;
import com.synelia.mxvideohdplayer.ads.CustomBanner;

import java.io.File;
import java.util.ArrayList;

import model.VideoItem;
import util.MediaUtils;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public final VideoListActivity activity;
    /**
     * Holds the same list reference the activity passed in, and it backs both the rows and the
     * play list; deleteVideo removes items from it in place.
     */
    public ArrayList<VideoItem> videos;
    /**
     * One Glide manager, tied to the activity, serves the thumbnail loads of every bind.
     */
    public final RequestManager requestManager;
    public InterstitialAdManager adManager;
    /**
     * Index into videos of the last tapped row; openPlayer sends it as the SELECTED_VIDO_PATH
     * extra.
     */
    public int selectedPosition;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout deleteShareLayout;
        public TextView duration;
        public ImageView thumbnail;
        public LinearLayout imageLayout;
        public ImageView playPauseIcon, shareIcon, deleteIcon;
        /**
         * Only the CustomBanner constructor sets this field; all the other fields are set only by
         * the row-layout constructor.
         */
        public CustomBanner adView;


        public VideoViewHolder(CustomBanner itemView) {
            super(itemView);
            adView = itemView;
        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvMusicName);
            deleteShareLayout = itemView.findViewById(R.id.llDeleteShare);
            duration = itemView.findViewById(R.id.tvMusicEndTime);
            thumbnail = itemView.findViewById(R.id.ivFolder);
            imageLayout = itemView.findViewById(R.id.image_layout);
            playPauseIcon = itemView.findViewById(R.id.ivPopularPlayPause);
            shareIcon = itemView.findViewById(R.id.ivShareVidoe);
            deleteIcon = itemView.findViewById(R.id.ivDeleteVideo);

        }
    }

    // Constructor to initialize adapter with activity and video list
    public VideoListAdapter(VideoListActivity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;

        // Replace the VM policy with one that has no checks enabled
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        requestManager = Glide.with(activity);

        setupAds();
        AdsStatusHelper.log("checkReturnCall Video Adapter" + MediaUtils.returnCallSource + "::" + MediaUtils.returnCallTarget + "::" + MediaUtils.returnCallState);
    }

    // Initialize and setup interstitial ads
    public final void setupAds() {
        adManager = new InterstitialAdManager(activity);
        adManager.configure("remote_list_adapter_ad_on_off", "remote_list_adapter_inter_id");
        adManager.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() {
                openPlayer();
            }

            @Override
            public void onAdFailedToShow() {
                openPlayer();
            }
        });
    }

    public final int viewTypeAd = 0;
    public final int viewTypeItem = 1;


    // Items titled "AD" are shown as banner ad rows
    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and case-sensitive, so only the title "AD" itself marks a
        // banner.
        if (videos.get(position).getTitle().equals("AD")) {
            return viewTypeAd;
        } else {
            return viewTypeItem;
        }

    }

    // Inflate the layout for each list row
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeAd) {
            CustomBanner adView = new CustomBanner(activity);
            return new VideoViewHolder(adView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list_item, parent, false);
            return new VideoViewHolder(v);
        }
    }

    // Bind data to each view holder based on position
    @Override
    public void onBindViewHolder(VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Banner rows return right after the banner is set up, so none of the item views, which
        // are null on these holders, are touched.
        if (getItemViewType(position) == viewTypeAd) {
            if (NetworkUtil.isOnline(activity)) {
                holder.adView.initialize(activity, "remote_video_list_adapter_banner_type", "remote_video_list_adapter_top_banner_id", "remote_video_list_adapter_bottom_banner_id");

            }

            return;
        }
        VideoItem video = videos.get(position);
        holder.duration.setText(MediaUtils.formatDuration(video.getDuration()));

        // Only items marked selected show the share/delete strip; the others hide it with GONE, so
        // it takes no space.
        if (video.isSelected()) {
            holder.deleteShareLayout.setVisibility(View.VISIBLE);
        } else {
            holder.deleteShareLayout.setVisibility(View.GONE);
        }

        // Search entries show a search icon, a background and the fixed label "Search" instead of
        // their own title and thumbnail.
        if (video.isSearch()) {
            requestManager.load(R.drawable.icon_search).into(holder.thumbnail);
            holder.thumbnail.setBackground(ContextCompat.getDrawable(activity, R.drawable.search_image_background));
            holder.title.setText("Search");
        } else {
            holder.title.setText(video.getTitle());
            AdsStatusHelper.log("videoNAme " + video.getPath());
            // Glide loads the image for the video's path into the thumbnail and shows the
            // placeholder until it arrives.
            requestManager.load(video.getPath()).apply(new RequestOptions().placeholder(R.drawable.music_icon_selector)).into(holder.thumbnail);
        }


        // Set click listeners for video item and options like share and delete
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(position, v));

    }

    private void onItemClick(int position, View v) {
        selectedPosition = position;

        // playList is replaced with this whole list, AD and search entries included, so
        // selectedPosition indexes the same items in both lists.
        MyApplication.playList.clear();
        MyApplication.playList.addAll(videos);

        MyApplication.clickCount++;
        // The player opens directly when shouldShowAd is false or no ad manager exists; otherwise
        // showAdOrProceed runs, and the callbacks from setupAds open the player.
        if (AdsStatusHelper.instance.shouldShowAd()) {
            if (adManager != null) {
                adManager.showAdOrProceed();
            } else {
                openPlayer();
            }
        } else {
            openPlayer();
        }
    }

    private boolean onItemLongClick(int position, View view) {
        // Sets clickCount to 1 instead of incrementing it.
        MyApplication.clickCount = 1;
        showOptionsDialog(position);
        // consumed, so the release after a long press does not click the row too
        return true;
    }
    // Open the video player at the selected position

    public void openPlayer() {

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        // Only the index travels in the intent; the items it refers to were copied into
        // MyApplication.playList by onItemClick.
        intent.putExtra("SELECTED_VIDO_PATH", selectedPosition);
        AdsStatusHelper.log("viewSelectVideoPos " + selectedPosition + "::");
        activity.startActivity(intent);
    }

    /**
     * Sends the video, a recommendation text and the app link through a chooser; read permission
     * is granted on the Uri so that the receiving app can open it.
     */
    private void shareVideo(int position, DialogInterface dialog, int which) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The media store's content Uri: other apps cannot open a file:// path under scoped storage.
        Uri uri = VideoFileUtils.getUriForFile(activity, new File(videos.get(position).getPath()));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        String extra = activity.getString(R.string.let_me_recommand) + "\n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, extra + activity.getString(R.string.applink));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_with)));
        dialog.dismiss();
    }

    // Show share and delete options for a video
    public void showOptionsDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppAlertDialog);
        // The dialog is not cancelable, so back or a tap outside it does not close it; each of the
        // three buttons dismisses it.
        builder.setCancelable(false);
        builder.setTitle("Select Option");
        builder.setNegativeButton("Share", (dialog, which) -> shareVideo(position, dialog, which));
        builder.setNeutralButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));
        builder.setPositiveButton("Delete", (dialog, which) -> deleteVideoConfirmed(position, dialog, which));
        builder.show();
    }

    // Dismiss the dialog without performing any action
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Delete the selected video and dismiss the dialog
    private void deleteVideoConfirmed(int position, DialogInterface dialog, int which) {
        // Deletes before dismissing, so the dialog also closes when deletion falls back to the
        // activity.
        deleteVideo(position);
        dialog.dismiss();
    }

    // Delete a video file from the device and update the list
    public final void deleteVideo(int position) {
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            File file = new File(videos.get(position).getFilePath());
            Uri uri = VideoFileUtils.getUriForFile(activity, file);
            // If the resolver refuses, the SecurityException is thrown before remove, so position
            // still names the same item in the catch block.
            contentResolver.delete(uri, null, null);

            videos.remove(position);

            // When the last video is gone, the activity's refreshAdapter takes over; otherwise
            // notifyDataSetChanged rebinds every row, which also renews the positions captured by
            // the click listeners.
            if (videos.size() == 0) {
                activity.refreshAdapter();
            } else {
                notifyDataSetChanged();
            }
        } catch (SecurityException e) {
            // The same URI is rebuilt and handed with the position to activity.deleteVideo, which
            // asks FileDeleter to delete it.
            Uri uri = VideoFileUtils.getUriForFile(activity, new File(videos.get(position).getFilePath()));
            activity.deleteVideo(uri, position);
        }

    }

    @Override
    public int getItemCount() {
        // AD and search entries are ordinary list items, so they are counted as well.
        return videos.size();
    }
}
