/*
 * Copies the given fragments into its own list at construction and serves them by index, so later
 * changes to the caller's list do not reach the pager.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM 分组容器的 ViewPager 适配器：每个 tab 一个 fragment，按列表顺序展示。
 */
public class TrusteeshipCrmViewPagerAdapter extends TrusteeshipCrmBaseFragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public TrusteeshipCrmViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // A null list gives an empty adapter with a count of 0.
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
