/*
 * Serves a given list of fragments as pages, with titles chosen from delStatus. The first page
 * gets the first title when delStatus is 3, the second when it is 1, and an empty title otherwise.
 * Every later page uses the third title. The page count comes from the list alone.
 */
package cydetec.link.lease.trusteeship.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TrusteeshipHouseMorePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pages;
    private int delStatus;
    private final String[] titles = new String[] {"\u623f\u95f4\u4fe1\u606f","\u7ef4\u62a4\u4fe1\u606f","\u57fa\u7840\u4fe1\u606f"};

    public TrusteeshipHouseMorePagerAdapter(FragmentManager fm, List<Fragment> fragments, int delStatus) {
        super(fm);
        this.pages = fragments;
        this.delStatus = delStatus;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            if (delStatus == 3) {
                return titles[0];
            } else if (delStatus == 1) {
                return titles[1];
            }else {
                return "";
            }
        } else {
            return titles[2];
        }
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
