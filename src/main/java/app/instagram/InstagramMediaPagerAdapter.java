/*
 * Builds one ViewPager page per entry of mediaList, each showing a preview image, a video badge
 * for video items and a failure layout when the media file can't be found or loaded.
 * instantiateItem takes the item's URI, resolves it to a file path through MediaPathResolver (the
 * resolver used depends on the Android version), and checks that the file exists before Glide
 * loads the URI. Tapping the image finds the previewList entries whose key matches the item's
 * preview key and starts InstagramPreviewActivity with the whole preview list as JSON. The view
 * fields, mediaPath and mediaExists are shared scratch state that each instantiateItem call
 * overwrites.
 */
package app.instagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.insatgram.activity.InstagramPreviewActivity;
import com.veltalio.xvideosave.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.InstagramMedia;
import model.InstagramPreviewItem;
import androidx.viewpager.widget.PagerAdapter;
import util.MediaPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class InstagramMediaPagerAdapter extends PagerAdapter {

    /**
     * mediaPath and mediaExists only describe the page most recently built, not any particular
     * visible page.
     */
    public String mediaPath;
    public Boolean mediaExists;
    public LayoutInflater inflater;
    /**
     * These point at the views of the last inflated page; each page's own views are reached
     * through its returned layout.
     */
    public ImageView previewImage, videoIcon;
    public LinearLayout failedLayout;
    public ArrayList<InstagramMedia> mediaList;
    public ArrayList<InstagramPreviewItem> previewList;

    /**
     * Both lists are kept by reference, so later changes to them show up here.
     */
    public InstagramMediaPagerAdapter(Context ctx, ArrayList<InstagramMedia> mediaList, ArrayList<InstagramPreviewItem> previewList) {
        this.mediaList = mediaList;
        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.previewList = previewList;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        // The object is the page's layout view itself, as returned by instantiateItem.
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Only mediaList sets the page count; previewList is used only for lookup on tap.
        return this.mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {

        // attachToRoot is false because the layout is added to the pager explicitly before it is
        // returned.
        View layout = this.inflater.inflate(R.layout.adapter_instagram_media, viewGroup, false);

        previewImage = layout.findViewById(R.id.ivPreviewMedia);
        videoIcon = layout.findViewById(R.id.ivVideo);
        failedLayout = layout.findViewById(R.id.lltMediaFailed);

        try {
            // Both branches read the same URI; only the video badge's visibility differs.
            if (this.mediaList.get(position).isVideo()) {
                this.mediaPath = this.mediaList.get(position).getMediaUri();
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                this.mediaPath = this.mediaList.get(position).getMediaUri();
                videoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // From Android 10 on, existence is checked through the content URI's file (a media Uri is no document, so
            // DocumentFile.exists() is always false for it); before that, through the resolved file path
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and above, videos also go through getImagePath.
                this.mediaExists = new File(MediaPathResolver.getImagePath(MyApplication.getCurrentActivity(), Uri.parse(this.mediaPath))).exists();

            } else {
                if (this.mediaList.get(position).isVideo()) {
                    String videoPath = MediaPathResolver.getVideoPath(MyApplication.getCurrentActivity(), Uri.parse(this.mediaPath));
                    File vFile = new File(videoPath);
                    this.mediaExists = vFile.exists();
                } else {
                    String imagePath = MediaPathResolver.getImagePath(MyApplication.getCurrentActivity(), Uri.parse(this.mediaPath));
                    File iFile = new File(imagePath);
                    this.mediaExists = iFile.exists();
                }
            }
            // If path resolution throws, the catch shows the failure layout; a null mediaExists
            // would also land there.
            if (this.mediaExists.booleanValue()) {
                Activity activity = MyApplication.getCurrentActivity();
                // With no current activity this throws, and the catch below shows the failure
                // layout.
                Objects.requireNonNull(activity);
                // With disk and memory caching both off, the image is read again from the URI
                // every time the page is built.
                RequestBuilder<?> request = com.bumptech.glide.Glide.with(activity).load(Uri.parse(this.mediaPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                request.into(this.previewImage);

                failedLayout.setVisibility(View.GONE);

            } else {
                failedLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            failedLayout.setVisibility(View.VISIBLE);
            e2.printStackTrace();
        }
        // The listener sends this page's own media, not the mediaPath field, which the most recent
        // instantiateItem call overwrote.
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // Open the preview for every entry that belongs to this page's media
                for (int i = 0; i < previewList.size(); i++) {
                    // "pos" is this entry's index within previewList, and "imgpos" the media's index
                    // within that entry, where the preview screen opens.
                    if (InstagramMediaPagerAdapter.this.previewList.get(i).getKey().equals(InstagramMediaPagerAdapter.this.mediaList.get(position).getPreviewKey())) {
                        Intent intent = new Intent(MyApplication.getCurrentActivity(), InstagramPreviewActivity.class);
                        // The whole preview list is serialized, not just the matching entry.
                        String json = new Gson().toJson(InstagramMediaPagerAdapter.this.previewList);
                        intent.putExtra("s_path", InstagramMediaPagerAdapter.this.mediaList.get(position).getMediaUri());
                        intent.putExtra("pos", i);
                        // indexOf depends on InstagramMedia equality and gives -1 when the media
                        // is not in that entry's list.
                        intent.putExtra("imgpos", InstagramMediaPagerAdapter.this.previewList.get(i).getMedia().indexOf(InstagramMediaPagerAdapter.this.mediaList.get(position)));
                        intent.putExtra("array", json);
                        // One activity is started for each matching entry, so duplicate keys open
                        // several previews.
                        MyApplication.getCurrentActivity().startActivity(intent);
                    }
                }
            }
        });
        viewGroup.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem uses the page view itself as its key.
        return view == object;
    }
}
