/*
 * Feeds a ViewPager2 from one DownloadItem: the page count is the size of the item's media list,
 * and page n is a preview fragment built from the whole item and the index n.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import x9.MediaPreviewFragment;
import z9.DownloadItem;

/** One MediaPreviewFragment page per media of a downloaded tweet. */
public class MediaDetailPagerAdapter extends FragmentStateAdapter {

    private final DownloadItem item;

    public MediaDetailPagerAdapter(FragmentActivity activity, DownloadItem item) {
        super(activity);
        this.item = item;
    }

    @Override
    public Fragment createFragment(int position) {
        return MediaPreviewFragment.newInstance(item, position);
    }

    @Override
    public int getItemCount() {
        return item.getMedias().size();
    }
}
