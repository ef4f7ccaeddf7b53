/*
 * Lists video folders in a RecyclerView with banner ad rows mixed in, and opens a folder's video
 * list when a row is tapped, sometimes after an interstitial ad. The constructor turns the folder
 * map's keys into folderIds with null banner slots, and every bind and click looks folders up in
 * both maps through that array. A tap stores its row in selectedPosition and then either shows the
 * interstitial, whose close or failure callback calls openVideoList, or calls openVideoList
 * directly. Because openVideoList reads selectedPosition, that field must be set before either
 * path runs.
 */
package app.video;

import facebook.download.NetworkUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.videoplayer.activity.VideoListActivity;
import com.veltalio.xvideosave.R;

import admanager.InterstitialAdManager;
import adstatus.AdsStatusHelper;
import com.synelia.mxvideohdplayer.ads.CustomBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import model.VideoFolderInfo;
import model.VideoItem;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderViewHolder> {
    public final Activity activity;
    public Map<Integer, VideoFolderInfo> folderInfos;
    public Map<Integer, List<VideoItem>> videosByFolder;
    public InterstitialAdManager adManager;
    /**
     * Row of the last tapped folder; openVideoList reads it later, possibly only after the
     * interstitial has closed.
     */
    public int selectedPosition;
    /**
     * Folder keys in display order, with null at each banner position; its length is the item
     * count.
     */
    public Integer[] folderIds;

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public ImageView folderIcon;
        public TextView videoCount;
        public CustomBanner adView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.tvFolderName);
            videoCount = itemView.findViewById(R.id.tvTotalItem);
            folderIcon = itemView.findViewById(R.id.ivFolder);
        }

        public FolderViewHolder(CustomBanner itemView) {
            super(itemView);
            adView = itemView;
        }
    }

    // Constructor
    public VideoFolderAdapter(Activity activity, Map<Integer, VideoFolderInfo> folderInfos, Map<Integer, List<VideoItem>> videosByFolder) {
        this.activity = activity;
        this.folderInfos = folderInfos;
        this.videosByFolder = videosByFolder;
        // Display order follows the iteration order of the map's keySet.
        folderIds = withAdSlots(folderInfos.keySet().toArray(new Integer[0]));
        setupAds();
    }

    // A banner slot (null) at positions 0, 7, 14...: one before every six folders, so no folder
    // loses its row to a banner.
    public static Integer[] withAdSlots(Integer[] ids) {
        List<Integer> slots = new ArrayList<>();
        for (Integer id : ids) {
            // Trace with 13 folders: sizes 0, 7 and 14 each get a null first, giving 16 slots
            // (null, six ids, null, six ids, null, one id). An empty array stays empty, and no
            // null is added after the last folder.
            if (slots.size() % 7 == 0) {
                slots.add(null);
            }
            slots.add(id);
        }
        return slots.toArray(new Integer[0]);
    }

    // Initialize and setup interstitial ads
    public final void setupAds() {
        adManager = new InterstitialAdManager(activity);
        adManager.configure("remote_video_folder_list_inter_on_off", "remote_video_folder_list_adapter_inter_id");
        // Closing the ad and failing to show it both continue to openVideoList, so the folder
        // opens whether or not the ad appears.
        adManager.setCallback(new InterstitialAdManager.InterstitialCallback() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() {
                openVideoList();
            }

            @Override
            public void onAdFailedToShow() {
                openVideoList();
            }
        });
    }

    public final int viewTypeAd = 0;
    public final int viewTypeItem = 1;

    // Method to determine view type (ad or regular item)
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 7, 14 and so on are banner rows, while getItemCount still returns
        // folderIds.length, whose banner slots (null) keep every folder in a row.
        if (position % 7 == 0) {
            return viewTypeAd;
        } else {
            return viewTypeItem;
        }
    }

    // Inflate the layout for each list row
    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Banner rows get a bare CustomBanner, so only adView is set on those holders and their
        // folder views stay null. Item rows leave adView null.
        if (viewType == viewTypeAd) {
            CustomBanner adView = new CustomBanner(activity);
            return new FolderViewHolder(adView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_folder_item, parent, false);
            return new FolderViewHolder(v);
        }
    }

    public int[] colors = {
            Color.parseColor("#3fa5ee"),
            Color.parseColor("#c54aea"),
            Color.parseColor("#f1c14a"),
            Color.parseColor("#54e88a"),
            Color.parseColor("#f1684c"),
            Color.parseColor("#37e0ef"),
            Color.parseColor("#f053a8")
    };

    // Generate a random color
    public final int randomColor() {
        // A new pick is made on every bind, so a folder's icon tint can change whenever its row is
        // rebound.
        int random = new Random().nextInt(colors.length);
        return colors[random];
    }

    // Bind data to each view holder based on position
    @Override
    public void onBindViewHolder(FolderViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (getItemViewType(position) == viewTypeAd) {
            // While offline, initialize is skipped and the banner row is left without an ad.
            if (NetworkUtil.isOnline(activity)) {
                holder.adView.initialize(activity, "remote_video_folder_adapter_banner_type", "remote_video_folder_adapter_top_banner_id", "remote_video_folder_adapter_bottom_banner_id");
            }

            return;
        }
        // Positions that reach this point are never multiples of 7, so folderIds[position] is a
        // real key and not a banner null.
        holder.folderName.setText(folderInfos.get(folderIds[position]).getFolderName());
        holder.folderIcon.setColorFilter(randomColor());
        int noOfVideo = videosByFolder.get(folderIds[position]).size();
        // The plural is used only above one, so 0 and 1 both take "Video": "1 Video", "3 Videos".
        if (noOfVideo > 1) {
            holder.videoCount.setText(noOfVideo + " Videos");
        } else {
            holder.videoCount.setText(noOfVideo + " Video");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                MyApplication.clickCount++;
                // Without shouldShowAd or an ad manager the list opens at once; clickCount is
                // raised in both cases.
                if (AdsStatusHelper.instance.shouldShowAd() && adManager != null) {
                    adManager.showAdOrProceed();
                } else {
                    openVideoList();
                }
            }
        });
    }

    // Navigate to another activity to show videos in the selected folder
    public final void openVideoList() {
        // The folder's list is serialised to JSON and sent, together with the folder name, as
        // intent extras, so VideoListActivity receives a copy and not this map's list.
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) videosByFolder.get(folderIds[selectedPosition]);
        String jsonList = new Gson().toJson(videos);
        Intent intent = new Intent(activity, VideoListActivity.class);
        intent.putExtra("folderName", folderInfos.get(folderIds[selectedPosition]).getFolderName());
        intent.putExtra("videoList", jsonList);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Banner slots are counted as well, which keeps positions aligned with getItemViewType.
        return folderIds.length;
    }
}
