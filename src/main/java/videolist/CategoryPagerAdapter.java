/*
 * Feeds a pager with fragments and titles held in two parallel lists filled by addTab, so index i
 * in each list belongs to the same page. The page count comes from titles, and getItemPosition
 * always returns POSITION_NONE, which makes the pager treat every existing page as changed and
 * rebuild it on each data-set change. Each fragment's tag is recorded by position, and getTabView
 * builds a custom tab view from a page's title.
 */
package videolist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.veltalio.xvideosave.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    /**
     * Maps position to fragment tag; a later instantiation at the same position overwrites the
     * earlier entry.
     */
    public Map<Integer, String> tags;
    public Activity activity;

    public CategoryPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.fragmentManager = fm;
        this.tags = new HashMap<>();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    // Remembers the tag of each fragment created for a page.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the manager already holds for this page instead of
        // calling getItem; in either case its tag is stored.
        Object ret = super.instantiateItem(container, position);
        if (ret instanceof Fragment) {
            Fragment f = (Fragment) ret;
            String tag = f.getTag();
            tags.put(position, tag);
        }
        return ret;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public void addTab(String title, Fragment fragment) {
        this.titles.add(title);
        this.fragments.add(fragment);
    }

    public View getTabView(int i)
    {
        View tabView = LayoutInflater.from(activity).inflate(R.layout.fb_tab_category_items, null);

        TextView tvThemeName = tabView.findViewById(R.id.tvThemeName);

        tvThemeName.setText(this.titles.get(i));

        return tabView;
    }
}
