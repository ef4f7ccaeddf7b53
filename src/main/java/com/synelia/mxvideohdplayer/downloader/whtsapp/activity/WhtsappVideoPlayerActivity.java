/*
 * Shows media items from the shared static videoList as horizontal pages that snap one at a time,
 * starting at the index passed in the launch intent. One button either saves a copy of the current
 * item or deletes the saved copy, and two more share it. onCreate must run findViews, then
 * setupPlayer, then setClickListeners, because each step uses views or fields the one before it
 * filled. Each swipe resets currentPosition, currentFile and videoUri. It then takes the item's
 * saved URI or calls updateButtons, which checks the media store and disk to choose download or
 * delete mode. Saving, deleting and going back all return RESULT_OK with a "keyName" extra of
 * "100".
 */
package com.synelia.mxvideohdplayer.downloader.whtsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.adapter.VideoPagerAdapter;

import com.veltalio.xvideosave.R;

import app.util.MediaDownloader;

import app.fragment.ImageFragment;
import fragment.SelectionCallback;

import model.VideoItem;

import storage.FileDeleter;

import java.io.File;
import java.util.ArrayList;

public class WhtsappVideoPlayerActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ImageView deleteButton;
    public TextView deleteText;
    public ImageView setStatusButton;
    public ImageView shareStatusButton;

    public File currentFile;
    public Uri videoUri;

    public Intent launchIntent;
    /**
     * Static and shared by every instance, so the caller must fill it before starting this
     * activity. The adapter and every index lookup here read this same list.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    public RecyclerView videoRecycler;
    public Uri downloadedUri;
    /**
     * Index into videoList of the item on screen. It is set from the "position" extra and then by
     * each scroll event.
     */
    public int currentPosition = 0;
    public MediaDownloader mediaSaver;
    public Uri savedUri;
    /**
     * Chooses the mode of the delete/download button: true means delete the saved copy, false
     * means save a new copy.
     */
    public boolean isSavedVideo = false;
    public boolean isFromDownload = false;
    public boolean isFromHome = false;

    private void setupPlayer() {
        mediaSaver = new MediaDownloader(this);
        setSupportActionBar(toolbar);
        toolbar.bringToFront();

        try {
            launchIntent = getIntent();
            if (launchIntent != null) {

                if (launchIntent.hasExtra("isFromHome")) {
                    isFromHome = true;
                }
                // The "pos" extra holds a file path and "uri" the item's source URI. If "position"
                // is out of range for videoList, get throws and the catch below skips all of the
                // recycler setup.
                currentFile = new File(launchIntent.getExtras().getString("pos"));
                videoUri = Uri.parse(launchIntent.getExtras().getString("uri"));
                currentPosition = launchIntent.getExtras().getInt("position");
                String getSavedPath = videoList.get(currentPosition).getSavedPath();


                // With "isDownload", the button starts in delete mode without looking up any saved
                // copy, and a delete takes the item's own saved URI. Without it, updateButtons
                // decides the mode from disk.
                if (launchIntent.hasExtra("isDownload")){
                    isSavedVideo = true;
                    isFromDownload = true;
                    savedUri = videoList.get(currentPosition).getSavedUri();
                }
                else {
                    updateButtons();
                }

            }
            // PagerSnapHelper makes each fling settle on exactly one item, so one fully visible
            // page matches one entry of videoList.
            videoRecycler.setLayoutManager(new LinearLayoutManager(WhtsappVideoPlayerActivity.this, LinearLayoutManager.HORIZONTAL, false));
            new PagerSnapHelper().attachToRecyclerView(videoRecycler);
            videoRecycler.setAdapter(new VideoPagerAdapter(WhtsappVideoPlayerActivity.this, videoList));
            // Opens on the item chosen by the caller rather than on the first one.
            videoRecycler.scrollToPosition(currentPosition);
            videoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager llm = (LinearLayoutManager) videoRecycler.getLayoutManager();
                    // During a swipe no page may be fully visible, and the call then returns -1.
                    // That case is skipped, so the fields keep the last settled item.
                    currentPosition = llm.findFirstCompletelyVisibleItemPosition();
                    if (currentPosition != -1) {

                        // Here currentFile comes from the item's own path, while at launch it
                        // comes from the "pos" extra.
                        currentFile = new File(videoList.get(currentPosition).getPath());
                        videoUri = videoList.get(currentPosition).getVideoUri();
                        if (getIntent() != null) {
                            if (getIntent().hasExtra("isDownload")) {
                                isSavedVideo = true;
                                savedUri = videoList.get(currentPosition).getSavedUri();
                            } else {
                                updateButtons();
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void findViews() {
        toolbar = findViewById(R.id.toolbarvideoplayer);
        deleteButton = findViewById(R.id.imgDelete);
        deleteText = findViewById(R.id.txtDelete);
        setStatusButton = findViewById(R.id.imgSetStatus);
        shareStatusButton = findViewById(R.id.imgShareStatus);
        videoRecycler = findViewById(R.id.recyclerViewVideo);
    }

    public final void setClickListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // In delete mode the user confirms in a dialog first. In download mode the
                    // copy is saved at once with no prompt.
                    if (isSavedVideo) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WhtsappVideoPlayerActivity.this, R.style.AppAlertDialog);
                        alertDialogBuilder.setTitle(R.string.deletetitle);
                        alertDialogBuilder.setMessage(getResources().getString(R.string.deleteMessage_vdo));
                        alertDialogBuilder.setPositiveButton(getString(R.string.delete_btn), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // Deletes through the savedUri field. That field was set by
                                    // setupPlayer, the scroll listener, updateButtons or the save
                                    // branch below, whichever ran last for this item.
                                    deleteVideo(getSavedUri());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alertDialogBuilder.setNegativeButton(getString(R.string.cancel_btn), null);
                        alertDialogBuilder.show();
                    } else {
                        try {
                            // The path is lowercased, so "CLIP.MKV" matches. Matching names pass
                            // true as the second argument to download and the rest pass false;
                            // "gif" is counted with the videos here.
                            if (currentFile.getAbsolutePath().toLowerCase().endsWith("mp4") ||
                                    currentFile.getAbsolutePath().toLowerCase().endsWith("mkv") ||
                                    currentFile.getAbsolutePath().toLowerCase().endsWith("mov") ||
                                    currentFile.getAbsolutePath().toLowerCase().endsWith("gif") ||
                                    currentFile.getAbsolutePath().toLowerCase().endsWith("3gp") ||
                                    currentFile.getAbsolutePath().toLowerCase().endsWith("avi") ||
                                    currentFile.getAbsolutePath().toLowerCase().endsWith("flv")) {

                                File imageFileToSave = new File(videoList.get(currentPosition).getSavedPath());
                                // The saved copy is named after the last part of the item's saved
                                // path, e.g. ".../x.mp4" gives "x.mp4". A null result leaves the
                                // button in download mode and shows no message.
                                Uri savedUri = new MediaDownloader(WhtsappVideoPlayerActivity.this).download(new File(currentFile.getAbsolutePath()), true, videoUri, imageFileToSave.getName());
                                if (savedUri != null) {
                                    downloadedUri = savedUri;
                                    // The tag holds the same drawable id as the icon, so the
                                    // current mode can be read back from the view.
                                    deleteButton.setImageResource(R.drawable.ic_delete);
                                    deleteButton.setTag(R.drawable.ic_delete);
                                    isSavedVideo = true;
                                    setSavedUri(savedUri);
                                    // Both URIs are stored on the shared list item, so the pager
                                    // and later scrolls back to this page see it as saved.
                                    videoList.get(currentPosition).setDownloadedUri(savedUri);
                                    videoList.get(currentPosition).setSavedUri(savedUri);

                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("keyName", "100");
                                    // The result is set but the activity stays open, so the user
                                    // can keep swiping after a save.
                                    setResult(RESULT_OK, returnIntent);
                                    Toast.makeText(WhtsappVideoPlayerActivity.this, R.string.downlod_success, Toast.LENGTH_SHORT).show();
                                    deleteText.setText(getResources().getString(R.string.del_btn));
                                }
                            } else {

                                File imageFileToSave = new File(videoList.get(currentPosition).getSavedPath());
                                Uri savedUri =new MediaDownloader(WhtsappVideoPlayerActivity.this).download(new File(currentFile.getAbsolutePath()), false, videoUri, imageFileToSave.getName());
                                if (savedUri != null) {
                                    downloadedUri = savedUri;
                                    deleteButton.setImageResource(R.drawable.ic_delete);
                                    deleteButton.setTag(R.drawable.ic_delete);
                                    isSavedVideo = true;
                                    setSavedUri(savedUri);
                                    videoList.get(currentPosition).setDownloadedUri(savedUri);
                                    videoList.get(currentPosition).setSavedUri(savedUri);

                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("keyName", "100");
                                    setResult(RESULT_OK, returnIntent);
                                    Toast.makeText(WhtsappVideoPlayerActivity.this, R.string.downlod_success, Toast.LENGTH_SHORT).show();

                                    deleteText.setText(getResources().getString(R.string.del_btn));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        setStatusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The send targets one fixed package. If no activity can take it, the catch
                    // below shows a toast instead of crashing.
                    intent.setPackage("com.whatsapp");
                    // FLAG_GRANT_READ_URI_PERMISSION lets the
                    // receiving app read the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String value;
                    // This check tests ".mp4" with the dot, while the delete button checks "mp4".
                    // Anything not listed is shared with the image MIME type.
                    if (currentFile.getAbsolutePath().toLowerCase().endsWith(".mp4") ||
                            currentFile.getAbsolutePath().toLowerCase().endsWith("mkv") ||
                            currentFile.getAbsolutePath().toLowerCase().endsWith("mov") ||
                            currentFile.getAbsolutePath().toLowerCase().endsWith("gif") ||
                            currentFile.getAbsolutePath().toLowerCase().endsWith("3gp") ||
                            currentFile.getAbsolutePath().toLowerCase().endsWith("avi") ||
                            currentFile.getAbsolutePath().toLowerCase().endsWith("flv")) {
                        intent.setType("video/*");
                        value = getString(R.string.share_vdo);
                    } else {
                        intent.setType("image/*");
                        value = getString(R.string.share_img);
                    }

                    intent.putExtra("android.intent.extra.TEXT", getString(R.string.share) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                    // On API 29 and above the item's video URI is shared as it is. Below that, an
                    // unsaved item's path is wrapped by FileProvider, using the package name as
                    // the authority, and a saved item uses its media store URI.
                    if (Build.VERSION.SDK_INT >= 29) {
                        intent.putExtra("android.intent.extra.STREAM", videoList.get(currentPosition).getVideoUri());
                        startActivity(Intent.createChooser(intent, value));
                    } else {
                        Uri photoURI;
                        if (!isSavedVideo) {
                            // The path part of the item's video URI is used as a file path, so
                            // this branch needs a URI whose path is a real file location.
                            photoURI = FileProvider.getUriForFile(WhtsappVideoPlayerActivity.this, WhtsappVideoPlayerActivity.this.getPackageName(), new File(videoList.get(currentPosition).getVideoUri().getPath()));
                        } else {
                            photoURI = videoList.get(currentPosition).getSavedUri();
                        }
                        intent.putExtra("android.intent.extra.STREAM", photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.whatsapp_na, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        shareStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                String value;
                // The negated form gives the same split as the other buttons: a name matching none
                // of the suffixes is shared as an image.
                if (!currentFile.getAbsolutePath().toLowerCase().endsWith(".mp4") &&
                        !currentFile.getAbsolutePath().toLowerCase().endsWith("mkv") &&
                        !currentFile.getAbsolutePath().toLowerCase().endsWith("mov") &&
                        !currentFile.getAbsolutePath().toLowerCase().endsWith("gif") &&
                        !currentFile.getAbsolutePath().toLowerCase().endsWith("3gp") &&
                        !currentFile.getAbsolutePath().toLowerCase().endsWith("avi") &&
                        !currentFile.getAbsolutePath().toLowerCase().endsWith("flv")) {
                    intent.setType("image/*");
                    value = getString(R.string.share_img);
                } else {
                    intent.setType("video/*");
                    value = getString(R.string.share_vdo);
                }
                // The share text is the share string followed by a store page address built from
                // this app's package name.
                intent.putExtra("android.intent.extra.TEXT", getString(R.string.share) + " https://play.google.com/store/apps/details?id=" + getPackageName());
                if (Build.VERSION.SDK_INT >= 29) {
                    intent.putExtra("android.intent.extra.STREAM", videoList.get(currentPosition).getVideoUri());
                    startActivity(Intent.createChooser(intent, value));
                    // Ends the handler so the pre-29 FileProvider branch below only runs on older
                    // devices.
                    return;
                }
                Uri photoURI;
                if (!isSavedVideo) {
                    // Unlike the set-status button, this handler has no catch, so a missing
                    // receiver or a path outside the FileProvider's configured roots is not
                    // handled here.
                    photoURI = FileProvider.getUriForFile(WhtsappVideoPlayerActivity.this, getPackageName(), new File(videoList.get(currentPosition).getVideoUri().getPath()));
                } else {
                    photoURI = videoList.get(currentPosition).getSavedUri();
                }
                intent.putExtra("android.intent.extra.STREAM", photoURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public final void updateButtons() {

        // Videos are looked up in the video table and anything else in the image table. Only
        // entries whose display name exactly equals the current item's name count.
        if (currentFile.getAbsolutePath().toLowerCase().endsWith(".mp4") ||
                currentFile.getAbsolutePath().toLowerCase().endsWith("mkv") ||
                currentFile.getAbsolutePath().toLowerCase().endsWith("mov") ||
                currentFile.getAbsolutePath().toLowerCase().endsWith("gif") ||
                currentFile.getAbsolutePath().toLowerCase().endsWith("3gp") ||
                currentFile.getAbsolutePath().toLowerCase().endsWith("avi") ||
                currentFile.getAbsolutePath().toLowerCase().endsWith("flv")) {

            // Every match is applied in turn, so with duplicate names the last row wins. Rows are
            // newest first, so the oldest duplicate's URI is kept.
            ArrayList<VideoItem> savedVideos = queryVideos();
            for (int i = 0; i < savedVideos.size(); i++) {
                // The match uses equals, so an item named "a.mp4" does not match a saved
                // "copy_a.mp4".
                if (savedVideos.get(i).getName().equals(videoList.get(currentPosition).getName())) {
                    videoList.get(currentPosition).setSaved(true);
                    videoList.get(currentPosition).setSavedUri(savedVideos.get(i).getSavedUri());
                }
            }



        } else {
            ArrayList<VideoItem> savedImages = queryImages();
            for (int i = 0; i < savedImages.size(); i++) {
                if (savedImages.get(i).getName().equals(videoList.get(currentPosition).getName())) {
                    videoList.get(currentPosition).setSaved(true);
                    videoList.get(currentPosition).setSavedUri(savedImages.get(i).getSavedUri());
                }
            }

        }

        // The mode comes from whether the file at the item's saved path exists, not from the loop
        // above. If a match was found but that file is gone, the button still shows download and
        // isSavedVideo is false.
        File savedFile = new File(videoList.get(currentPosition).getSavedPath());
        if (savedFile.exists()) {
            // Copies the URI that the loop may have just set. If nothing matched, this is whatever
            // URI the item already held.
            savedUri = videoList.get(currentPosition).getSavedUri();
            isSavedVideo = true;
            deleteButton.setImageResource(R.drawable.delete_unpress);
            deleteText.setText(getResources().getString(R.string.del_btn));
            deleteButton.setTag(R.drawable.delete_unpress);
        } else {
            isSavedVideo = false;
            deleteButton.setImageResource(R.drawable.whtsapp_download);
            deleteText.setText(getResources().getString(R.string.down_btn));
            deleteButton.setTag(R.drawable.whtsapp_download);
        }
    }

    /**
     * The only read of savedUri used for deletion. The delete dialog calls it when the user
     * confirms, not when the dialog opens.
     */
    private Uri getSavedUri() {
        return savedUri;
    }

    /**
     * Returns the value just stored, so a call can be used inline; the one caller ignores the
     * result.
     */
    private Uri setSavedUri(Uri uri) {
        this.savedUri = uri;
        return savedUri;
    }

    public void deleteVideo(Uri uri) {
        // True means the delete finished at once and the success steps run here. On false nothing
        // happens here, and the launcher passed in lets the deleter route a system request whose
        // RESULT_OK callback repeats the same steps.
        if (FileDeleter.getInstance().with(WhtsappVideoPlayerActivity.this).delete(resultLauncher, uri)) {
            Toast.makeText(WhtsappVideoPlayerActivity.this, getString(R.string.deleteMessage_sucess), Toast.LENGTH_SHORT).show();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("keyName", "100");
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Registered as a field initializer so it exists before onCreate. registerForActivityResult
     * must be called before the activity is started.
     */
    public ActivityResultLauncher<IntentSenderRequest> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {

                // A cancelled or refused request leaves the activity open and shows nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(WhtsappVideoPlayerActivity.this, getString(R.string.deleteMessage_sucess), Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("keyName", "100");
                    setResult(RESULT_OK, returnIntent);
                    // finish only schedules the close, so the adapter refreshes below still run.
                    finish();
                    try {
                        // These static adapters belong to other screens and may be null if those
                        // screens were never created. The catch keeps a failed refresh from
                        // affecting the finished delete.
                        if (SelectionCallback.adapter != null) {
                            SelectionCallback.adapter.notifyDataSetChanged();
                        }
                        if (ImageFragment.adapter != null) {
                            ImageFragment.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });




    public ArrayList<VideoItem> queryVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        Uri collection;
        // From API 29 the external volume collection is read by name. Older versions use the fixed
        // external content URI.
        if (Build.VERSION.SDK_INT >= 29) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE
        };


        String selection;
        String selectionPath;
        String selectionArgs[];

        // On API 29 and above the match uses the relative folder path under DCIM. Older versions
        // match the absolute file path in DATA.
        if (Build.VERSION.SDK_INT >= 29) {
            selection = MediaStore.Video.Media.RELATIVE_PATH + " like ? ";
            selectionPath = Environment.DIRECTORY_DCIM + "/MBit Status Saver";
            // Wrapping the path in % makes LIKE match anywhere in the column, so files in
            // subfolders of this folder also match.
            selectionArgs = new String[]{"%" + selectionPath + "%"};
        } else {
            selection = MediaStore.Video.Media.DATA + " like ? ";
            selectionPath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_DCIM
                    + "/MBit Status Saver";
            selectionArgs = new String[]{"%" + selectionPath + "%"};
        }
        // This uses the Images constant, but both tables share the same date_added column name, so
        // rows come back newest first.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        try (Cursor cursor = getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )) {
            // Cache column indices.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);


            while (cursor.moveToNext()) {
                // The id is read with getInt and widened to long before it is appended to the URI.
                long id = cursor.getInt(idColumn);
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(dataColumn);
                // The item URI is always built on the fixed external video URI, even when the
                // query used the API 29 volume collection.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                try {
                    // DATA is read on every API level to get a path, and that path decides whether
                    // the row is kept.
                    File file = new File(path);
                    // Only rows whose file still exists are kept; the table holds videos of every
                    // type, such as mkv or 3gp.
                    if (file.exists()) {
                        VideoItem video = new VideoItem(path);
                        video.setSavedUri(contentUri);
                        video.setName(name);

                        list.add(video);
                    }
                } catch (Exception e) {

                    // A row that fails here is skipped and the remaining rows are still read.
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list if the query or a column lookup fails, and updateButtons then
        // finds no match.
        return list;
    }

    /**
     * This mirrors queryVideos for images: any existing file in the folder is returned.
     */
    public ArrayList<VideoItem> queryImages() {
        ArrayList<VideoItem> list = new ArrayList<>();
        Uri collection;
        if (Build.VERSION.SDK_INT >= 29) {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE
        };
        String selection;
        String selectionPath;
        String selectionArgs[];

        if (Build.VERSION.SDK_INT >= 29) {
            selection = MediaStore.Images.Media.RELATIVE_PATH + " like ? ";
            selectionPath = Environment.DIRECTORY_DCIM + "/MBit Status Saver";
            selectionArgs = new String[]{"%" + selectionPath + "%"};
        } else {
            selection = MediaStore.Images.Media.DATA + " like ? ";
            selectionPath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_DCIM
                    + "/MBit Status Saver";
            selectionArgs = new String[]{"%" + selectionPath + "%"};
        }

        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        try (Cursor cursor = getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )) {
            // Cache column indices.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int imgDataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()) {

                // Get values of columns for a given image.
                long id = cursor.getInt(idColumn);
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(imgDataColumn);

                // Image items are built on the fixed external images URI, matching how queryVideos
                // builds video URIs.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                try {
                    File file = new File(path);

                    if (file.exists()) {
                        // Images are wrapped in VideoItem too, so updateButtons can treat both
                        // result lists the same way.
                        VideoItem imageItem = new VideoItem(path);
                        imageItem.setSavedUri(contentUri);
                        imageItem.setName(name);
                        list.add(imageItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whtsapp_video_player);
        // The layout must be set before findViews, and the views must exist before setupPlayer
        // uses the toolbar and recycler.
        findViews();
        setupPlayer();
        // Listeners go on last because their handlers read fields that setupPlayer fills.
        setClickListeners();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow runs the same path as the back key, which sets the result and finishes.
        // The super call still runs afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with the same extra on every exit, whether or not anything was saved or
        // deleted.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("keyName", "100");
        setResult(RESULT_OK, returnIntent);
        // Calls finish directly instead of super.onBackPressed, so the result set just above is
        // the one returned to the caller.
        finish();
    }

    @Override
    public void onPause() {
        // Only runs the framework step; this activity pauses no playback itself.
        super.onPause();
    }

}
