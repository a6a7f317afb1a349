/*
 * Pairs three fixed tab titles with a caller-provided list of fragment pages, both indexed by the
 * same position.
 */
package cydetec.link.lease.puzu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class OperateJournalModifyTabAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"全部日志", "角色变更", "信息变更"};
    private List<Fragment> pages;

    public OperateJournalModifyTabAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page count comes from the list, but titles has exactly three entries, so a position
        // of 3 or more throws ArrayIndexOutOfBoundsException.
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
