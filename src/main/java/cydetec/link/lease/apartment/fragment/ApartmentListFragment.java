/*
 * Switches between two tabs, each holding an ApartmentFilterFragment created with that tab's tag
 * and placed in one shared container. When the view is created, the CENTRAL_TAG tab is selected,
 * and its fragment is either added or, if the child manager still holds one, reused and shown.
 * onItemSelected creates the target fragment on first use, shows it, hides the current one, and
 * posts a tab event. currentFragment always tracks the visible child, and onActivityResult
 * forwards results to it.
 */
package cydetec.link.lease.apartment.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.event.RentChannelTabEvent;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lease.common.view.WhiteTabHost;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.dig.ApartmentDigStaticsManager;

/**
 * 经纪人端-长租公寓-房源列表Fragment
 */

public class ApartmentListFragment extends PluginBaseFragment implements WhiteTabHost.OnItemSelectedListener {

    private static final String TAG = ApartmentListFragment.class.getSimpleName();
    // 跟进房源
    public static final String FLOWING_TAG ="分散式";
    public static final String CENTRAL_TAG ="集中式";
    private WhiteTabHost tabHost;

    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    private ProgressLayout progressLayout;

    /**
     * Array order sets tab positions: 0 is FLOWING_TAG and 1 is CENTRAL_TAG.
     */
    private final String[] titles = {FLOWING_TAG, CENTRAL_TAG};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posts the central-tab event with "default" each time the view is created.
        ApartmentDigStaticsManager.postHouseCentralTabEvent("default");
        return getPluginLayoutInflater().inflate(R.layout.apartment_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabHost = (WhiteTabHost) view.findViewById(R.id.tab_host);
        for (String title : titles) {
            tabHost.addTab(title);
        }

        tabHost.setItemSelectedListener(this);
        // 第二个tab是默认tab
        tabHost.setItemSelected(1);
        // Posts the same event value, 5, that onItemSelected posts when the CENTRAL_TAG tab is
        // chosen.
        LeaseEventBusIPCUtil.post(new RentChannelTabEvent(5));
        fragmentManager = getChildFragmentManager();
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        // After recreation the child manager may still hold the tagged fragment; reusing it avoids
        // adding a second copy to the container.
        currentFragment = fragmentManager.findFragmentByTag(CENTRAL_TAG);
        if (null == currentFragment) {
            currentFragment = ApartmentFilterFragment.newInstanceWithKeyWord(null,CENTRAL_TAG);
            fragmentManager.beginTransaction().add(R.id.rent_channel_filter_layout_placeholder, currentFragment,CENTRAL_TAG).commit();
        } else {
            Fragment flowingFragment = fragmentManager.findFragmentByTag(FLOWING_TAG);
            if (null != flowingFragment) {
                fragmentManager.beginTransaction().show(currentFragment).hide(flowingFragment).commit();
            }
        }
        // Applies the queued transactions now, so later tag lookups in onItemSelected find the
        // fragment.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onItemSelected(int position) {
        Fragment destFragment;
        // Branches on the title at that position rather than on the index itself.
        if (titles[position].equals(FLOWING_TAG)) {
            ApartmentDigStaticsManager.postHouseFollowTabEvent();
            destFragment = fragmentManager.findFragmentByTag(FLOWING_TAG);
            // Choosing the tab already shown returns early, with no transaction and no tab event.
            if (currentFragment == destFragment) {
                return;
            }
            if (null == destFragment) {
                destFragment = ApartmentFilterFragment.newInstanceWithKeyWord(null,FLOWING_TAG);
                fragmentManager.beginTransaction().add(R.id.rent_channel_filter_layout_placeholder, destFragment,FLOWING_TAG).commit();
                // The add must be applied before the show/hide transaction that uses the new
                // fragment.
                fragmentManager.executePendingTransactions();
            }
            fragmentManager.beginTransaction().show(destFragment).hide(currentFragment).commit();
            currentFragment = destFragment;
            LeaseEventBusIPCUtil.post(new RentChannelTabEvent(4));
        } else if (titles[position].equals(CENTRAL_TAG)) {
            ApartmentDigStaticsManager.postHouseCentralTabEvent("special");
            destFragment = fragmentManager.findFragmentByTag(CENTRAL_TAG);
            if (currentFragment == destFragment) {
                return;
            }
            if (null == destFragment) {
                destFragment = ApartmentFilterFragment.newInstanceWithKeyWord(null,CENTRAL_TAG);
                fragmentManager.beginTransaction().add(R.id.rent_channel_filter_layout_placeholder, destFragment,CENTRAL_TAG).commit();
                fragmentManager.executePendingTransactions();
            }
            fragmentManager.beginTransaction().show(destFragment).hide(currentFragment).commit();
            currentFragment = destFragment;
            // Event value 5 goes with the CENTRAL_TAG tab and 4 with the FLOWING_TAG tab.
            LeaseEventBusIPCUtil.post(new RentChannelTabEvent(5));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible child gets the result, and only when it is not detached; super is not
        // called.
        if (currentFragment != null && !currentFragment.isDetached()) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }

}
