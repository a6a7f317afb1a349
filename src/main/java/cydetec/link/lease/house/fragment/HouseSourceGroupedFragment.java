/*
 * Hosts a house listing screen made of child fragments: a filter tab, a list, and, in search mode,
 * a building picker. onCreate rebuilds the outer parameters from the arguments, and every request
 * starts from them. The filter tab drives the flow: initOnCompleted adds the list, onConfigsChange
 * merges outer parameters with the chosen filters into requestParams and refreshes the list, and
 * initOnError shows the failure state. In search mode, a building pick from the picker adds
 * buildingId to both the tab's params and the list request. When a community id is also given, the
 * list's result count decides between an empty-result view and the follow-community view.
 */
package cydetec.link.lease.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.house.listener.OnBuildingTagOperationListener;
import cydetec.link.lease.house.listener.OnHouseSearchResultListener;
import cydetec.link.lease.house.view.FollowCommunityView;
import cydetec.link.lease.house.view.NoSearchResultView;
import cydetec.link.lease.puzu.HouseConstantUtil;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.puzu.listener.HouseSourceGroupedListener;

/**
 * 房源列表
 */
public class HouseSourceGroupedFragment extends PluginBaseFragment implements HouseSourceGroupedListener, HouseSelectionConfigListener, OnBuildingTagOperationListener {

    private static final String TAG = HouseSourceGroupedFragment.class.getSimpleName();
    private static final String KEY_OUTER_PARAMETERS = "outerParameters";
    private static final String KEY_RESBLOCKNAME = "resblockName";
    private static final String KEY_DELTYPE = "delType";
    private static final String KEY_IS_FROM_SEARCH = "IS_FROM_SEARCH";

    private ProgressLayout progressLayout;

    private int delType;
    private FollowCommunityView followCommunityView;

    private Fragment listFragment;
    private HouseFilterFragment selectionTabFragment;

    /**
     * Parameters passed in by the caller; onCreate replaces this map, and a building pick in
     * search mode adds buildingId to it.
     */
    private Map<String, String> outerParameters = new HashMap<>();
    /**
     * Last merged request from onConfigsChange; null until the filter tab first reports configs.
     */
    private Map<String, String> requestParams;

    private HouseSearchBuildingFragment mSearchBuildFragment;
    /**
     * Picked building id, empty until one is picked; onConfigsChange sends it in search mode even
     * while it is empty.
     */
    private String mBuildingId = "";

