/*
 * Hosts a trusteeship house-source screen made of two child fragments: a selection tab on top and
 * a house list below. onCreate turns the launch arguments into outerParameters, and onViewCreated
 * places the selection tab. The status passed to initOnCompleted is added to outerParameters, and
 * the list child is built from them. Later onConfigsChange calls merge the outer map with the
 * selected filters into requestParams and push them to the list. delStatus tracks the current
 * status and picks the page id posted over the event bus whenever the status settles or the screen
 * is shown again.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.model.Result;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.plugin.alliance.event.RecreatFragmentEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.puzu.listener.HouseSourceGroupedListener;
import cydetec.link.lease.trusteeship.adapter.ToolsAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;
import cydetec.link.lease.trusteeship.bean.UserInfoBean;
import cydetec.link.lease.trusteeship.storage.SearchHistorySP;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrusteeshipHouseSourceGroupedFragment extends PluginBaseFragment implements HouseSourceGroupedListener,
        HouseSelectionConfigListener {

    private static final String TAG = TrusteeshipHouseSourceGroupedFragment.class.getSimpleName();
    public static final String KEY_TYPE = "searchStatus";
    public static final String KEY_KEYWORD = "keyword";
    public static final String COMMUNITY_ID = "communityId";
    public static final String RESBLOCK_ID = "resblockId";
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";

    private Map<String, String> outerParameters = new HashMap<>(); // 列表上级传递下来的配置，会一直向下传递到最底层，直到销毁

    // 当前状态：3 待出租，2 已托管，其他为洽谈中
    private String delStatus = "3";

    /**
     * A call still running when the view is destroyed is cancelled and cleared in onDestroyView.
     */
    HttpCall<Result<UserInfoBean>> callAgent;

    public String brandName;
    private TrusteeshipSourceApi houseSourceApi;

    /**
     * Set in onCreate when a non-empty keyword arrives; onViewCreated then replaces delType with
     * the search tab type and tells the tab fragment it is a search.
     */
    private boolean fromSearch = false;
    /**
     * 页面传过来的type 暂存
     */
    private int delType;
    /**
     * 搜索框关键字暂存
     */
    private String mKeyword;
    /**
     * Community id from the arguments; when present it is copied into outerParameters under
     * RESBLOCK_ID, and the keyword is then not written to search history.
     */
    private String mResblockId;
    private ProgressLayout progressLayout;
    private Fragment selectionTabFragment;
    private Fragment listFragment;
    /**
     * Rebuilt from scratch on each onConfigsChange, with outer values put first so the selected
     * filters override any equal keys.
     */
    private Map<String, String> requestParams;  //查询和列表的入参

    /**
     * Without newInstanceWithParameters there are no arguments, so onCreate falls back to the
     * for-rent type and an empty outer map.
     */
    public TrusteeshipHouseSourceGroupedFragment() {
    }

    /**
     * 初始化存放外部传递过来的筛选参数 keywords
     */
    public static Fragment newInstanceWithParameters(int type, Map<String, String> outerParameters) {
        TrusteeshipHouseSourceGroupedFragment fragment = new TrusteeshipHouseSourceGroupedFragment();
        Bundle bundle = new Bundle();
        // The map is copied into a HashMap because Bundle.putSerializable needs a Serializable
        // value and the caller's Map type may not be one; a null map throws here.
        HashMap<String, String> map = new HashMap<>(outerParameters);
        bundle.putSerializable(KEY_OUTER_PARAMETERS, map);
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("trusteeship main list ", " onCreate");
        Bundle bundle = getArguments();
        // Registration here pairs with the unRegister in onDestroy, so event delivery covers the
        // whole fragment lifetime, not only the view.
        LeaseEventBusIPCUtil.register(this);
        if (bundle != null) {
            // Without stored parameters the field keeps its initial empty HashMap, so the later
            // put calls still have a map to write to.
            if (bundle.getSerializable(KEY_OUTER_PARAMETERS) != null) {
                outerParameters = (Map<String, String>) bundle.getSerializable(KEY_OUTER_PARAMETERS);
            }
            delType = bundle.getInt(KEY_TYPE);
            // The id is read under COMMUNITY_ID but written back under RESBLOCK_ID below, and the
            // keyword is read from the literal key "keyWord" rather than KEY_KEYWORD.
            mResblockId = bundle.getString(COMMUNITY_ID);
            mKeyword = bundle.getString("keyWord");
            // A null keyword is left out: the list request sends this map as its query, and a
            // query map may not hold null values.
            if (mKeyword != null) {
                outerParameters.put(KEY_KEYWORD, mKeyword);
            }
            if (!TextUtils.isEmpty(mKeyword)) {
                fromSearch = true;
            }

            // A community id takes precedence, so the keyword is saved to history only when no
            // community id came in.
            if (null != mResblockId) {
                outerParameters.put(RESBLOCK_ID, mResblockId);
            } else if (!TextUtils.isEmpty(mKeyword)) { //搜索关键字不为空
                // The trimmed keyword becomes a suggestion bean with only resblockName set, stored
                // in the "house" history under a key ending in the current work city code, so each
                // city keeps its own list.
                String tempKeyword = StringUtil.trim(mKeyword);
                LeaseHouseSugBean.ListBean result = new LeaseHouseSugBean.ListBean();
                result.resblockName = tempKeyword;
                SearchHistorySP.addSearchHistory("house", "tts_house_search_history_0" + SpUserInfoUtils.getCurrentWorkCityCode(), result, LeaseHouseSugBean.ListBean.class);
            }
        }
        // No bundle, or one without KEY_TYPE, falls back to the for-rent type instead of the 0
        // that getInt leaves.
        if (bundle == null || !bundle.containsKey(KEY_TYPE)) {
            delType = TrusteeshipHouseListFragment.TrusteeshipDelType.ForRent.key;
        }
        houseSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.trusteeship_house_source_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(R.id.progress_layout);

        //异常重新加载
        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge ends the click without a retry.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {

                    return;
                }
                // Content is shown again before the tab fragment reloads its config; with no tab
                // fragment the click does nothing.
                if (selectionTabFragment != null) {
                    progressLayout.showContent();
                    TrusteeshipHouseSelectionTabGroupFragment selectionFragment = (TrusteeshipHouseSelectionTabGroupFragment) selectionTabFragment;
                    selectionFragment.refreshConfigData();
                }
            }
        });
        // A search always opens the tab in its search type, overriding the type from the
        // arguments.
        if (fromSearch) {
            delType = TypeConvertUtils.strConvertInt(TrusteeshipHouseSelectionTabGroupFragment.SEARCHTYPE);
        }
        this.selectionTabFragment = TrusteeshipHouseSelectionTabGroupFragment.newInstance(delType, fromSearch);
        // commitNow attaches the tab synchronously, so it is in place before this method returns.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment)
                .commitNow();

    }

    private void setSwitchEnvView(View view) {
        View tvSwitchEnv = view.findViewById(R.id.iv_debug);
        RecyclerView mRecycTools = view.findViewById(R.id.recyc_tools);
        mRecycTools.setLayoutManager(new LinearLayoutManager(getPluginContext()));
        List<String> strs = new ArrayList<>();
        strs.add("切换环境");
        strs.add("切换账号");
        strs.add("设置代理");
        strs.add("插件信息");
        mRecycTools.setAdapter(new ToolsAdapter(getPluginContext(), strs));
        tvSwitchEnv.setVisibility(View.VISIBLE);
        tvSwitchEnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {

                    return;
                }
                mRecycTools.setVisibility(mRecycTools.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onConfigsChange(Map<String, String> parameters) {
        // Example: outer {keyword=a, searchStatus=3} with parameters {searchStatus=2} gives
        // requestParams {keyword=a, searchStatus=2}; the list is refreshed, delStatus turns from 3
        // to 2 and the page id for 2 is posted.
        requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(parameters);
        refreshList();

        String status = parameters.get(KEY_TYPE);

        // When parameters carries no status, status is null and the check passes; delStatus keeps
        // its value and the same page id is posted again.
        if (!delStatus.equals(status)) {
            delStatus = (status == null ? delStatus : status);
            updateUIcode();
        }
    }

    @Override
    public void initOnCompleted(String status) {
        progressLayout.showContent();
        // Storing the status in outerParameters makes it part of every later merge and of any list
        // fragment rebuilt by reCreateListFragment.
        outerParameters.put(KEY_TYPE, status);
        listFragment = TrusteeshipHouseListFragment.newInstanceWithParameters(outerParameters);
        // commitAllowingStateLoss lets the swap run even after the host state was saved, at the
        // cost of the change not surviving a restore.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.house_source_grouped_layout_placeholder, listFragment)
                .commitAllowingStateLoss();
        // A null status leaves delStatus unchanged.
        delStatus = (status == null ? delStatus : status);
        updateUIcode();
    }

    @Override
    public boolean canChangeConfigs() {
        // Filter changes are accepted only after initOnCompleted or reCreateListFragment has
        // created the list child.
        if (listFragment != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initOnError() {
        progressLayout.setNoDataTips("获取数据失败，请点击重试");
        // Shows the failure state; its retry click is handled by the listener set in
        // onViewCreated.
        progressLayout.showFailed();
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The refresh is dropped unless the list child exists, is currently added and implements
        // HouseListRefreshListener, which covers the window before initOnCompleted.
        if (listFragment != null && listFragment.isAdded() && listFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on to the tab fragment unless it is missing or detached.
        if (selectionTabFragment != null && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the main thread for each RecreatFragmentEvent while registered; the new list is
     * built from outerParameters only, so filters held in requestParams are not passed to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reCreateListFragment(RecreatFragmentEvent event) {
        listFragment = TrusteeshipHouseListFragment.newInstanceWithParameters(outerParameters);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.house_source_grouped_layout_placeholder, listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Posting again when the fragment becomes visible keeps the page id in step with
            // delStatus after switching back to this screen.
            LeaseEventBusIPCUtil.post(new PageIdChangeEvent(getCurrentPageId()));

        }
    }

    /**
     * 更新trackid
     */
    private void updateUIcode() {
        LeaseEventBusIPCUtil.post(new PageIdChangeEvent(getCurrentPageId()));

    }

    /**
     * 根据当前状态返回页面ID
     */
    private String getCurrentPageId() {
        // Example: delStatus 3 gives the first id, 2 gives the second, and any other value falls
        // through to the last.
        if ("3".equals(delStatus)) {//待出租
            return "app_fang/tuoguan/daichuzu/list";
        } else if ("2".equals(delStatus)) {//已托管
            return "app_fang/tuoguan/yituoguan/list";
        } else {//洽谈中
            return "app_fang/tuoguan/qiatanzhong/list";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeaseEventBusIPCUtil.unRegister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A still-running call is cancelled so its callback cannot reach views that are gone.
        if (callAgent != null && !callAgent.isCanceled()) {
            callAgent.cancel();
            callAgent = null;
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }

}
