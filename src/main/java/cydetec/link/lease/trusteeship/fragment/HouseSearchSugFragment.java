/*
 * Shows house search suggestions and a saved search history for one of two listing kinds, chosen
 * by mDelType (DELTYPE_TRUSTEESHIP or DELTYPE_RENT). The fragment listens on the IPC event bus: a
 * PlguinHouseSugSearchEvent of type 5 or 9 sets the kind and fetches suggestions for its keyword,
 * and type 7 switches back to the history view. Tapping a suggestion or history row saves it
 * through SearchHistorySP, reloads the history list and posts a type 8 event carrying the name and
 * id. Each kind keeps at most one pending suggestion call; a new query cancels the previous one,
 * and onDestroyView cancels both calls and unregisters from the bus.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneza.model.event.PlguinHouseSugSearchEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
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
import cydetec.link.lease.house.bean.FollowHotCommunityBean;
import cydetec.link.lease.house.view.SearchHistoryView;
import cydetec.link.lease.puzu.HouseConstantUtil;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.trusteeship.adapter.HouseSearchHistoryAdapter;
import cydetec.link.lease.trusteeship.adapter.HouseSearchSugAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;
import cydetec.link.lease.trusteeship.storage.SearchHistorySP;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 搜索sug
 */
public class HouseSearchSugFragment extends PluginBaseFragment {
    private String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Prefix of the history storage key, which is KEY + mDelType + current work city code; for
     * DELTYPE_TRUSTEESHIP and city code "X" the key is "tts_house_search_history_6X", so history
     * is kept separately per kind and per city.
     */
    public static final String KEY = "tts_house_search_history_";
    public static final String TYPE = "house";
    /**
     * Assigned in the static initializer below and compared with mDelType by equals to pick the
     * API, the history key and the layout.
     */
    public static String DELTYPE_TRUSTEESHIP;
    public static String DELTYPE_RENT;

    private LayoutInflater pluginInflater;
    private ListView mLvSearchResult;
    private ListView mLvSearchHistory;
    private HouseSearchSugAdapter mHouseSearchSugAdapter;
    private HouseSearchHistoryAdapter mHouseSearchHistoryAdapter;
    private TrusteeshipSourceApi mTrusteeshipApi;
    private HouseSourceApi mHouseApi;
    private ProgressLayout mProgressLayout;
    private HttpCall<Result<LeaseHouseSugBean>> mTrusteeshipHouseSearchSugCall;
    private HttpCall<Result<LeaseHouseSugBean>> mPuzuHouseSearchSugCall;//租房
    /**
     * Replaced by a fresh list on every reload, so it has to be handed to the history adapter
     * again with setDatas each time.
     */
    private List<LeaseHouseSugBean.ListBean> mHistoryList = new ArrayList<>();
    /**
     * Read from the "delType" argument and stays null if that argument is absent; onMainSugEvent
     * and notifyHisListDataSetChanged overwrite it later.
     */
    private String mDelType;

    private SearchHistoryView searchHistoryView;

    static {
        DELTYPE_TRUSTEESHIP = "6";
        DELTYPE_RENT = "2";
    }

    /**
     * Stores the given int under "data" in the fragment arguments.
     */
    public static HouseSearchSugFragment newInstance(int data) {

        Bundle args = new Bundle();
        args.putInt("data", data);

        HouseSearchSugFragment fragment = new HouseSearchSugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are created in onCreate so they exist before any bus event can reach
        // getSearchSuggests.
        mTrusteeshipApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        mHouseApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDelType = bundle.getString("delType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with an inflater from the plugin context rather than the one passed in, and
        // keeps it in a field for the history footer built in initView.
        pluginInflater = LayoutInflater.from(getPluginContext());
        View view = pluginInflater.inflate(R.layout.trusteeship_house_search_sug_fragment_layout, container, false);
        initView(view);
        // Registered only after initView has set up every view, because the event handler changes
        // their visibility; onDestroyView unregisters it.
        LeaseEventBusIPCUtil.register(this);
        return view;
    }

    private void initView(View view) {
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mLvSearchResult = view.findViewById(R.id.lv_search_result);
        mHouseSearchSugAdapter = new HouseSearchSugAdapter(getPluginContext());
        mLvSearchResult.setAdapter(mHouseSearchSugAdapter);
        mLvSearchResult.setOnItemClickListener(mLvSugListener);

        mLvSearchHistory = view.findViewById(R.id.lv_history);
        mHouseSearchHistoryAdapter = new HouseSearchHistoryAdapter(getPluginContext());

        mHistoryList = SearchHistorySP.getSearchHistory(TYPE, KEY + mDelType + SpUserInfoUtils.getCurrentWorkCityCode(), LeaseHouseSugBean.ListBean.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mLvSearchHistory.setAdapter(mHouseSearchHistoryAdapter);
        // The clear button sits in a list footer, so a tap on the footer row reaches
        // mLvHistoryListener with a position one past the last item; that listener guards against
        // this.
        View footerView = pluginInflater.inflate(R.layout.trusteeship_house_search_history_list_footer, null);
        TextView tvClearHistory = footerView.findViewById(R.id.tv_clear_history);
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the history is
                // left alone.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Both the stored history and the in-memory list are cleared, and the list is then
                // shown again as empty, which hides it because updateHistoryContentVisible needs
                // at least one item.
                SearchHistorySP.clearAllHistory(TYPE, KEY + mDelType + SpUserInfoUtils.getCurrentWorkCityCode());
                mHistoryList.clear();
                mHouseSearchHistoryAdapter.setDatas(mHistoryList);
                mHouseSearchHistoryAdapter.notifyDataSetChanged();

                updateHistoryContentVisible(true);
            }
        });
        mLvSearchHistory.addFooterView(footerView);