    /**
     * Copies the parameters into a HashMap so they go into the Bundle as a Serializable; a null
     * map throws from the HashMap constructor.
     */
    public static Fragment newInstanceWithParameters(int delType, Map<String, String> parameters) {
        Fragment fragment = new HouseSourceGroupedFragment();
        Bundle bundle = new Bundle();
        HashMap<String, String> obj = new HashMap<>(parameters);
        bundle.putSerializable(KEY_OUTER_PARAMETERS, obj);
        bundle.putInt(KEY_DELTYPE, delType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the plugin's inflater rather than the one passed in.
        return getPluginLayoutInflater().inflate(R.layout.lease_house_source_group_layout, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void initView(View view) {
        progressLayout = view.findViewById(R.id.progress_layout);
        followCommunityView = view.findViewById(R.id.house_source_search_follow_community);
        // 搜索tab栏
        selectionTabFragment = HouseFilterFragment.newInstance();
        // commitNow attaches the tab at once, so it is in place before its params and tag are set
        // below.
        getChildFragmentManager().beginTransaction().replace(R.id.house_source_layout_search_tab_placeholder, selectionTabFragment).commitNow();

        // The outer parameters (a link's keyword) go to the filter tab in every mode, so that its
        // house count is narrowed as the list is. Search mode also gets tag 1.
        selectionTabFragment.setSearchParams(outerParameters);
        if (isFromSearch()) {
            if (selectionTabFragment != null) {
                selectionTabFragment.setSearchTag(1);
            }
        }

        // 搜索结果
        if (isFromSearch()) {
            // The picker gets the community id from the outer parameters and reports building
            // picks back through onGetBuildSearchByBuildID.
            mSearchBuildFragment = HouseSearchBuildingFragment.newInstance("2",
                    outerParameters.get("communityId"));
            mSearchBuildFragment.setBuildOperationListener(this);
            getChildFragmentManager().beginTransaction().replace(R.id.house_source_search_build_placeholder, mSearchBuildFragment).commitNowAllowingStateLoss();
        }

        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click stops here.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                if (selectionTabFragment != null && selectionTabFragment != null) {
                    // Retry reloads through the filter tab rather than the list directly.
                    selectionTabFragment.onRefreshAction();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.delType = bundle.getInt(KEY_DELTYPE);
            // The arguments may hold the parameters as a JSON string or as the serialized map from
            // newInstanceWithParameters; getString gives null for the map, so the map branch runs
            // then.
            String outerParams = bundle.getString(KEY_OUTER_PARAMETERS);
            if (outerParams != null) {
                outerParameters = GsonUtils.getInstance().fromJson(outerParams, outerParameters.getClass());
            } else if (bundle.getSerializable(KEY_OUTER_PARAMETERS) instanceof Map) {
                outerParameters = new HashMap<>((Map<String, String>) bundle.getSerializable(KEY_OUTER_PARAMETERS));
            } else {
                outerParameters = new HashMap<>();
            }
            String keyWord = bundle.getString("keyWord");
            if (keyWord != null && keyWord.length() > 0) {
                // Kept under keyWord, where the list, its count and the result views read it.
                outerParameters.put("keyWord", keyWord);
            }
            // The city switch comes from shared static state and is only added in search mode.
            if (isFromSearch() && !TextUtils.isEmpty(HouseConstantUtil.switchCityId)) { //存在切城
                outerParameters.put("switchCityId", HouseConstantUtil.switchCityId);
            }
        }
    }

    @Override
    public void onConfigsChange(Map<String, String> configs) {
        // Later puts win: filters override outer parameters with the same key, and buildingId
        // overrides both. For example, outer keyWord=a with filter keyWord=b sends b.
        requestParams = new HashMap<>();
        requestParams.putAll(outerParameters);
        requestParams.putAll(configs);
        if (isFromSearch()) {
            requestParams.put("buildingId", mBuildingId);
        }
        refreshList();

        progressLayout.showContent();
    }

    @Override
    public void initOnCompleted(String center) {
        progressLayout.showContent();
        if (isAdded()) {
            // The list is built from the outer parameters alone; filter values reach it later
            // through refreshList.
            listFragment = HouseListFragment.newInstanceWithParameters(outerParameters);
            if (!listFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.house_source_grouped_layout_placeholder, listFragment).commitAllowingStateLoss();
            }
            // In search mode, the picker receives the list's result counts.
            if (isFromSearch() && mSearchBuildFragment != null) { //搜索
                ((HouseListFragment) listFragment).setOnHouseSearchResultListener(mSearchBuildFragment);
            }
            // The empty-result and follow views are only wired in search mode with a community id
            // present.
            if (isFromSearch() && !TextUtils.isEmpty(outerParameters.get("communityId"))) {
                ((HouseListFragment) listFragment).setOnFinishListener(onFinishListener);
            }
        }
    }

    /**
     * Created when the fragment is constructed, and added to the list's progress layout at most
     * once.
     */
    private NoSearchResultView noSearchResultView = new NoSearchResultView(getPluginContext());
    private boolean hasAddNoSearchResultView = false;


    private OnHouseSearchResultListener onFinishListener = new OnHouseSearchResultListener() {
        @Override
        public void onHouseSearchResultComplete(int count) {
            // The no-result view goes into the list's own progress layout, not this fragment's.
            ProgressLayout progressLayout = ((HouseListFragment) listFragment)
                    .getProgressLayout();
            if (count == 0) {
                if (!hasAddNoSearchResultView) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (progressLayout != null) {
                        // Added as the last child so it draws above the other children. The flag
                        // is set only after a successful add, so a null layout is retried on the
                        // next zero count.
                        progressLayout.addView(noSearchResultView, progressLayout.getChildCount(), layoutParams);
                        hasAddNoSearchResultView = true;
                    }

                }
                // Both views read the community id and keyWord from the outer parameters, so a
                // keyword set in onCreate shows here.
                noSearchResultView.initViews(
                        outerParameters.get("communityId"),
                        outerParameters.get("keyWord"));
                followCommunityView.setVisibility(View.GONE);
            } else {
                noSearchResultView.setVisibility(View.GONE);
                followCommunityView.initViews(outerParameters.get("communityId"),
                        outerParameters.get("keyWord"));
            }
        }
    };

    @Override
    public void initOnError() {
        progressLayout.showFailed();
    }


    @Override
    public void onRefreshAction() {
        refreshList();
    }


    private void refreshList() {
        // The refresh is dropped when the list is not attached or cannot take a config;
        // requestParams may still be null if no configs have arrived yet.
        if (listFragment != null && listFragment.isAdded() && listFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    @Override
    public boolean canChangeConfigs() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go only to the filter tab, and only while it is not detached.
        if (selectionTabFragment != null && !selectionTabFragment.isDetached()) {
            selectionTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 是否从搜索界面过来
     */
    private boolean isFromSearch() {
        // True only when the value equals the key text itself: IS_FROM_SEARCH=IS_FROM_SEARCH gives
        // true, while IS_FROM_SEARCH=true gives false.
        return outerParameters.containsKey(KEY_IS_FROM_SEARCH) &&
                TextUtils.equals(outerParameters.get(KEY_IS_FROM_SEARCH), KEY_IS_FROM_SEARCH);
    }


    /**
     * 搜索之后的结果
     */
    @Override
    public void onGetBuildSearchByBuildID(String buildId) {
        if (isFromSearch()) {
            // Stored so the next onConfigsChange keeps the chosen building.
            this.mBuildingId = buildId;
            // A copy, so requestParams stays as it was; before any configs arrive, this map holds
            // only buildingId.
            Map<String, String> map = new HashMap<>();
            if (requestParams != null) {
                map.putAll(requestParams);
            }
            map.put("buildingId", buildId);
            if (selectionTabFragment != null) {
                // Writing buildingId into the outer parameters carries it into later merges and
                // into the tab's count.
                outerParameters.put("buildingId", buildId);
                selectionTabFragment.setSearchParams(outerParameters);
                selectionTabFragment.setSearchTag(1);
            }

            if (listFragment != null && listFragment.isAdded() && listFragment instanceof HouseListRefreshListener) {
                ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(map);
            }
        }
    }
}
