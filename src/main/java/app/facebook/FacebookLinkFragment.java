/*
 * Shows a screen that takes a pasted link, checks it and starts a video fetch, and lists the
 * videos already saved in the download folder. onAttach stores the context in the static
 * appContext and onCreate sets instance. onCreateView binds the views and then runs
 * setupListeners, which builds the help list and dialogs, creates the download folder, fills the
 * list once and wires the download button. onResume reloads the list and copies a matching
 * clipboard link into the search field. Deleting a row is split in two: requestDeletePermission
 * records the row and starts the request, and onDeleteResult removes that row when the result is
 * OK.
 */
package app.facebook;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import storage.FileDeleter;
import help.HelpItem;
import video.VideoItem;
import facebook.download.FbVideoDownloader;
import facebook.download.NetworkUtil;
import videolist.InstaHelpAdapter;
import videolist.VideoListAdapter;

import com.synelia.mxvideohdplayer.MyApplication;
import com.synelia.mxvideohdplayer.downloader.facebook.activity.FBMainActivity;
import com.veltalio.xvideosave.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class FacebookLinkFragment extends Fragment {

    public ArrayList<HelpItem> helpItems;
    public HistoryHelper helper;
    /**
     * Static view references assigned in bindViews; each new view creation overwrites them, so
     * they always point at the most recently inflated layout.
     */
    public static EditText searchEditText;
    public static ArrayList<VideoItem> localVideos;
    public static RecyclerView videoRecycler;
    public static VideoListAdapter videoAdapter;
    public static LinearLayout noVideoLayout;
    /**
     * Set in setupListeners before its first refreshList call; refreshList passes it to
     * loadLocalVideos, so the list cannot be loaded before this is assigned.
     */
    public static File downloadDir;
    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the fragment reaches the CREATED state.
     */
    public final ActivityResultLauncher<IntentSenderRequest> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onDeleteResult);
    public Dialog downloadDialog;
    public ProgressDialog progressDialog;
    public InstaHelpAdapter helpAdapter;
    public RecyclerView helpRecycler;
    public RelativeLayout downloadButtonLayout;
    public ImageView downloadIcon;
    public static ArrayList<VideoItem> videoList;
    /**
     * Assigned in onCreate, so getInstance returns null until a fragment has been created.
     */
    public static FacebookLinkFragment instance;
    public static Context appContext;
    /**
     * Holds the last clipboard link copied into the field. The starting text can never equal a
     * link that matched the URL pattern, so the first matching clipboard link is always copied.
     */
    public String lastLink = "last item downloaded";
    public int pendingPosition;

    public FacebookLinkFragment() {
    }

    public static FacebookLinkFragment getInstance() {
        return instance;
    }

    /**
     * Handles the result of requestDeletePermission's request. Only on RESULT_OK is the row at
     * pendingPosition removed, so that position must still match the current adapter list.
     */
    private void onDeleteResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            videoAdapter.videos.remove(pendingPosition);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds MediaStore videos whose DATA path contains selectedPath anywhere (LIKE %path%), so
     * subfolders match too. The list is also stored in localVideos. On an empty cursor the first
     * read throws and is caught, leaving an empty list; an exception midway returns the rows read
     * so far, not reversed. The cursor is closed on both paths.
     */
    public static ArrayList<VideoItem> loadLocalVideos(File selectedPath) {
        // Replaced before the query, so a failed query yields an empty list instead of stale
        // results.
        localVideos = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The "height" and "width" columns are requested, but only "resolution" is read from the
        // row.
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
                MediaStore.Video.VideoColumns.DURATION,
                "resolution",
                "height",
                "width"
        };
        // The folder path is wrapped in % on both sides, so any stored path containing the folder
        // path anywhere matches.
        Cursor cursor = appContext.getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA
                + " like ? ", new String[]{"%" + selectedPath + "%"}, null
        );
        try {
            cursor.moveToFirst();
            do {
                String duration = cursor.getString(cursor.getColumnIndexOrThrow(
                        MediaStore.Video.Media.DURATION));
                // Rows with a null or empty duration are skipped, so entries without duration
                // metadata never appear in the list.
                if (duration != null && !duration.equals("")) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.setName(cursor.getString(cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DISPLAY_NAME)));
                    videoItem.setPath((cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))));
                    videoItem.setDuration((cursor.getString(
                            cursor.getColumnIndexOrThrow("duration"))));
                    videoItem.setSize(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                    videoItem.setResolution(cursor.getString(cursor.getColumnIndexOrThrow("resolution")));
                    localVideos.add(videoItem);
                }
            } while (cursor.moveToNext());
            cursor.close();
            // Newest entries first
            ArrayList<VideoItem> newestFirst = new ArrayList<>();
            // Walks backwards to reverse the order; rows read as [A, B, C] become [C, B, A].
            for (int i = localVideos.size() - 1; i > -1; i--) {
                newestFirst.add(localVideos.get(i));
            }
            localVideos = newestFirst;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }
        return localVideos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Static, and read by loadLocalVideos and checkClipboard, so both need onAttach to have
        // run first.
        appContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_link, container, false);

        // Views must be bound first because setupListeners uses helpRecycler, searchEditText,
        // downloadButtonLayout and the list views.
        bindViews(view);
        setupListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so files downloaded while the screen was hidden appear in the list.
        refreshList();
        // Any failure while reading the clipboard is logged and ignored so that resuming still
        // completes.
        try {
            checkClipboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindViews(View view) {
        searchEditText = view.findViewById(R.id.et_search);
        videoRecycler = view.findViewById(R.id.rvFbVideo);
        noVideoLayout = view.findViewById(R.id.fb_novideo);
        helpRecycler = view.findViewById(R.id.rv_helps);
        downloadButtonLayout = view.findViewById(R.id.rtDownload);
        downloadIcon = view.findViewById(R.id.imgDown);
    }

    public void requestDeletePermission(Uri uri, int position) {
        // Stored before the request starts because the result arrives later in onDeleteResult.
        this.pendingPosition = position;
        FileDeleter.getInstance().with(getActivity()).delete(permissionLauncher, uri);
    }

    /**
     * Reads only the first item of the primary clip, and only when its description includes plain
     * text. The text is placed in the field only if the whole string matches the pattern and
     * differs, after trimming, from lastLink. For example, copying the same link twice fills the
     * field only once. Setting the text also fires afterTextChanged.
     */
    public final void checkClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) appContext.
                getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
            ClipDescription clipDescription =
                    clipboardManager.getPrimaryClipDescription();
            Objects.requireNonNull(clipDescription);
            if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                Objects.requireNonNull(clipData);
                String text = clipData.getItemAt(0).getText().toString();
                if (text.matches("https://www.facebook.com/(.*)")) {
                    if (!lastLink.equals(text.trim())) {
                        lastLink = text.trim();
                        searchEditText.setText(text.trim());
                    }
                }
            }
        }
    }

    /**
     * Builds a new two-entry help list on every call and gives it a new adapter.
     */
    public void setupHelp() {
        HelpItem helpItem;
        helpItems = new ArrayList<>();
        helpRecycler.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(appContext);
        helpRecycler.setLayoutManager(layoutManager);
        helpItem = new HelpItem().setDescription(getString(R.string.facebook_help_details1))
                .setImage(R.drawable.facebbok_help_one)
                .setTitle(getString(R.string.facebook_help1));
        helpItems.add(helpItem);
        HelpItem helpItem1 = new HelpItem()
                .setDescription(getString(R.string.facebook_help_details2))
                .setImage(R.drawable.facebbook_help_two)
                .setTitle(getString(R.string.facebook_help2));
        helpItems.add(helpItem1);
        helpAdapter = new InstaHelpAdapter(helpItems);
        helpRecycler.setAdapter(helpAdapter);

    }

    @SuppressLint("UseRequireInsteadOfGet")
    public final void setupListeners() {
        setupHelp();
        // Any text change resets the download icon to its drawable with a white tint, including
        // text set from the clipboard or cleared after a story link.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint({"UseCompatLoadingForDrawables", "NewApi"})
            @Override
            public void afterTextChanged(Editable s) {
                downloadIcon.setImageDrawable(appContext.getResources().getDrawable(R.drawable.instagram_download));
                downloadIcon.setImageTintList(ColorStateList.valueOf(appContext.getResources().getColor(R.color.white)));
            }
        });
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Fetching video....");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        Context context = getContext();
        Objects.requireNonNull(context);

        // Built once and passed to FbVideoDownloader for each fetch started by the button.
        downloadDialog = new Dialog(context);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(R.layout.dialog_view_download_fb);

        // The download folder is the external storage root, then MyApplication.rootFolder, then
        // MyApplication.facebookFolder, with a trailing separator.
        String savePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
                + File.separator + MyApplication.rootFolder
                + File.separator + MyApplication.facebookFolder + File.separator;
        downloadDir = new File(savePath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        // First fill of the list; it must come after downloadDir is set because refreshList reads
        // it.
        refreshList();

        downloadButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run in this order: empty text shows a field error, "story" anywhere
                // switches pages, no network shows a toast, and only then are the URL prefixes
                // tested.
                if (searchEditText.getText().toString().equals("")) {
                    searchEditText.setError("Empty Value Not Allowed");
                    return;
                }
                // Checked before the network and prefix tests, so any text containing "story" is
                // stored through HistoryHelper, moves the pager to index 1 and clears the field.
                if (searchEditText.getText().toString().contains("story")) {
                    HistoryHelper.setStoryLink(searchEditText.getText().toString());
                    FBMainActivity.viewPager.setCurrentItem(1);
                    searchEditText.setText("");
                    return;
                }
                if (!NetworkUtil.isOnline(getActivity())) {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONArray prefixes = new JSONArray("[\n"
                            + "\"https://www.facebook.com/\",\n"
                            + "\"https://fb.watch/\"\n"
                            + "]");
                    for (int i = 0; i < prefixes.length(); i++) {
                        if (searchEditText.getText().toString().matches(prefixes.getString(i) + "(.*)")) {
                            // Returns after the first matching prefix, so one click starts at most
                            // one fetch.
                            new FbVideoDownloader(appContext, searchEditText.getText().toString(), downloadDialog).startFetch();
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Something is wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates a new adapter on every call, replacing the static videoAdapter that onDeleteResult
     * edits. Shows the list when it has entries, otherwise the empty view.
     */
    public void refreshList() {
        videoList = new ArrayList<>();
        videoList.clear();
        // After this line videoList and localVideos refer to the same list object returned by
        // loadLocalVideos.
        videoList = loadLocalVideos(downloadDir);
        if (videoList.size() > 0) {
            videoRecycler.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);
        } else {
            videoRecycler.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        }
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(appContext, 1);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setHasFixedSize(true);
        // The adapter receives this fragment, the shared videoList and the static context.
        videoAdapter = new VideoListAdapter(this, videoList, appContext);
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
    }
}
