/*
 * Shows the host activity's status images in a two-column grid and runs a selection action mode
 * over them, with save and share. The adapter and the action mode are held in static fields. The
 * adapter is handed this fragment. The fragment must live in the status activity, because it casts
 * getActivity to that activity for the image list, refresh, save and share. Selection starts from
 * the Select menu item or from the first tap. It ends when the mode finishes, and finishing clears
 * the selection.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synelia.mxvideohdplayer.downloader.whtsapp.activity.WhtsappStatusMainActivity;
import com.veltalio.xvideosave.R;

import java.util.ArrayList;

import app.adapter.WhatsappImageAdapter;
import model.VideoItem;

/** The status images tab; "Select" (menu) starts the selection mode with save and share. */
public class ImageFragment extends Fragment implements ActionMode.Callback {
    public static WhatsappImageAdapter adapter;
    public static ActionMode actionMode;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        setHasOptionsMenu(true);
        emptyView = view.findViewById(R.id.txtEmpty);
        RecyclerView recycler = view.findViewById(R.id.rvStatus);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Bound to the activity's images list and handed this fragment; the field is static, so
        // the adapter from the most recently built view is the one other code sees.
        adapter = new WhatsappImageAdapter(getActivity(), ((WhtsappStatusMainActivity) getActivity()).images, this);
        recycler.setAdapter(adapter);
        showEmpty();
        return view;
    }

    public void showEmpty() {
        if (emptyView != null) {
            // Shows the empty text when the grid has no rows; emptyView is still null before the
            // view is built.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** A tap in selection mode: select or unselect the row; the mode ends with the last one. */
    public void onItemClicked(int position) {
        // A tap with no mode open starts one, so the first tap both opens the mode and selects its
        // row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();
        // Selecting rows 2 and 5 sets the title to "2"; unselecting both finishes the mode, and
        // onDestroyActionMode then resets the static field and clears the selection.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_whatsapp_status, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Starts only when there is at least one image; all rows are redrawn after the mode opens.
        if (item.getItemId() == R.id.action_select && adapter.getItemCount() > 0) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 makes the activity reload its statuses.
        if (requestCode == 101) {
            ((WhtsappStatusMainActivity) getActivity()).refreshStatus();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_whatsapp_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu inflated in onCreateActionMode is never changed
        // afterwards.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        ArrayList<VideoItem> selected = new ArrayList<>();
        // Collects the chosen items from the keys of the adapter's selection array, in the array's
        // key order.
        for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
            selected.add(adapter.getItem(adapter.getSelectedItems().keyAt(i)));
        }
        WhtsappStatusMainActivity activity = (WhtsappStatusMainActivity) getActivity();
        if (item.getItemId() == R.id.action_save) {
            activity.saveAll(selected);
        } else if (item.getItemId() == R.id.action_share) {
            activity.shareAll(selected, "image/*");
        } else {
            // Any other item returns false and leaves the mode open; save and share finish it.
            return false;
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reset so that the next tap or Select starts a new mode.
        actionMode = null;
        adapter.clearSelection();
    }
}