        //历史记录中的item
        mLvSearchHistory.setOnItemClickListener(mLvHistoryListener);
        searchHistoryView = view.findViewById(R.id.shv_history_follow_hot);

        // Only the rent kind gets the hot-community listener; choosing an entry posts the same
        // type 8 event as a suggestion tap, using the community's name and id.
        if (DELTYPE_RENT.equals(mDelType)) {
            searchHistoryView.setOnTextChooseListener(new SearchHistoryView.OnOperationListener() {
                @Override
                public void onTextChoose(FollowHotCommunityBean.CommunityBean entity) {
                    //  发出主控的消息event
                    LeaseEventBusIPCUtil.post(new PlguinHouseSugSearchEvent(8, entity.resblockName, entity.resblockId));
                }
            });
        }
        // Starts in history mode, with suggestions and progress hidden, until a bus event brings a
        // keyword.
        updateContentVisible(false);
    }


    /**
     * true shows the progress layout and suggestion list and hides history; false does the
     * reverse, and history then appears only if updateHistoryContentVisible allows it.
     */
    public void updateContentVisible(boolean isVisible) {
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
     * The history ListView is shown only when requested and non-empty. In rent mode it is always
     * hidden and searchHistoryView follows isVisible instead; for example, rent mode with
     * isVisible true and three saved items hides the list and shows searchHistoryView.
     */
    private void updateHistoryContentVisible(boolean isVisible) {
        if (isVisible && mHistoryList.size() > 0) {
            mLvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLvSearchHistory.setVisibility(View.GONE);
        }
        if (DELTYPE_RENT.equals(mDelType)) {
            mLvSearchHistory.setVisibility(View.GONE);
            if (isVisible) {
                searchHistoryView.setVisibility(View.VISIBLE);
            } else {
                searchHistoryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty keyword returns without a request. A delType matching neither constant also sends
     * nothing.
     */
    private void getSearchSuggests(String keyRomance, String delType) {
        if (TextUtils.isEmpty(keyRomance)) {
            return;
        }
        if (DELTYPE_TRUSTEESHIP.equals(delType)) {
            // The previous trusteeship request is cancelled before being replaced, so only the
            // latest keyword's request of this kind stays pending.
            if (mTrusteeshipHouseSearchSugCall != null) {
                mTrusteeshipHouseSearchSugCall.cancel();
            }
            // The trusteeship API takes the search type from
            // TrusteeshipHouseSelectionTabGroupFragment, while the rent branch below passes
            // HouseConstantUtil.switchCityId instead.
            String searchType = TrusteeshipHouseSelectionTabGroupFragment.SEARCHTYPE;
            mTrusteeshipHouseSearchSugCall = mTrusteeshipApi.getHouseSearchSug(keyRomance, searchType);
            mTrusteeshipHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<LeaseHouseSugBean>>(getActivity()) {
                @Override
                public void onResponse(Result<LeaseHouseSugBean> result, Response<?> response, Throwable t) {
                    // A response that arrives after the fragment has lost its activity is ignored,
                    // so no view is updated without a host.
                    if (getActivity() == null) {
                        return;
                    }
                    // The base handling runs before dataCorrect is read; when dataCorrect is false
                    // the progress layout is left as it was.
                    super.onResponse(result, response, t);
                    if (dataCorrect) {
                        // A non-empty list replaces the adapter data and shows content; a null
                        // data, null list or empty list shows the empty state.
                        if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                            mProgressLayout.showContent();
                            mHouseSearchSugAdapter.setDatas(result.data.list);
                            mHouseSearchSugAdapter.notifyDataSetChanged();
                        } else {
                            mProgressLayout.showEmpty();
                        }
                    }
                }
            });
        } else if (DELTYPE_RENT.equals(delType)) {
            // The same cancel-and-replace rule as the trusteeship branch, kept in a separate field
            // so the two kinds never cancel each other.
            if (mPuzuHouseSearchSugCall != null) {
                mPuzuHouseSearchSugCall.cancel();
            }
            mPuzuHouseSearchSugCall = mHouseApi.getHouseSearchSug(keyRomance, HouseConstantUtil.switchCityId);
            mPuzuHouseSearchSugCall.enqueue(new LinkCallbackAdapter<Result<LeaseHouseSugBean>>(getActivity()) {
                @Override
                public void onResponse(Result<LeaseHouseSugBean> result, Response<?> response, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    super.onResponse(result, response, t);
                    if (dataCorrect) {
                        if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                            mProgressLayout.showContent();
                            mHouseSearchSugAdapter.setDatas(result.data.list);
                            mHouseSearchSugAdapter.notifyDataSetChanged();
                        } else {
                            mProgressLayout.showEmpty();
                        }
                    }
                }
            });
        }
    }

    private AdapterView.OnItemClickListener mLvSugListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
            // The row is read from the suggestion adapter, which holds the latest successful
            // response.
            LeaseHouseSugBean.ListBean data = mHouseSearchSugAdapter.getItem(position);
            String roadName = StringUtil.trim(data.resblockName);
            String sugId = data.resblockId;
            // The tapped row is saved under the current kind and city key before the list is
            // reloaded, so the reload already includes it.
            SearchHistorySP.addSearchHistory(TYPE, KEY + mDelType + SpUserInfoUtils.getCurrentWorkCityCode(), data, LeaseHouseSugBean.ListBean.class);
            //  刷新历史数据
            notifyHisListDataSetChanged(mDelType);
            //  发出主控的消息event
            LeaseEventBusIPCUtil.post(new PlguinHouseSugSearchEvent(8, roadName, sugId));
        }
    };

    private AdapterView.OnItemClickListener mLvHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
            // Rejects positions past the list end, such as the clear-history footer row.
            if (position >= mHistoryList.size()) return;
            LeaseHouseSugBean.ListBean data = mHistoryList.get(position);
            String roadName = StringUtil.trim(data.resblockName);
            SearchHistorySP.addSearchHistory(TYPE, KEY + mDelType + SpUserInfoUtils.getCurrentWorkCityCode(), data, LeaseHouseSugBean.ListBean.class);
            //  刷新历史数据
            notifyHisListDataSetChanged(mDelType);
            //  发出主控的消息event
            LeaseEventBusIPCUtil.post(new PlguinHouseSugSearchEvent(8, roadName, data.resblockId));
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainSugEvent(PlguinHouseSugSearchEvent event) {
        // Types 5 and 9 switch the kind, to DELTYPE_TRUSTEESHIP and DELTYPE_RENT respectively, and
        // then run a search; type 7 only returns to history mode; any other type is ignored.
        if (event.getEventType() == 5
                || event.getEventType() == 9) {
            if (event.getEventType() == 5) {
                mDelType = DELTYPE_TRUSTEESHIP;
            } else if (event.getEventType() == 9) {
                mDelType = DELTYPE_RENT;
            }
            // An empty keyword switches to history mode, and getSearchSuggests then returns
            // without a request.
            updateContentVisible(!TextUtils.isEmpty(event.getKeyWord()));
            getSearchSuggests(event.getKeyWord(), mDelType);
        } else if (event.getEventType() == 7) {
            updateContentVisible(false);
        }
    }

    /**
     * Sets the kind and reloads its history from storage into the adapter; visibility is not
     * changed here.
     */
    public void notifyHisListDataSetChanged(String delType) {
        mDelType = delType;
        mHistoryList = SearchHistorySP.getSearchHistory(TYPE, KEY + mDelType + SpUserInfoUtils.getCurrentWorkCityCode(), LeaseHouseSugBean.ListBean.class);
        mHouseSearchHistoryAdapter.setDatas(mHistoryList);
        mHouseSearchHistoryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTrusteeshipHouseSearchSugCall != null) {
            mTrusteeshipHouseSearchSugCall.cancel();
        }
        if (mPuzuHouseSearchSugCall != null) {
            mPuzuHouseSearchSugCall.cancel();
        }
        LeaseEventBusIPCUtil.unRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In rent mode the hot-community view is rebuilt, and the history is reloaded so entries
        // saved while the fragment was paused appear.
        if (DELTYPE_RENT.equals(mDelType)) {
            searchHistoryView.build();
        }
        notifyHisListDataSetChanged(mDelType);
    }
}
