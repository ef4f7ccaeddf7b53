/*
 * Lists the host activity's videos in a two-column grid and acts as its own ActionMode callback
 * for multi-selection. A long press or the Select menu item opens the mode, and each tap toggles a
 * row in the adapter. onSelectionChanged shows the count as the title or ends the mode at zero,
 * and ending the mode clears both the adapter's selection and each item's selected flag. Save and
 * share collect the selected items and hand them to the host activity, which must be a
 * WhtsappStatusMainActivity because every call casts to it.
 */
package fragment;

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

import app.adapter.SavedVideoAdapter;
import model.VideoItem;

/** The status videos tab; a long press (or "Select") starts the selection mode with save and share. */
public class SelectionCallback extends Fragment implements ActionMode.Callback {
    /**
     * Static and replaced on each onCreateView, so it always refers to the latest view's adapter.
     */
    public static SavedVideoAdapter adapter;
    /**
     * Null when no selection mode is open; set when the mode starts and reset in
     * onDestroyActionMode.
     */
    public static ActionMode activeSelection;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        emptyView = view.findViewById(R.id.txtEmpty);
        RecyclerView recycler = view.findViewById(R.id.rvStatus);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter receives the activity's videos list and this fragment; the cast throws
        // ClassCastException in any other host.
        adapter = new SavedVideoAdapter(getActivity(), ((WhtsappStatusMainActivity) getActivity()).videos, this);
        recycler.setAdapter(adapter);
        // With no mode open, this only sets the empty text's visibility for the first list.
        onSelectionChanged();
        return view;
    }

    /** A long press or a tap in selection mode: select or unselect the row. */
    public void onItemSelected(int position) {
        // The first selected row opens the mode; later taps reuse the open one.
        if (activeSelection == null) {
            activeSelection = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }
        adapter.toggleSelection(position);
        // Copies the adapter's new state for this position into the item: tapping an unselected
        // row sets true, tapping a selected one sets false.
        adapter.getItem(position).setSelected(adapter.getSelectedItems().get(position));
        onSelectionChanged();
    }

    /** Shows the selected count (ending the mode at none) and the empty text. */
    public void onSelectionChanged() {
        if (activeSelection != null) {
            int count = adapter.getSelectedCount();
            // Unselecting the last row finishes the mode, which runs onDestroyActionMode and
            // resets activeSelection to null.
            if (count == 0) {
                activeSelection.finish();
            } else {
                activeSelection.setTitle(String.valueOf(count));
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_whatsapp_status, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Select opens the mode only when there is at least one row; with none selected, the title
        // stays unset until the first tap.
        if (item.getItemId() == R.id.action_select && adapter.getItemCount() > 0) {
            activeSelection = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 101 make the host activity refresh its status list.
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
        // false: the menu is not changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each key in the adapter's selection map is a row position, read with keyAt in the map's
        // order.
        ArrayList<VideoItem> selected = new ArrayList<>();
        for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
            selected.add(adapter.getItem(adapter.getSelectedItems().keyAt(i)));
        }
        WhtsappStatusMainActivity activity = (WhtsappStatusMainActivity) getActivity();
        if (item.getItemId() == R.id.action_save) {
            activity.saveAll(selected);
        } else if (item.getItemId() == R.id.action_share) {
            activity.shareAll(selected, "video/*");
        } else {
            // Any other menu item returns false and leaves the mode and the selection as they are.
            return false;
        }
        // Finishing after save or share ends the mode, and onDestroyActionMode then clears the
        // selection.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs on back or done, on the finish at zero selected, and after an action. It clears
        // every item flag and the adapter's selection so the next mode starts empty.
        activeSelection = null;
        for (VideoItem item : adapter.items) {
            item.setSelected(false);
        }
        adapter.clearSelection();
    }
}
