/*
 * Takes a pasted post link, looks the post up through ApiClient, turns its media variants into a
 * DownloadItem and downloads the files with MediaDownloader, then copies each file to the gallery
 * and records the item in the database. On a new link, fetchTweet checks the extracted id against
 * stored rows and starts an asynchronous lookup, whose response goes into tweet. startDownload
 * then builds the item on a background thread, and onFetchComplete, back on the main thread,
 * chooses the path: one video opens VideoOptionSheet, one photo goes to downloadSingle, and
 * several media go to downloadMultiple. A DownloadEvent.Info received through EventBus swaps in a
 * new first-media URL and downloads it. The fragment registers with EventBus in setupViews and
 * unregisters in onDestroyView, and the fields tweet, item, downloadId, lastUrl and downloadEvent
 * carry state between these steps.
 */
package x9;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ba.FileConstants;
import ba.FileStorage;
import ba.MessageHelper;
import ba.Utils;

import ca.ProgressTracker;

import app.binding.PasteLinkBinding;

import com.google.gson.Gson;

import db.DownloadEvent;
import db.TweetResponse;
import db.TweetVariant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapter.HelpAdapter;

import v9.VideoOptionSheet;

import w9.AppDatabase;

import aa.MediaDownloader;

import downloader.DownloadError;

import help.HelpItem;

import ya.ApiCallback;
import ya.ApiClient;
import ya.ApiError;
import ya.ApiResponse;

import z9.DownloadItem;
import z9.DownloadMedia;

public class TwitterDownloadFragment extends Fragment {

   /**
    * Assigned only in the onAttach(Activity) overload; setupList passes it to its layout manager.
    */
   public Context context;
   public Activity activity;
   public PasteLinkBinding binding;
   public ProgressDialog progressDialog;
   public TweetResponse tweet;
   public DownloadItem item;
   public MediaDownloader downloader;
   public AppDatabase database;
   public Utils utils;
   public FileStorage storage;
   /**
    * The last event received from EventBus; recordSavedFile uses its mediaUrl as the download id
    * for files outside the FileConstants.TWITTER_DIR folder.
    */
   public DownloadEvent.Info downloadEvent;
   /**
    * The last link sent to fetchTweet. Pressing download again with the same text skips the lookup
    * and rebuilds the item from the stored tweet. Failures reset it to empty, so the next press
    * looks the link up again.
    */
   public String lastUrl = "";
   /**
    * Stays -1 until fetchTweet extracts an id; while it is -1, startDownload skips the duplicate
    * check.
    */
   public long downloadId = -1L;
   public ProgressTracker tracker;


   public static TwitterDownloadFragment newInstance() {
      TwitterDownloadFragment fragment = new TwitterDownloadFragment();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }

   private void onPasteClicked(View view) {
      String clipboardText = new Utils().getClipboardText(activity);
      binding.linkEditText.setText(clipboardText);
   }

