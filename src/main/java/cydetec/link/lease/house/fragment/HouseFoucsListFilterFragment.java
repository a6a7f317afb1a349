/*
 * Loads filter options from the network, shows them in a HouseFoucsListFilterView, and reports the
 * selected filter values to the parent fragment. params is the running set of selected key/value
 * pairs. A quick-filter click puts one entry into it, and the more-filter screen merges a whole
 * map into it; each such change goes to the parent's onConfigsChange. requestFilterData runs when
 * the view is created and again on onRefreshAction, and its outcome sends the parent either
 * initOnCompleted or initOnError. Every parent callback is made only when the parent implements
 * HouseSelectionConfigListener; otherwise it is silently skipped.
 */
package cydetec.link.lease.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.MoreFilterClickLinstener;
import cydetec.link.lease.house.view.HouseFoucsListFilterView;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;

import retrofit2.Response;

public class HouseFoucsListFilterFragment extends PluginBaseFragment {
    /**
     * This fragment never clears the map, so selections build up across clicks, more-filter
     * results and refreshes, and a new value for a key overwrites the old one.
     */
    private Map<String, String> params = new HashMap<>();

    private HouseFoucsListFilterView foucsListFilterView;
    private HouseSourceApi houseSourceApi;
    /**
     * Stays null until the first successful filter response and is replaced on every later
     * success.
     */
    private HouseListFilterBean filterBean;
    /**
     * Passed to the router as the request code and checked again in onActivityResult to recognise
     * the more-filter result.
     */
    private static final int REQUEST_FOUCS_MORE_FILTER_CODE = 0x20;

    public HouseFoucsListFilterFragment() {
    }

    public static HouseFoucsListFilterFragment newInstance() {
        return new HouseFoucsListFilterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.house_foucs_filter_list_fragment_layout, container, false);
        foucsListFilterView = view.findViewById(R.id.house_foucs_list_filter_view_layout);
        foucsListFilterView.setRequestparams(params);
        foucsListFilterView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean t) {
                // Only one value is kept per key: clicking two options that share a key leaves
                // just the second one. The update is sent as a change (isInitState false), so the
                // parent reloads its existing list.
                params.put(t.key, t.value);
                updateHouseFoucsList(false, params);
            }
        });
        foucsListFilterView.setMoreFilterClickLinstener(new MoreFilterClickLinstener() {
            @Override
            public void onMoreFilterClick(int type) {
                Bundle bundle = new Bundle();
                // The current more-filter options and selections go out as JSON strings.
                // Navigating with a request code on this fragment delivers the result to this
                // fragment's onActivityResult.
                bundle.putString("initMoreFilterData", JsonTools.toJson(filterBean.moreFilters));
                bundle.putString("params", JsonTools.toJson(params));
                bundle.putString("request_type", "2");
                Router.create("lianjiaalliance://lease/rent/filter/morefilter")
                        .with(bundle)
                        .requestCode(REQUEST_FOUCS_MORE_FILTER_CODE)
                        .navigate(HouseFoucsListFilterFragment.this);

            }
        });
        // The first load sends an empty parameter map.
        requestFilterData(new HashMap<String, String>());
        return view;
    }

    private void updateHouseFoucsList(boolean isInitState, Map<String, String> params) {
        // true is used after a filter load and tells the parent to build the list, and the params
        // argument is ignored in that branch; false passes params to onConfigsChange.
        if (isInitState) {
            if (getParentFragment() instanceof HouseSelectionConfigListener) {
                HouseSelectionConfigListener houseSelectionConfigListener = (HouseSelectionConfigListener) getParentFragment();
                houseSelectionConfigListener.initOnCompleted("");
            }

        } else {
            if (getParentFragment() instanceof HouseSelectionConfigListener) {
                HouseSelectionConfigListener houseSelectionConfigListener = (HouseSelectionConfigListener) getParentFragment();
                houseSelectionConfigListener.onConfigsChange(params);
            }

        }
    }

    private void requestFilterData(final Map<String, String> requestparams) {
        // Drops entries whose value StringUtil.isBlanks flags before the request. Removal goes
        // through the iterator so the map can change during iteration. Both callers in this class
        // pass a new empty map, so for them nothing is removed.
        Iterator<Map.Entry<String, String>> it = requestparams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (StringUtil.isBlanks(entry.getValue())) {
                it.remove();
            }
        }
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        houseSourceApi.getRentHouseListFilterData(requestparams).enqueue(new LinkCallbackAdapter<Result<HouseListFilterBean>>(getActivity()) {
            @Override
            public void onResponse(final Result<HouseListFilterBean> response, Response<?> raw, Throwable throwable) {
                super.onResponse(response, raw, throwable);
                // Success needs a non-null result with errno 0 and non-null data; a null response,
                // a non-zero errno or missing data all take the error branch.
                if (response != null && response.errno == 0 && response.data != null) {
                    // Storing the response here overwrites any moreFilters list that an earlier
                    // more-filter result saved into the old bean.
                    filterBean = response.data;
                    foucsListFilterView.initializeFilterData(response.data);
                    // On success the parent's initOnCompleted runs once, through this call.
                    updateHouseFoucsList(true, requestparams);
                } else {
                    // The toast is shown on every failure, and the parent is put into its failed
                    // state so its retry control can call onRefreshAction.
                    ToastUtilWrapper.toast("网络出错，请稍后重试");
                    if (getParentFragment() instanceof HouseSelectionConfigListener) {
                        HouseSelectionConfigListener houseSelectionConfigListener = (HouseSelectionConfigListener) getParentFragment();
                        houseSelectionConfigListener.initOnError();
                    }
                }
            }
        });
    }

    public void onRefreshAction() {
        requestFilterData(new HashMap<String, String>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this fragment's own request code with a non-null Intent is
        // handled; anything else is ignored after the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOUCS_MORE_FILTER_CODE && data != null) {
            // When the state extra is missing the more-filter indicator is set to false.
            boolean mIsMoreFilterSelected = data.getBooleanExtra("state", false);
            foucsListFilterView.setMoreFilterState(mIsMoreFilterSelected);
            if (data.hasExtra("params")) {
                Map<String, String> listMap = JsonTools.fromJson(data.getStringExtra("params"),
                        new com.google.gson.reflect.TypeToken<Map<String, String>>() {
                        }.getType());
                if (listMap != null) {
                    // putAll merges, so keys not in the returned map keep their old values. For
                    // example, params {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
                    params.putAll(listMap);
                }
                // The parent is told of a change only when a params extra came back, even if the
                // parsed map was null.
                if (getParentFragment() instanceof HouseSelectionConfigListener) {
                    HouseSelectionConfigListener houseSelectionConfigListener = (HouseSelectionConfigListener) getParentFragment();
                    houseSelectionConfigListener.onConfigsChange(params);
                }
            }
            if (data.hasExtra("backValueMoreFilterData")) {
                List<FilterChildrenBean> moreFilters = JsonTools.fromJson(data.getStringExtra("backValueMoreFilterData"),
                        new com.google.gson.reflect.TypeToken<List<FilterChildrenBean>>() {
                        }.getType());
                // The returned selections replace the stored more-filter list, so the next opening
                // of that screen starts from them; they are dropped if no filter data has loaded
                // yet.
                if (moreFilters != null && filterBean != null) {
                    filterBean.moreFilters = moreFilters;
                }
            }

        }
    }
}
