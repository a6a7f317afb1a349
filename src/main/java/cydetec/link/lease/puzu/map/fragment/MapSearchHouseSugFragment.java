/*
 * Shows map-house search suggestions for a keyword alongside a per-city search history, sharing
 * one progress layout for loading, empty and error states. The host calls getSearchSug to fetch
 * suggestions and updateContentVisible to switch between the history list and the results list.
 * Picking a suggestion or a history entry writes it to the stored history for the current work
 * city, reloads the history list and passes the trimmed text and item to the Callback. A footer
 * under the history list clears the stored history for the city. Only the latest suggestion
 * request is kept; starting a new one or destroying the view cancels the previous one.
 */
package cydetec.link.lease.puzu.map.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.fragment.BaseFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.storage.HistorySharePreference;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.adapter.MapSearchSugHistoryListAdapter;
import cydetec.link.lease.puzu.map.api.MapApiService;
import cydetec.link.lease.puzu.map.bean.data.MapSearchSugResultVo;

import retrofit2.Response;

/**
 * 地图找房 搜索建议 多种list展示
 */
public class MapSearchHouseSugFragment extends BaseFragment {

    public static MapSearchHouseSugFragment newInstance() {
        return new MapSearchHouseSugFragment();
    }

    /**
     * Set by the host via setCallback; clicks are still recorded to history when it is null.
     */
    private Callback mCallback;

    private ListView mLvSearchResult;

    private MapSearchSugHistoryListAdapter mHouseSearchSugAdapter;
    private ListView mLvSearchHistory;

    private ProgressLayout mProgressLayout;
    private MapSearchSugHistoryListAdapter searchSugHistoryListAdapter;

    /**
     * Most recent suggestion request, kept so it can be cancelled.
     */
    private HttpCall<Result<ListVo<MapSearchSugResultVo>>> mHouseSearchSugCall;

    private String mCityId;

    /**
     * Replaced by a fresh list from storage whenever history is reloaded; the history listener
     * indexes into it, so it must match what the history adapter shows.
     */
    private List<MapSearchSugResultVo> mHistoryList = new ArrayList<MapSearchSugResultVo>();