   private void onDownloadClicked(View view) {
      // Text that is blank after trimming only shows a prompt toast.
      if (!binding.linkEditText.getText().toString().trim().isEmpty()) {
         // A plain substring check on the untrimmed text: any text containing it passes, and text
         // without it is cleared.
         if (!binding.linkEditText.getText().toString().contains("twitter.com/")) {
            Toast.makeText(activity, getResources()
                  .getString(com.veltalio.xvideosave.R.string.enter_valid_link),
               Toast.LENGTH_SHORT).show();
            binding.linkEditText.setText("");
         } else {
            // The comparison ignores case. For example, pasting the same link twice fetches once
            // and then reuses tweet through startDownload, which checks the database for
            // duplicates again.
            if (lastUrl.equalsIgnoreCase(
               binding.linkEditText.getText().toString())) {
               startDownload();
            } else {
               lastUrl = binding.linkEditText.getText().toString();
               fetchTweet(binding.linkEditText.getText().toString());
            }
         }
      } else {
         Toast.makeText(activity, getResources()
               .getString(com.veltalio.xvideosave.R.string.please_enter_link),
            Toast.LENGTH_SHORT).show();
      }
   }


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      activity = (Activity) context;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      binding = PasteLinkBinding.inflate(inflater, container, false);
      setupViews();
      setupListeners();
      return binding.getRootView();
   }

   @Override
   public void onDestroyView() {
      // Matches the register call in setupViews; both follow the view's lifecycle, so events
      // posted while no view exists are not delivered here.
      EventBus.getDefault().unregister(this);
      super.onDestroyView();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onDownloadItemEvent(DownloadEvent.Info event) {
      downloadEvent = event;
      item.getMedias().get(0).setUrl(downloadEvent.mediaUrl);
      item.getMedias().get(0).setThumbnail(downloadEvent.mediaUrl);
      downloadSingle();
   }

   private void buildItemInBackground(Handler handler) {
      // handleTweet runs on the executor thread; onFetchComplete is posted to the main looper
      // because it touches the dialog and fragment manager.
      handleTweet(tweet);
      handler.post(this::onFetchComplete);
   }

   public final void setupViews() {
      setupList();
      EventBus.getDefault().register(this);
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(getResources()
         .getString(com.veltalio.xvideosave.R.string.checking_url));
      utils = new Utils();
      storage = new FileStorage();
      downloader = new MediaDownloader();
      tracker = new ProgressTracker(activity);
      // init is called once here, before any download can reset or update the tracker.
      tracker.init();
      database = AppDatabase.getInstance(activity);
   }

   public void setupList() {
      ArrayList<HelpItem> mCustomListData = new ArrayList<>();
      binding.helpRecycler.setHasFixedSize(true);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
      binding.helpRecycler.setLayoutManager(mLayoutManager);
      // The help list shows two fixed entries, each built from string and drawable resources.
      HelpItem customListItem1 = new HelpItem().setDescription(getString(com.veltalio.xvideosave.R.string.twitter_help_details1)).setImage(com.veltalio.xvideosave.R.drawable.twitter_help1).setTitle(getString(com.veltalio.xvideosave.R.string.twitter_help1));
      HelpItem customListItem2 = new HelpItem().setDescription(getString(com.veltalio.xvideosave.R.string.twitter_help_details2)).setImage(com.veltalio.xvideosave.R.drawable.twitter_help2).setTitle(getString(com.veltalio.xvideosave.R.string.twitter_help2));
      mCustomListData.add(customListItem1);
      mCustomListData.add(customListItem2);
      HelpAdapter mCustomAdapter = new HelpAdapter(mCustomListData);
      binding.helpRecycler.setAdapter(mCustomAdapter);
   }


   public final void setupListeners() {
      binding.pasteButton.setOnClickListener(this::onPasteClicked);
      binding.downloadContainer.setOnClickListener(this::onDownloadClicked);
   }

   public final void onFetchComplete() {
      progressDialog.dismiss();
      // item is null when the post had no variants, and then nothing is downloaded. handleTweet
      // adds one media per variant, so a built item has at least one media.
      if (item != null && item.getMedias() != null) {
         if (item.getMedias().size() == 1) {
            if (item.getMedias().get(0).getType()
               .equalsIgnoreCase("video")) {
               showOptions();
            } else {
               downloadSingle();
            }
         } else {
            downloadMultiple();
         }
      }
   }

   public final void showOptions() {
      // The sheet gets the first variant's URL and the item; onDownloadItemEvent handles any
      // DownloadEvent.Info that follows.
      VideoOptionSheet.newInstance(tweet.media.variants.get(0).url, item).show(getParentFragmentManager(),
         "VideoDownloadOptionBottomSheetFragment");
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.context = activity;
   }

   /**
    * Media are numbered from 1 in their file names: index 2 at millis 123456 gives
    * "TW_2123456.jpg". Videos get their variant's URL; for a lone video onDownloadItemEvent puts
    * the picked one in its place. Each variant overwrites the item thumbnail, so the last one is
    * kept.
    */
   public final void parseMedia(TweetResponse tweet) {
      List<DownloadMedia> downloadMedias = new ArrayList<>();
      int index = 1;
      for (TweetVariant variant : tweet.media.variants) {
         item.setThumbnail(variant.imageUrl);
         // The type check ignores case, and any variant whose type is not a photo, whatever its
         // type text, is stored as a video.
         if (variant.type.equalsIgnoreCase("photo")) {
            String fileName = "TW_" + index + System.currentTimeMillis() +
               ".jpg";
            // The file name is appended to getDownloadDirectory() as it is, with no separator
            // added here.
            String filePath = storage.getDownloadDirectory() + fileName;
            DownloadMedia downloadMedia = new DownloadMedia();
            downloadMedia.setType("photo");
            downloadMedia.setFilePath(filePath);
            downloadMedia.setFileName(fileName);
            downloadMedia.setUrl(variant.imageUrl);
            downloadMedia.setThumbnail(variant.imageUrl);
            downloadMedias.add(downloadMedia);
            index++;
         } else {
            String fileName = "TW_" + index + System.currentTimeMillis() +
               ".mp4";
            String filePath = storage.getDownloadDirectory() +
               fileName;

            DownloadMedia downloadMedia = new DownloadMedia();
            downloadMedia.setType("video");
            downloadMedia.setFilePath(filePath);
            downloadMedia.setFileName(fileName);
            downloadMedia.setUrl(variant.url);
            downloadMedias.add(downloadMedia);
            index++;
         }
      }

      // Replaces any earlier media list with one entry per variant, in the order of the variants.
      item.setMedias(downloadMedias);
   }

   public final void recordSavedFile(String filePath, int position,
                                     boolean insertItemData) {
      String savedPath = "";
      // The branch is chosen by the file path. Paths in FileConstants.TWITTER_DIR are keyed by the
      // extracted downloadId, and others by downloadEvent.mediaUrl, so they need an event to have
      // arrived. Both branches store the saved path on the media at position and serialize the
      // whole media list into mediaJson.
      if (filePath.contains(FileConstants.TWITTER_DIR)) {
         savedPath = storage.getTwitterSavedPath(activity,
            new File(filePath).getName());
         item.setDownloadId(String.valueOf(downloadId));
         item.getMedias().get(position).setSavedPath(savedPath);
         item.setMediaJson(new Gson().toJson(item.getMedias()));

         // Only inserts when insertItemData is true, so the row written holds the JSON of every
         // saved path recorded up to that point.
         if (insertItemData) {
            database.getDatabase().postDownloadDao().insert(item);
         }
      } else {
         savedPath = storage.getSavedPath(activity,
            new File(filePath).getName());
         item.setDownloadId(downloadEvent.mediaUrl);
         item.getMedias().get(position).setSavedPath(savedPath);
         item.setMediaJson(new Gson().toJson(item.getMedias()));

         if (insertItemData) {
            database.getDatabase().postDownloadDao().insert(item);
         }
      }
      // The link box is cleared after each recorded file.
      binding.linkEditText.setText("");
   }

   public final void handleTweet(TweetResponse tweet) {
      if (tweet.media.variants.size() > 0) {
         item = new DownloadItem();
         item.setTitle(tweet.text);
         item.setId(tweet.id);
         item.setDate(tweet.createdAt);
         item.setUserName(tweet.user.name);
         item.setUserScreenName(tweet.user.screenName);
         item.setUserAvatar(tweet.user.avatarUrl);
         item.setSource("");
         parseMedia(tweet);
      } else {
         // No item, so onFetchComplete downloads nothing (not an earlier tweet either).
         item = null;
         progressDialog.dismiss();
         // Shown through runOnUiThread because this runs on the executor thread.
         activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(activity, getResources()
                  .getString(com.veltalio.xvideosave.R.string.no_photo_video_found), Toast.LENGTH_SHORT).show();
            }
         });

      }
   }

   public final void saveMedia(String filePath, int position,
                               boolean insertItemData) {
      try {
         // utils.isVideo picks the gallery type. An IOException is printed and shown, and the file
         // is then not recorded.
         if (utils.isVideo(filePath)) {
            storage.saveVideo(new File(filePath), activity);
         } else {
            storage.saveImage(new File(filePath), activity);
         }
         // Reached only after the gallery copy succeeds.
         recordSavedFile(filePath, position, insertItemData);

      } catch (IOException e) {
         e.printStackTrace();
         MessageHelper.showMessage(activity, getString(com.veltalio.xvideosave.R.string.download_files_failed));
      }
   }

   public final void fetchTweet(String url) {
      // The id is compared as a string with stored download ids, so a post already recorded is
      // reported and not fetched again.
      downloadId = utils.extractTweetId(activity, url);
      if (database.getDatabase().postDownloadDao().findByDownloadId(String.valueOf(downloadId)) != null) {
         MessageHelper.showMessage(activity, getResources().getString(com.veltalio.xvideosave.R.string.already_download));
         // No tweet was fetched for this link, so pressing download again looks it up.
         lastUrl = "";
      } else {
         progressDialog.show();
         ApiClient.getInstance().getRetrofit().getService().show(downloadId, null, null, null).enqueue(new ApiCallback<TweetResponse>() {
            @Override
            public void onResponse(ApiResponse<TweetResponse> response) {
               try {
                  // Stored for reuse when the same link is pressed again. startDownload then
                  // checks for duplicates and builds the item on a background thread; any
                  // exception here dismisses the progress dialog.
                  tweet = response.body;
                  startDownload();
               } catch (Exception e) {
                  progressDialog.dismiss();
                  e.printStackTrace();
               }
            }

            @Override
            public void onFailure(ApiError error) {
               progressDialog.dismiss();
               // Forgets the link, so pressing download again looks the tweet up again.
               lastUrl = "";
               Log.d("TAG", "Response Fail -> " +
                  error.getLocalizedMessage());
            }
         });
      }
   }

   public final void downloadSingle() {
      tracker.reset();
      // Only the first media is downloaded, using its URL and file name.
      DownloadMedia downloadMedia = item.getMedias().get(0);
      downloader.downloadSingle(activity, downloadMedia.getUrl(),
         downloadMedia.getFileName(), new MediaDownloader.DownloadListener() {
            @Override
            public void onFileReady(String url, String fileName, int position) {

            }

            @Override
            public void onComplete(String url, String fileName, int position) {
               // The callback's url argument goes to saveMedia as the file path, with
               // insertItemData true, so this single download inserts the row.
               saveMedia(url, position, true);
               tracker.hide();
            }

            @Override
            public void onProgress(int progress) {
               tracker.setProgress(progress);
            }

            @Override
            public void onError(DownloadError error) {
               tracker.hide();
               MessageHelper.showMessage(activity, getString(com.veltalio.xvideosave.R.string.download_files_failed));
            }

            @Override
            public void onCancelled() {

            }
         });
   }

   public final void downloadMultiple() {
      tracker.reset();
      // Clears the downloader's queue before queuing this item's media.
      downloader.clearQueue();
      downloader.downloadMultiple(activity, item.getMedias(),
         new MediaDownloader.DownloadListener() {
            @Override
            public void onFileReady(String url, String fileName,
                                    int position) {
               // Each file reported here is saved and recorded without a database row. onComplete
               // saves its file and inserts the row once, with the media JSON holding every saved
               // path recorded so far.
               saveMedia(url, position, false);
            }

            @Override
            public void onComplete(String url, String fileName,
                                   int position) {
               saveMedia(url, position, true);
               tracker.hide();
            }

            @Override
            public void onProgress(int progress) {
               tracker.setProgress(progress);
            }

            @Override
            public void onError(DownloadError error) {
               tracker.hide();
               MessageHelper.showMessage(activity, getString(com.veltalio.xvideosave.R.string.download_files_failed));
            }

            @Override
            public void onCancelled() {

            }
         });
   }

   public final void startDownload() {
      // A stored row for this id stops the download, which also covers pressing download again
      // after the same link has finished.
      if (downloadId != -1L && database.getDatabase().postDownloadDao().findByDownloadId(String.valueOf(downloadId)) != null) {
         Toast.makeText(activity, getResources().getString(com.veltalio.xvideosave.R.string.already_download), Toast.LENGTH_SHORT).show();
      } else {
         progressDialog.show();
         // Each call uses its own single-thread executor, shut down right after the task is queued
         // so its thread ends when the build finishes.
         ExecutorService executor = Executors.newSingleThreadExecutor();
         Handler handler = new Handler(Looper.getMainLooper());
         executor.execute(() -> buildItemInBackground(handler));
         executor.shutdown();
      }
   }
}
