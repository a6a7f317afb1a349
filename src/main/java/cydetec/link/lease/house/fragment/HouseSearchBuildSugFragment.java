/*
 * Shows building-name suggestions for a typed keyword and a per-city list of recent picks, in two
 * lists that take turns on screen. Keyword events from the event bus drive it: type 21 fetches
 * suggestions over the network into the result list, and type 23 switches back to history. Tapping
 * a suggestion or a history row saves it to history storage, reloads the history list from storage
 * and posts a type 24 event with the trimmed name, the building id and the raw name. The history
 * key is KEY plus the current work city code, so each city has its own list, and every read, add
 * and clear must build the key the same way.
 */
package cydetec.link.lease.house.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.model.event.PlguinHouseBuildSugSearchEvent;
import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.adapter.SearchHistoryAdapter;
import cydetec.link.lease.house.adapter.SearchSugAdapter;
import cydetec.link.lease.house.bean.BuildingSugItemVo;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.trusteeship.storage.SearchHistorySP;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 栋座搜索（包括搜索联想、最近搜索）
 */
public class HouseSearchBuildSugFragment extends PluginBaseFragment {

    /**
     * Result and history lists share the screen; updateContentVisible shows one and hides the
     * other.
     */
    private ListView mLvSearchResult;
    private ListView mLvSearchHistory;
    //无数据，网络访问异常或加载中
    private ProgressLayout mProgressLayout;
    /**
     * Built in onCreate; bus events only arrive after onCreateView registers, so it is set before
     * any request.
     */
    private HouseSourceApi mHouseSourceApi;
    //搜索成功后的列表
    private SearchSugAdapter mHouseSearchSugAdapter;
    //搜索历史的列表
    private SearchHistoryAdapter mHouseSearchHistoryAdapter;
    //搜索历史列表数据集合
    private List<BuildingSugItemVo> mHistoryList = new ArrayList<>();
    /**
     * Inflater from the plugin context; onCreateView sets it before initView, which reuses it for
     * the history footer.
     */
    private LayoutInflater pluginInflater;
    public static final String TYPE = "house";
    /**
     * Prefix of the history storage key; the city code is appended at each use, e.g. city code 12
     * gives lease_house_build_search_history12.
     */
    public static final String KEY = "lease_house_build_search_history";
    /**
     * Read from the "data" argument and replaced by notifyHisListDataSetChanged; stays 0 when no
     * arguments were set.
     */
    private int mDelType;

    public static HouseSearchBuildSugFragment newInstance(int delType) {
        HouseSearchBuildSugFragment sugFragment = new HouseSearchBuildSugFragment();
        Bundle bundle = new Bundle();
        // The "data" key must match the one onCreate reads back.
        bundle.putInt("data", delType);
        sugFragment.setArguments(bundle);
        return sugFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHouseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        // Arguments are absent when the fragment is built without newInstance; mDelType then keeps
        // 0.
        if (bundle != null) {
            mDelType = bundle.getInt("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater passed to onCreateView is not used; layouts are inflated through the plugin
        // context.
        pluginInflater = LayoutInflater.from(getPluginContext());
        View mRootView = pluginInflater.inflate(R.layout.trusteeship_house_search_sug_fragment_layout, container, false);
        initView(mRootView);
        // Paired with the unregister in onDestroyView, so events are handled only while the lists
        // and progress layout exist.
        LeaseEventBusIPCUtil.register(this);
        return mRootView;
    }

    /**
     * 获得视图控件的资源ID
     */
    private void initView(View mRootView) {
        mProgressLayout = (ProgressLayout) mRootView.findViewById(R.id.progress_layout);
        mLvSearchResult = (ListView) mRootView.findViewById(R.id.lv_search_result);
        mLvSearchHistory = (ListView) mRootView.findViewById(R.id.lv_history);

        // Must run before updateContentVisible below, because the visibility check reads
        // mHistoryList, which initAdapter fills.
        initAdapter();
        View view = pluginInflater.inflate(R.layout.trusteeship_house_search_history_list_footer, null);
        ((TextView) view.findViewById(R.id.tv_clear_history)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
                    return;
                HouseDigStaticsManager.postNewHouseListAndFilter("30766");
                // Clears storage under the same city-specific key that getSearchHistory reads,
                // then empties the in-memory list so the adapter and the visibility check agree.
                SearchHistorySP.clearAllHistory(TYPE, KEY + SpUserInfoUtils.getCurrentWorkCityCode());
                mHistoryList.clear();
                mHouseSearchHistoryAdapter.setDatas(mHistoryList);
                mHouseSearchHistoryAdapter.notifyDataSetChanged();
                // With the list now empty, this hides the history list, since it is only shown
                // when it has items.
                updateHistoryContentVisible(true);
            }
        });
        mLvSearchHistory.addFooterView(view);

        // Starts in history mode, with the suggestion list and progress layout hidden.
        updateContentVisible(false);
    }

    /**
     * 初始化数据适配器
     */

