/*
 * Supplies fragment pages and their titles to a ViewPager from two parallel lists that addFragment
 * fills, and records the tag the fragment manager gave each page as it is instantiated. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after notifyDataSetChanged.
 * createTabView inflates a custom tab view that shows a page's title.
 */
package app.adapter;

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

    public FragmentManager fragmentManager;
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * fragments and titles are parallel lists, so index i of each belongs to the same page;
     * addFragment keeps this by appending to both, and getCount reads titles only.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public Activity activity = null;


    /**
     * Maps page position to fragment tag, filled by instantiateItem, so a caller can look up a
     * live page through fragmentManager.
     */
    public Map<Integer, String> fragmentTags;

    public CategoryPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.fragmentManager = fm;
        this.fragmentTags = new HashMap<>();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // always recreate pages when the data set changes
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return this.titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object ret = super.instantiateItem(container, position);
        if (ret instanceof Fragment) {

            Fragment f = (Fragment) ret;

            String tag = f.getTag();
            // A later instantiation at the same position overwrites the earlier tag.
            fragmentTags.put(position, tag);
        }
        return ret;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public void addFragment(String title, Fragment f) {
        this.titles.add(title);
        this.fragments.add(f);
    }

    public View createTabView(int index) {
        // Inflated with no parent, so layout params on the XML root are not applied to the tab
        // view.
        View tabView = LayoutInflater.from(activity).inflate(R.layout.whatsapp_category_items, null);
        TextView title = tabView.findViewById(R.id.tvThemeName);
        title.setText(titles.get(index));

        return tabView;
    }

}
