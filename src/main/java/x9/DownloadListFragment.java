/*
 * Shows the saved downloads from the database as a list, in the reverse of the order the DAO
 * returns them, with an empty-state view when there are none. Each onResume starts a background
 * load: reloadItems reads every row and turns each row's stored media JSON into a media list with
 * Gson, then refreshList is posted back to the main thread to hide the progress view and build a
 * new adapter. Tapping a row opens an option sheet that reports back to this fragment, and a
 * delete click from it asks for confirmation before the row is deleted through the DAO.
 * initFields, run from onCreateView, must come before any load, since it sets the database, the
 * Gson instance and the list.
 */
package x9;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.DownloadFragmentBinding;

import ba.FileStorage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import u9.DownloadListAdapter;

import v9.DownloadOptionSheet;

import w9.AppDatabase;

import y9.DownloadClickListener;

import z9.DownloadItem;
import z9.DownloadMedia;

public class DownloadListFragment extends Fragment implements DownloadClickListener {

   public DownloadFragmentBinding binding;
   public Activity activity;
   public DownloadListAdapter adapter;
   public AppDatabase database;
   /**
    * Replaced by a new list on every reload, then reversed in place by setupRecycler before the
    * adapter gets it.
    */
   public List<DownloadItem> downloads;
   public FileStorage storage;
   public Gson gson;
   public DownloadItem selectedItem;


   /**
    * Given to the adapter as its click callback; only the item is used, not its position.
    */
   private void onItemClicked(int pos, DownloadItem item) {
      showDownloadOptions(item);
   }

   public final void showDownloadOptions(DownloadItem item) {
      DownloadOptionSheet sheet = DownloadOptionSheet.newInstance(item);
      // This fragment is the sheet's DownloadClickListener, so a delete chosen in the sheet comes
      // back through onDeleteClick.
      sheet.setListener(this);
      sheet.show(getParentFragmentManager(), "DownloadOptionBottomSheetFragment");
   }

   /**
    * Runs on the main thread, posted there by loadInBackground once the rows are read.
    */
   private void refreshList() {
      hideLoading();
      setupRecycler();
   }

   /**
    * Runs on the executor thread, so the DAO read stays off the main thread; the view work is
    * handed to the main-looper handler, because views may only be touched on the main thread.
    */
   private void loadInBackground(Handler handler) {
      reloadItems();
      handler.post(this::refreshList);
   }


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The host must be an Activity; any other Context type makes this cast throw
      // ClassCastException.
      activity = (Activity) context;
   }

   public static DownloadListFragment newInstance() {
      DownloadListFragment fragment = new DownloadListFragment();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
      binding = DownloadFragmentBinding.inflate(inflater, container, false);
      // onAttach has already set activity by now, which AppDatabase.getInstance needs.
      initFields();
      return binding.getRoot();
   }

   public void showDeleteDialog(DownloadItem item) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
      alertDialogBuilder.setMessage(getResources().getString(com.veltalio.xvideosave.R.string.delete_conform_dialog));
      // Not cancelable, so the dialog closes only through one of its two buttons.
      alertDialogBuilder.setCancelable(false);
      alertDialogBuilder.setPositiveButton(getResources().getString(com.veltalio.xvideosave.R.string.yes), (dialog, id) -> onDeleteConfirmed(item, dialog, id));
      alertDialogBuilder.setNegativeButton(getResources().getString(com.veltalio.xvideosave.R.string.no), (dialog, id) -> onCancelClicked(dialog, id));
      alertDialogBuilder.show();
   }


   public static void onCancelClicked(DialogInterface dialog, int id) {
      dialog.dismiss();
   }

   private void onDeleteConfirmed(DownloadItem item, DialogInterface dialog, int id) {
      dialog.dismiss();
      database.getDatabase().postDownloadDao().delete(item);
      adapter.refresh();
      // The rows are counted again after the delete, so removing the last row brings back the
      // empty-state view.
      if (database.getDatabase().postDownloadDao().getAll().size() > 0) {
         binding.linNoDownload.setVisibility(View.GONE);
      } else {
         binding.linNoDownload.setVisibility(View.VISIBLE);
      }
   }

   public final void addItemData(DownloadItem item) {
      // The TypeToken keeps the generic element type, so Gson builds DownloadMedia objects and not
      // generic maps.
      item.setMedias(gson.fromJson(item.getMediaJson(), new TypeToken<List<DownloadMedia>>() {
      }.getType()));
      downloads.add(item);
   }


   @Override
   public void onDeleteClick(DownloadItem item) {
      try {
         selectedItem = item;
         showDeleteDialog(item);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void showLoading() {
      if (binding.progressView.rootView.getVisibility() != View.VISIBLE) {
         binding.progressView.rootView.setVisibility(View.VISIBLE);
      }
   }


   public final void hideLoading() {
      if (binding.progressView.rootView.getVisibility() == View.VISIBLE) {
         binding.progressView.rootView.setVisibility(View.GONE);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      startLoading();
   }

   public final void startLoading() {
      // Runs on every onResume, so the list reloads each time the fragment becomes visible again.
      // Each call creates its own single-thread executor, shut down so its thread ends after the load.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      // Created on the main thread with the main looper, so whatever the background task posts to
      // it runs on the main thread.
      Handler handler = new Handler(Looper.getMainLooper());
      executor.execute(() -> loadInBackground(handler));
      executor.shutdown();
   }

   public final void initFields() {
      storage = new FileStorage();
      database = AppDatabase.getInstance(activity);
      downloads = new ArrayList();
      gson = new Gson();
   }

   /**
    * Runs on the background thread. A new list is started, so a reload never keeps rows from
    * an earlier pass and the list the shown adapter holds is not changed off the main thread.
    */
   public final void reloadItems() {
      downloads = new ArrayList<>();
      // showListLoading posts showLoading once more through runOnUiThread, so the progress view is
      // changed only on the main thread; the DAO read below does not wait for it.
      activity.runOnUiThread(this::showListLoading);
      for (DownloadItem item : database.getDatabase().postDownloadDao().getAll()) {
         addItemData(item);
      }
   }


   public final void showListLoading() {
      activity.runOnUiThread(this::showLoading);
   }

   public final void setupRecycler() {
      // Reverses in place: rows read as A, B, C are shown as C, B, A. An empty list only brings up
      // the empty-state view and leaves the earlier adapter as it is.
      Collections.reverse(downloads);
      if (downloads.size() > 0) {
         binding.linNoDownload.setVisibility(View.GONE);
         binding.rvDownloadPost.setLayoutManager(new LinearLayoutManager(activity));
         // A new adapter is built on every load and replaces the field that onDeleteConfirmed
         // refreshes.
         adapter = new DownloadListAdapter(activity, downloads, this::onItemClicked);
         binding.rvDownloadPost.setAdapter(adapter);
      } else {
         binding.linNoDownload.setVisibility(View.VISIBLE);
      }
   }
}