    private void initAdapter() {
        // Stored history is loaded before the adapter exists, and the same list instance is handed
        // to it.
        mHistoryList = getSearchHistory();
        mHouseSearchHistoryAdapter = new SearchHistoryAdapter<BuildingSugItemVo>(getContext()) {
            @Override
            public void bindData(ItemHolder itemHolder, final BuildingSugItemVo model) {
                itemHolder.mTvSearchName.setText(model.name);
            }
        };

        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);
        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);


        mHouseSearchSugAdapter = new SearchSugAdapter<BuildingSugItemVo>(getContext()) {
            @Override
            public void bindData(SearchSugAdapter<BuildingSugItemVo>.ItemHolder holder, int position, final BuildingSugItemVo model) {
                holder.mTvMainTitle.setText(model.name);
                // Suggestion rows show only the name; the subtitle is hidden.
                holder.mTvSubTitle.setVisibility(View.GONE);
            }
        };
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);
    }

    /**
     * 搜索的内容是否可见
     */
    public void updateContentVisible(boolean isVisible) {
        // false shows history (if it has items) and hides results and progress; true does the
        // reverse.
        if (!isVisible) {
            updateHistoryContentVisible(true);
            mProgressLayout.setVisibility(View.GONE);
            mLvSearchResult.setVisibility(View.GONE);
        } else {
            updateHistoryContentVisible(false);
            mProgressLayout.setVisibility(View.VISIBLE);
            mLvSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检测搜索信息是否存在
     */
    private void updateHistoryContentVisible(boolean isVisible) {
        // Even when asked to show, an empty history stays hidden, e.g. right after clearing.
        if (isVisible && mHistoryList.size() > 0) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 请求搜索联想的接口
     */
    private void getSearchSuggests(String keyWord, int delType) {
        // An empty keyword sends no request; onMainSugEvent has already switched back to history
        // in that case.
        if (!TextUtils.isEmpty(keyWord)) {
            mHouseSourceApi.getBuildingSug(keyWord, "1818541545201452", "").enqueue(
                    new LinkCallbackAdapter<Result<ListVo<BuildingSugItemVo>>>(getActivity()) {
                        @Override
                        public void onResponse(Result<ListVo<BuildingSugItemVo>> data, Response<?> response, Throwable t) {
                            // dataCorrect is read after the super call; when it is false, the
                            // progress layout is left unchanged.
                            super.onResponse(data, response, t);
                            if (dataCorrect) {
                                // A null payload, a null list or zero items shows the empty state;
                                // the adapter keeps whatever it held before.
                                if (data.data != null && data.data.voList != null && data.data.voList.size() > 0) {
                                    mProgressLayout.showContent();
                                    mHouseSearchSugAdapter.setDatas(data.data.voList);
                                    mHouseSearchSugAdapter.notifyDataSetChanged();
                                } else {
                                    mProgressLayout.showEmpty();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 输入框输入事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSugEvent(PlguinHouseBuildSugSearchEvent event) {
        // Type 21 carries the typed keyword: non-empty switches to results and requests
        // suggestions, empty goes back to history and requests nothing. Type 23 only returns to
        // history; other types are ignored.
        if (event.getEventType() == 21) {
            updateContentVisible(!TextUtils.isEmpty(event.getKeyWord()));
            getSearchSuggests(event.getKeyWord(), mDelType);
        } else if (event.getEventType() == 23) {
            updateContentVisible(false);
        }
    }

    /**
     * 集合子项选择时间监听
     */
    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (AnalyticsEventsBridge.onItemClick(adapterView, view, i, l) == 1) {
                return;
            }
            BuildingSugItemVo model = (BuildingSugItemVo) mHouseSearchSugAdapter.getItem(i);
            // The trimmed name becomes the keyword; the untrimmed name travels separately as the
            // last event field.
            String keyWord = StringUtil.trim(model.name);
            String buildId = model.buildingId;
            // Saving and then reloading from storage makes the history list show the stored
            // contents rather than a local edit.
            addSearchHistory(model);
            notifyHisListDataSetChanged(mDelType);
            // Type 24 hands the pick to other bus listeners; this fragment's own handler does not
            // act on 24.
            LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(24, keyWord, buildId, model.name));
        }
    };

    /**
     * 历史记录时间监听
     */
    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (AnalyticsEventsBridge.onItemClick(adapterView, view, i, l) == 1) {
                return;
            }
            // The clear button is a footer whose position equals the item count, e.g. with 3
            // entries the footer is position 3, and 3 >= 3 returns here instead of indexing past
            // the list.
            if (i >= mHistoryList.size()) {
                return;
            }
            BuildingSugItemVo sugItemVo = mHistoryList.get(i);
            String keyWord = StringUtil.trim(sugItemVo.name);
            addSearchHistory(sugItemVo);
            notifyHisListDataSetChanged(mDelType);
            LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(24, keyWord, sugItemVo.buildingId, sugItemVo.name));
        }
    };

    /**
     * 刷新搜索历史列表，更新历史列表数据
     */
    public void notifyHisListDataSetChanged(int delType) {
        mDelType = delType;
        // Replaces mHistoryList with a fresh list from storage, so later taps and the clear button
        // work on what is stored.
        mHistoryList = getSearchHistory();
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 获取搜索历史
     */
    public List<BuildingSugItemVo> getSearchHistory() {
        // TYPE and the city-specific key must match addSearchHistory and the clear action, or they
        // touch different lists.
        return SearchHistorySP.getSearchHistory(TYPE, KEY + SpUserInfoUtils.getCurrentWorkCityCode(), BuildingSugItemVo.class);
    }

    /**
     * 添加历史搜索
     */
    public void addSearchHistory(BuildingSugItemVo bean) {
        SearchHistorySP.addSearchHistory(TYPE, KEY + SpUserInfoUtils.getCurrentWorkCityCode(),
                bean, BuildingSugItemVo.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView.
        LeaseEventBusIPCUtil.unRegister(this);
    }

    /**
     * 恢复时刷新搜索历史列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list follows changes saved elsewhere or a change of work
        // city, which alters the key.
        notifyHisListDataSetChanged(mDelType);
    }
}
