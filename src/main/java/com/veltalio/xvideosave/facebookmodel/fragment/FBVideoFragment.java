/*
 * Shows the videos saved in FBHomeFragment.videoDir above a fixed list of three help cards.
 * onCreateView stores the activity as the static context, binds the views and calls setupContent,
 * which creates the static videos list and fills it. loadVideos queries MediaStore and reverses
 * the rows; refreshVideos switches between the list and the no-video view and sets a new adapter.
 * The view and list fields are static, so every instance of this fragment shares them.
 */
package com.veltalio.xvideosave.facebookmodel.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;

import app.video.common.facebook.adapter.HelpAdapter;
import app.video.common.facebook.adapter.VideoAdapter;
import app.video.common.facebook.model.VideoItem;
import app.video.common.help.model.HelpItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos saved under FBHomeFragment.videoDir. The list is rebuilt when the view is
 * created and on each onResume.
 */
public class FBVideoFragment extends Fragment {
    public RecyclerView helpList;
    public HelpAdapter helpAdapter;
    public ArrayList<HelpItem> helpItems;
    /**
     * Static view fields are overwritten by whichever instance last ran bindViews.
     */
    public static RecyclerView videoList;
    public static VideoAdapter videoAdapter;
    public static LinearLayout noVideoView;
    /**
     * Set in onCreateView; loadVideos reads it before its try block, so a null value throws to the
     * caller.
     */
    public static Context context;
    public static ArrayList<VideoItem> localVideos;
    public static ArrayList<VideoItem> videos;

    /**
     * Same path substring query as FBLinkFragment.loadVideos, but keeps every row whatever its
     * duration and also reads DATE_MODIFIED into the item's date. A null cursor or one with no
     * rows makes the loop throw; the catch logs it and returns an empty list.
     */
    public static ArrayList<VideoItem> loadVideos(File keyword) {
        localVideos = new ArrayList<VideoItem>();
        Uri vidUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] filePathColumn = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.DATE_MODIFIED
        };
        String selection = MediaStore.Video.Media.DATA + " like ? ";
        // keyword becomes its path string, and the % on both ends means /d/F also matches
        // /d/F2/v.mp4.
        String[] selectionArgs = {"%" + keyword + "%"};
        Cursor imagecursor = context.getContentResolver().query(vidUri, filePathColumn, selection, selectionArgs, null);

        try {
            imagecursor.moveToFirst();
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setName(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                videoItem.setPath(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videoItem.setDuration(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                videoItem.setSize(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                videoItem.setResolution(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
                videoItem.setDate(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)));
                localVideos.add(videoItem);
            } while (imagecursor.moveToNext());

            imagecursor.close();
            // Reverse the order so the latest entries come first
            ArrayList<VideoItem> courseModelArrayList2 = new ArrayList<VideoItem>();
            // j runs from size-1 down to 0, so items A, B become B, A.
            for (int j = localVideos.size() - 1; j > -1; j--) {
                courseModelArrayList2.add(localVideos.get(j));
            }
            localVideos = courseModelArrayList2;


        } catch (Exception e) {
            e.printStackTrace();
            if (imagecursor != null) imagecursor.close();
        }
        return localVideos;
    }

    @Override
    public void J0() {
        super.J0();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after setupContent has already loaded the list, so the
        // query runs twice.
        refreshVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        this.context = getActivity();
        bindViews(root);
        setupContent();
        return root;
    }

    public final void bindViews(View v) {
        this.videoList = (RecyclerView) v.findViewById(R.id.rvFbVideo);
        this.noVideoView = (LinearLayout) v.findViewById(R.id.fb_novideo);
        this.helpList = (RecyclerView) v.findViewById(R.id.rv_helps);
    }

    /**
     * Builds the same three resource-based help cards as the link screen; each call replaces
     * helpItems and the adapter.
     */
    public void setupHelp() {
        this.helpItems = new ArrayList<HelpItem>();
        this.helpList.setHasFixedSize(true);
        this.helpList.setLayoutManager(new LinearLayoutManager(this.context));
        ArrayList arrayList = this.helpItems;
        HelpItem helpItem = new HelpItem();
        helpItem.setDetails(getString(R.string.facebook_help_details1));
        helpItem.setImage(R.drawable.facebbok_help_one);
        helpItem.setTitle(getString(R.string.facebook_help1));
        arrayList.add(helpItem);
        ArrayList arrayList2 = this.helpItems;
        HelpItem helpItem2 = new HelpItem();
        helpItem2.setDetails(getString(R.string.facebook_help_details2));
        helpItem2.setImage(R.drawable.facebbook_help_two);
        helpItem2.setTitle(getString(R.string.facebook_help2));
        arrayList2.add(helpItem2);
        ArrayList arrayList3 = this.helpItems;
        HelpItem helpItem3 = new HelpItem();
        helpItem3.setDetails(getString(R.string.facebook_help_details3));
        helpItem3.setImage(R.drawable.facebook_help_three);
        helpItem3.setTitle(getString(R.string.facebook_help3));
        arrayList3.add(helpItem3);
        this.helpAdapter = new HelpAdapter(this.helpItems);
        this.helpList.setAdapter(this.helpAdapter);

    }


    /**
     * videos must be non-null before refreshVideos runs, because refreshVideos begins with
     * videos.clear().
     */
    public final void setupContent() {
        setupHelp();
        this.videos = new ArrayList<VideoItem>();
        refreshVideos();
    }

    /**
     * Must follow bindViews and setupContent. It replaces videos with the result of loadVideos,
     * chooses the visible view by list size, and sets a new LinearLayoutManager and VideoAdapter
     * on each call.
     */
    public void refreshVideos() {
        this.videos.clear();
        this.videos = loadVideos(FBHomeFragment.videoDir);
        if (this.videos.size() > 0) {
            this.videoList.setVisibility(View.VISIBLE);
            this.noVideoView.setVisibility(View.GONE);
        } else {
            this.videoList.setVisibility(View.GONE);
            this.noVideoView.setVisibility(View.VISIBLE);
        }
        this.videoList.setLayoutManager(new LinearLayoutManager(this.context));
        this.videoList.setHasFixedSize(true);
        this.videoAdapter = new VideoAdapter(this, this.videos);
        this.videoList.setAdapter(this.videoAdapter);
        this.videoAdapter.refresh();
    }


}
