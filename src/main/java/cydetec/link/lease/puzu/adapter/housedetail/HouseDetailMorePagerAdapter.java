/*
 * Feeds fragments to a ViewPager as tabs, taking pages and count from the supplied list and labels
 * from a fixed two-entry array.
 */
package cydetec.link.lease.puzu.adapter.housedetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 房源详情更多Pager
 */
public class HouseDetailMorePagerAdapter extends FragmentPagerAdapter {
    /**
     * Labels by position, so the page list may hold at most two fragments.
     */
    private final String[] titles = {"维护信息", "基础信息"};
    private List<Fragment> pages;

    public HouseDetailMorePagerAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
