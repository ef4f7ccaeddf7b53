/*
 * Screen where the user pastes a Facebook link to download it, with a help list and a list of
 * videos already saved in the app's Facebook folder. onCreateView binds the views, then setupUi
 * builds the help cards, dialogs and download folder, and fills the video list. onResume refills
 * that list and copies a matching Facebook link from the clipboard into the input. The download
 * button either hands story links to homeFragment and switches the pager, or starts a
 * VideoDownloadTask for links that match a prefix list from preferences. Views, context and video
 * lists are static, so every instance shares them.
 */
package com.veltalio.xvideosave.facebookmodel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltalio.xvideosave.R;
import com.veltalio.xvideosave.application.MyApplication;
import com.veltalio.xvideosave.facebookmodel.activity.FBMainActivity;

import app.video.common.facebook.PrefsHelper;
import app.video.common.facebook.adapter.HelpAdapter;
import app.video.common.facebook.adapter.VideoAdapter;
import app.video.common.facebook.model.VideoItem;
import app.video.common.facebook.task.VideoDownloadTask;
import app.video.common.help.model.HelpItem;
import app.video.common.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FBLinkFragment extends Fragment {
    /**
     * Starts as a text that no matching URL can equal, so the first Facebook link found on the
     * clipboard is taken; afterwards it holds the trimmed link last copied into the input.
     */
    public String lastLink = "last item downloaded";

    public static FBLinkFragment instance;
    /**
     * Set in onCreateView; loadVideos, checkClipboard and the text watcher read it, so
     * onCreateView must run before any of them.
     */
    public static Context context;
    public static EditText linkInput;
    public FBHomeFragment homeFragment;
    public static VideoAdapter videoAdapter;
    public HelpAdapter helpAdapter;
    public static LinearLayout noVideoView;
    public static RecyclerView videoList;
    public RecyclerView helpList;

    /**
     * Built in setupUi before the first refreshVideos; loadVideos receives it as the path filter.
     */
    public static File downloadDir;
    /**
     * Created in setupUi, cannot be cancelled by the user, and is passed to each
     * VideoDownloadTask.
     */
    public Dialog dialog;
    public ImageView downloadImage;
    public RelativeLayout downloadButton;
    public ProgressDialog progressDialog;
    public ArrayList<HelpItem> helpItems;
    /**
     * Scratch list of loadVideos, replaced on each call; videos holds what the adapter shows.
     */
    public static ArrayList<VideoItem> localVideos;
    public static ArrayList<VideoItem> videos;

    public static FBLinkFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published so getInstance returns the most recently set-up fragment. Before onCreate runs,
        // getInstance returns null.
        instance = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_link, container, false);
        this.context = getActivity();
        bindViews(root);
        setupUi();
        return root;
    }

    /**
     * Queries MediaStore for external videos whose file path contains keyword's path, keeps rows
     * with a duration, and returns them reversed. If the cursor is null or has no rows, the
     * exception is caught and an empty list is returned.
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
                MediaStore.Video.Media.WIDTH
        };
        String selection = MediaStore.Video.Media.DATA + " like ? ";
        // The File becomes its path string, and the % on both ends makes this a substring match:
        // /d/F matches /d/F/v.mp4 and also /d/F2/v.mp4.
        String[] selectionArgs = {"%" + keyword + "%"};
        // Reads the static context here, outside the try, so a null context throws to the caller.
        Cursor imagecursor = context.getContentResolver().query(vidUri, filePathColumn, selection, selectionArgs, null);
        try {
            // With no rows, moveToFirst returns false and the first getString throws, which the
            // catch below turns into an empty result.
            imagecursor.moveToFirst();
            do {
                // Only rows whose duration is non-null and non-empty become VideoItems; the others
                // are passed over without ending the loop.
                if (imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) != null) {
                    if (!imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)).equals("")) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.setName(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        videoItem.setPath(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                        videoItem.setDuration(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                        videoItem.setSize(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        videoItem.setResolution(imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION)));
                        localVideos.add(videoItem);
                    }
                }
            } while (imagecursor.moveToNext());

            imagecursor.close();
            // Reverse the order so the latest entries come first
            ArrayList<VideoItem> courseModelArrayList2 = new ArrayList<VideoItem>();
            // Walks from the last index down to 0: with items A, B, C, j takes 2, 1, 0 and the
            // copy is C, B, A.
            for (int j = localVideos.size() - 1; j > -1; j--) {
                courseModelArrayList2.add(localVideos.get(j));
            }
            localVideos = courseModelArrayList2;

        } catch (Exception e) {
            e.printStackTrace();
            // Closes the cursor on failure; on success it was already closed above.
            if (imagecursor != null) imagecursor.close();
        }
        return localVideos;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the saved list each time the screen comes back, so files added while the
        // fragment was paused are listed.
        refreshVideos();
        // Clipboard failures, such as a first clip item with no text, are logged and do not stop
        // onResume.
        try {
            checkClipboard();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void bindViews(View v) {
        this.linkInput = (EditText) v.findViewById(R.id.et_search);
        this.videoList = (RecyclerView) v.findViewById(R.id.rvFbVideo);
        this.noVideoView = (LinearLayout) v.findViewById(R.id.fb_novideo);
        this.helpList = (RecyclerView) v.findViewById(R.id.rv_helps);
        this.downloadButton = (RelativeLayout) v.findViewById(R.id.rtDownload);
        this.downloadImage = (ImageView) v.findViewById(R.id.imgDown);
    }

    /**
     * Reads the primary clip only when its description has text/plain, and uses only item 0.
     * Setting the input text fires afterTextChanged, which makes the download button active.
     */
    public final void checkClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipDescription description = clipboard.getPrimaryClipDescription();
            if (description.hasMimeType("text/plain")) {
                ClipData clip = clipboard.getPrimaryClip();
                String link = clip.getItemAt(0).getText().toString();
                // matches needs the whole text to fit, and . does not cross line breaks, so text
                // with leading spaces or several lines is ignored. Comparing with lastLink stops a
                // link the user already cleared or edited from being refilled on each onResume.
                if (link.matches("https://www.facebook.com/(.*)") && !this.lastLink.equals(link.trim())) {
                    this.lastLink = link.trim();
                    this.linkInput.setText(link.trim());
                }
            }
        }
    }

    /**
     * Builds three fixed help cards from string and drawable resources, in order 1 to 3, and
     * attaches a new HelpAdapter; each call replaces the list and the adapter.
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
     * Must run after bindViews, because the watcher and click handler use downloadButton,
     * downloadImage and linkInput. Order: help list, text watcher, dialogs, download folder, first
     * refreshVideos, then the click handler.
     */
    public final void setupUi() {
        setupHelp();
        this.linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            public void afterTextChanged(Editable editable) {
                // Non-empty input shows the active button background and empty input the default
                // one; the icon and its white tint are set again on every change either way.
                if (editable.length() > 0) {
                    downloadButton.setBackgroundResource(R.drawable.background_download_btn_active);
                } else {
                    downloadButton.setBackgroundResource(R.drawable.insata_circle);
                }
                downloadImage.setImageDrawable(context.getResources().getDrawable(R.drawable.instagram_download));
                downloadImage.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
            }
        });
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage("Fetching video....");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.dialog = new Dialog(requireContext());
        // Window features must be requested before setContentView, so this call stays above it.
        this.dialog.requestWindowFeature(1);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_view_download_fb);
        String str = String.valueOf(Environment.getExternalStorageDirectory().getAbsoluteFile());
        String file = File.separator;
        // External storage root, then appFolder, then facebookFolder, each followed by a
        // separator; with folders A and F this gives /storage/emulated/0/A/F/.
        String str2 = str + file + MyApplication.appFolder + file + MyApplication.facebookFolder + file;
        this.downloadDir = new File(str2);
        // The folder is created when missing, including any missing parents.
        if (!this.downloadDir.exists()) {
            this.downloadDir.mkdirs();
        }
        // downloadDir must be set before this call, because loadVideos uses it as the filter.
        refreshVideos();
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text sets an error on the field and stops here; text made only of spaces
                // passes this check.
                if (FBLinkFragment.this.linkInput.getText().toString().equals("")) {
                    FBLinkFragment.this.linkInput.setError("Empty Value Not Allowed");
                    return;
                }
                // Any text containing story goes to homeFragment.openLink and the pager moves to
                // page 1. Clearing the input afterwards also resets the button background through
                // the watcher.
                if (FBLinkFragment.this.linkInput.getText().toString().contains("story")) {
                    homeFragment.openLink(linkInput.getText().toString());
                    FBMainActivity.viewPager.setCurrentItem(1);
                    linkInput.setText("");
                } else {
                    if (NetworkUtil.isNetworkAvailable(FBLinkFragment.this.getActivity())) {
                        String pref_fb_linkjson = PrefsHelper.getInstance(context).getString("pref_fb_link_json", "[\n\"https://www.facebook.com/\",\n\"https://fb.watch/\"\n]");
                        try {
                            // Start the download for the first supported link prefix that matches
                            JSONArray jSONArray = new JSONArray(pref_fb_linkjson);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String string = jSONArray.getString(i);
                                if (linkInput.getText().toString().matches(string + "(.*)")) {
                                    new VideoDownloadTask(context, linkInput.getText().toString(), dialog).start();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(FBLinkFragment.this.getActivity(), "Something is wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(FBLinkFragment.this.getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Reloads videos from downloadDir and shows either the list or the no-video view. Each call
     * also sets a new single-column grid and a new adapter.
     */
    public void refreshVideos() {
        this.videos = new ArrayList<VideoItem>();
        this.videos.clear();
        this.videos = loadVideos(this.downloadDir);
        if (this.videos.size() > 0) {
            this.videoList.setVisibility(View.VISIBLE);
            this.noVideoView.setVisibility(View.GONE);
        } else {
            this.videoList.setVisibility(View.GONE);
            this.noVideoView.setVisibility(View.VISIBLE);
        }
        this.videoList.setLayoutManager(new GridLayoutManager(this.context, 1));
        this.videoList.setHasFixedSize(true);
        this.videoAdapter = new VideoAdapter(this, this.videos);
        this.videoList.setAdapter(this.videoAdapter);
        this.videoAdapter.refresh();
    }

}
