/*
 * Hosts a filter child fragment and a list child fragment, and passes the filter's results on to
 * the list. When the view is created it puts a HouseFoucsListFilterFragment into the filter
 * container; that child calls back through HouseSelectionConfigListener. On initOnCompleted a new
 * list fragment is built from the saved request parameters, and on onConfigsChange the new
 * parameters are stored and the existing list is asked to reload. On initOnError the failure state
 * is shown, and its retry button asks the filter child to load again. requestParams is the state
 * these callbacks share, and it stays null until the first onConfigsChange.
 */
package cydetec.link.lease.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.house.listener.HouseFoucsListGuideViewListener;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.puzu.listener.HouseSourceGroupedListener;

public class HouseFoucsListContentFragment extends PluginBaseFragment implements HouseSelectionConfigListener, HouseSourceGroupedListener {

    private ProgressLayout progressLayout;
    private HouseFoucsListFilterFragment houseFoucsFragment;
    /**
     * Replaced by a fresh HashMap on each onConfigsChange, so later changes to the caller's map
     * are not seen here; it is read again when initOnCompleted builds the next list fragment.
     */
    private Map<String, String> requestParams;
    private HouseFouceListFragment houseFouceListFragment;
    private HouseFoucsListGuideViewListener houseFoucsListGuideViewListener;

    public HouseFoucsListContentFragment() {
    }

    public static HouseFoucsListContentFragment newInstanceWithParameters() {
        return new HouseFoucsListContentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.house_foucs_list_content_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        progressLayout = view.findViewById(R.id.progress_layout);
        houseFoucsFragment = HouseFoucsListFilterFragment.newInstance();
        // commitNow applies the replace before returning instead of queuing it, so the filter
        // child is already in place when the retry listener below can first reference it.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.house_foucs_filter_view_layout, houseFoucsFragment)
                .commitNow();
        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is treated as consumed and no
                // reload is started.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (houseFoucsFragment != null) {
                    houseFoucsFragment.onRefreshAction();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The filter child starts its more-filter screen with its own request code, so its result
        // is forwarded by hand, and only while that child is still attached.
        if (houseFoucsFragment != null && !houseFoucsFragment.isDetached()) {
            houseFoucsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean canChangeConfigs() {
        return false;
    }

    @Override
    public void onConfigsChange(Map<String, String> params) {
        // The incoming entries are copied before the reload. If no list fragment is attached yet,
        // refreshList does nothing, but the copy is still kept and seeds the list that
        // initOnCompleted creates later.
        requestParams = new HashMap<>();
        requestParams.putAll(params);
        refreshList();
        progressLayout.showContent();
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    private void refreshList() {
        // Reloads reach only a list fragment that already exists and is added, and only if it
        // implements HouseListRefreshListener; before the first initOnCompleted this method has no
        // effect.
        if (houseFouceListFragment != null && houseFouceListFragment.isAdded()) {
            if (houseFouceListFragment instanceof HouseListRefreshListener) {
                HouseListRefreshListener houseSourceGroupedListener = (HouseListRefreshListener) houseFouceListFragment;
                houseSourceGroupedListener.onRefreshActionWithSearchConfig(requestParams);
            }
        }
    }

    /**
     * Each call creates a new list fragment with the current filter parameters and replaces
     * whatever is in the list container.
     */
    @Override
    public void initOnCompleted(String invalidHouseNum) {
        progressLayout.showContent();
        // getChildFragmentManager needs this fragment to be attached, and this callback arrives
        // from a network response that may land after removal, so the work is skipped in that
        // case.
        if (isAdded()) {
            Map<String, String> param = new HashMap<>();
            // requestParams is still null before the first onConfigsChange, so the first list is
            // then built with an empty map.
            if (requestParams != null) {
                param.putAll(requestParams);
            }
            houseFouceListFragment = HouseFouceListFragment.newInstanceWithParameters(param);
            // The guide listener is handed over only at creation time, so it has to be set before
            // this callback for the new list to get it.
            if (houseFouceListFragment != null && houseFoucsListGuideViewListener != null) {
                houseFouceListFragment.setHouseFoucsListGuideViewListener(houseFoucsListGuideViewListener);
            }
            if (!houseFouceListFragment.isAdded()) {
                // commitAllowingStateLoss lets the replace go through even after the host has
                // saved its state, which can happen because this call follows an asynchronous
                // response.
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.house_fouce_list_layout, houseFouceListFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void initOnError() {
        // The failed state shows the retry control that initView wired to reload the filter data.
        progressLayout.showFailed();
    }


    /**
     * Has to be called before initOnCompleted runs; a list fragment that was created earlier does
     * not get the new listener.
     */
    public void setHouseFoucsListGuideViewListener(HouseFoucsListGuideViewListener houseFoucsListGuideViewListener) {
        this.houseFoucsListGuideViewListener = houseFoucsListGuideViewListener;
    }
}
