/*
 * Serves a fixed list of ready-made fragments as ViewPager2 pages: page n is the list's n-th
 * fragment, and the page count is the list's size.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/** The Twitter screen's tabs: one page per fragment, in list order. */
public class TweetMainPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public TweetMainPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // The list is kept as passed in, not copied, so this returns the same fragment instance
        // every time that page is created.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
