/*
 * Keeps a list of links for the life of the process and shows it as a ListView tab. The static add
 * path updates the list whether or not the tab is on screen. The view refreshes only while its
 * adapter exists.
 */
package app.facebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltalio.xvideosave.R;

import java.util.ArrayList;

/**
 * The second Facebook tab: lists the links the paste-link tab could not download, story links
 * (setStoryLink) and private posts (addToHistory), newest first, for as long as the app runs.
 */
public class HistoryHelper extends Fragment {
    public static final ArrayList<String> links = new ArrayList<>();
    private static ArrayAdapter<String> adapter;

    public static void setStoryLink(String link) {
        add(link);
    }

    public static void addToHistory(String link) {
        add(link);
    }

    private static void add(String link) {
        if (link == null || link.trim().isEmpty()) {
            return;
        }
        // Removing the trimmed link first moves a repeated link to the top instead of listing it
        // twice; null or blank links were already dropped above.
        links.remove(link.trim());
        links.add(0, link.trim());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fb_history, container, false);
        ListView list = view.findViewById(R.id.lvHistory);
        TextView empty = view.findViewById(R.id.tvHistoryEmpty);
        // The adapter wraps the static list itself, so links added later show after
        // notifyDataSetChanged without rebuilding the adapter.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, links);
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that add does not notify an adapter whose view is gone.
        adapter = null;
    }
}
