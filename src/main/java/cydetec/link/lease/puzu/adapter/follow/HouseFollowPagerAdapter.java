/*
 * Serves a fixed list of fragments to a ViewPager as three tabs, taking each page and the page
 * count from the supplied list and each tab label from a fixed array.
 */
package cydetec.link.lease.puzu.adapter.follow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 房源跟进Pager
 */
public class HouseFollowPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab labels by position; the page list must hold no more than these three entries, because
     * getPageTitle indexes this array directly.
     */
    private final String[] titles = {"全部跟进", "文字跟进", "语音跟进"};
    private List<Fragment> mPages;

    public HouseFollowPagerAdapter(FragmentManager fragmentManager, List<Fragment> mPages) {
        super(fragmentManager);
        this.mPages = mPages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    // Pages are kept alive, so super is deliberately not called
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