    private MapApiService mapApiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapApiService = LeaseNetGenerator.createService(MapApiService.class);
        // Sets the history limit to 10 before this fragment reads or writes any history.
        HistorySharePreference.setLimit(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.house_map_search_sug_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        //建议搜索结果
        mLvSearchResult = (ListView) view.findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new MapSearchSugHistoryListAdapter(getActivity(), false);
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);
        //历史记录
        mLvSearchHistory = (ListView) view.findViewById(R.id.lv_history);
        searchSugHistoryListAdapter = new MapSearchSugHistoryListAdapter(getActivity(), true);
        // History is stored under a key ending in the current work city code, so each city has its
        // own list; the same key is built for read, add and clear.
        mHistoryList = HistorySharePreference.getSearchHistory("lease_map_house",
                "lease_map_house_search_history_" + SpUserInfoUtils.getCurrentWorkCityCode(), MapSearchSugResultVo.class);
        searchSugHistoryListAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(searchSugHistoryListAdapter);
        View footerView = View.inflate(getActivity(), R.layout.house_map_search_sug_history_footer, null);
        footerView.findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is not handled further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HistorySharePreference.clearAllHistory("lease_map_house",
                        "lease_map_house_search_history_" + SpUserInfoUtils.getCurrentWorkCityCode());
                // Clears the in-memory list as well as storage so the history listener's bounds
                // check and the adapter both see an empty list; updateHistoryContentVisible then
                // shows the empty state.
                mHistoryList.clear();
                searchSugHistoryListAdapter.setDatas(mHistoryList);
                searchSugHistoryListAdapter.notifyDataSetChanged();
                updateHistoryContentVisible(true);
            }
        });
        // The footer sits after the history rows, so its position equals mHistoryList.size(); the
        // history listener relies on that.
        mLvSearchHistory.addFooterView(footerView);
        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);
        // Starts with history shown and results hidden. updateContentVisible leaves the progress
        // layout hidden, so the check below is needed to show the empty state when there is no
        // history.
        updateContentVisible(false);
        if (mHistoryList.isEmpty()) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressLayout.showNone();
        } else {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                return;
            }
            // Records the chosen suggestion to history and reloads the history list before
            // notifying the host.
            MapSearchSugResultVo sugResultVo = mHouseSearchSugAdapter.getItem(position);
            String name = StringUtil.trim(sugResultVo.text);
            HistorySharePreference.addSearchHistory("lease_map_house", "lease_map_house_search_history_" +
                            SpUserInfoUtils.getCurrentWorkCityCode(),
                    sugResultVo, MapSearchSugResultVo.class);
            notifyHisListDataSetChanged();
            if (mCallback != null) {
                mCallback.onItemClick(name, sugResultVo);
            }
        }
    };

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, l)) {
                return;
            }
            // Skips the footer row and anything past the list. Example: with 3 entries the footer
            // is at position 3 and the click is ignored.
            if (position >= mHistoryList.size()) return;

            MapSearchSugResultVo searchSugResultVo = mHistoryList.get(position);
            String name = StringUtil.trim(searchSugResultVo.text);
            HistorySharePreference.addSearchHistory("lease_map_house", "lease_map_house_search_history_" + SpUserInfoUtils.getCurrentWorkCityCode(), searchSugResultVo, MapSearchSugResultVo.class);
            notifyHisListDataSetChanged();
            if (mCallback != null) {
                mCallback.onItemClick(name, searchSugResultVo);
            }
        }
    };

    /**
     * false shows history and hides results and progress; true hides history and shows the
     * progress layout and results, ready for getSearchSug. In the false branch the progress layout
     * ends hidden even with empty history, because the line after updateHistoryContentVisible
     * overrides it.
     */
    public void updateContentVisible(boolean refreshHistoryList) {
        if (!refreshHistoryList) {
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);
        } else {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    private void updateHistoryContentVisible(boolean refreshHistoryList) {
        // History is shown only when asked for and non-empty; otherwise the progress layout takes
        // its place with the empty state.
        if (refreshHistoryList && mHistoryList.size() > 0) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressLayout.showNone();
        }
    }

    public void notifyHisListDataSetChanged() {
        // Reloads from storage instead of editing the list in place, so the list shows exactly
        // what HistorySharePreference returns after an add.
        mHistoryList = HistorySharePreference.getSearchHistory("lease_map_house", "lease_map_house_search_history_" + SpUserInfoUtils.getCurrentWorkCityCode(),
                MapSearchSugResultVo.class);
        searchSugHistoryListAdapter.setDatas(mHistoryList);
        searchSugHistoryListAdapter.notifyDataSetChanged();
    }

    public void getSearchSug(final String keyWord) {
        // Cancelling the previous call keeps an older, slower response from overwriting results
        // for the newer keyword.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
        // The city code is re-read on each search, so a city change since onCreate is used.
        mCityId = SpUserInfoUtils.getCurrentWorkCityCode();
        mHouseSearchSugCall = mapApiService.getMapHouseSearchSug(mCityId, keyWord);
        mapApiService.getMapHouseSearchSug(mCityId, keyWord);
        mProgressLayout.showLoading();
        mHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<ListVo<MapSearchSugResultVo>>>(getActivity()) {
            @Override
            public void onResponse(Result<ListVo<MapSearchSugResultVo>> data, Response<?> response, Throwable err) {
                // Returns before touching any view once the fragment is detached from its
                // activity.
                if (getActivity() == null) {
                    return;
                }
                super.onResponse(data, response, err);
                // After super.onResponse, dataCorrect selects between the result states and the
                // network-error state; a successful but empty list shows the empty state.
                if (dataCorrect) {
                    if (data.data != null && data.data.voList != null && data.data.voList.size() > 0) {
                        mProgressLayout.showContent();
                        // The keyword is handed to the adapter together with the rows of this
                        // response.
                        mHouseSearchSugAdapter.setSugKey(keyWord);
                        mHouseSearchSugAdapter.setDatas(data.data.voList);
                        mHouseSearchSugAdapter.notifyDataSetChanged();
                    } else {
                        mProgressLayout.showNone();
                    }
                } else {
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending suggestion request so its callback does not reach views that are
        // being released.
        if (mHouseSearchSugCall != null) {
            mHouseSearchSugCall.cancel();
        }
    }

    /**
     * Reports a picked suggestion or history entry with its trimmed text and the full item.
     */
    public interface Callback {
        void onItemClick(String name, MapSearchSugResultVo searchSugResultVo);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
