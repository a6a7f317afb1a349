/*
 * Builds a row of filter tabs from server filter configs and turns the user's choices into one map
 * of request parameters for the parent fragment. Config lists come in through
 * initSelectionPuZuFilter or initSelectionTrusteeshipHouseFilter. They are normalized there, with
 * empty entries dropped and a sort group appended, and initSelectionTabs then maps each group's
 * type to a popup controller and adds click tabs that depend on tabType. Popup callbacks write
 * into the parameters map. Results from the screens those tabs open arrive in onActivityResult and
 * fill the three FilterItem lists, the selected subordinate bean or the manager selections.
 * refreshList merges all of this into allParameters and hands it to the parent when the parent
 * implements HouseSelectionConfigListener, and most selections are also reported through
 * HouseDigStaticsManager with the event chosen by tabType.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.FilterGroupListView;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.MultiSelectionListPopWindowFactory;
import com.cydetec.lease.common.view.selection.MultiTwoLevelListPopWindowFactory;
import com.cydetec.lease.common.view.selection.MultiTwoLevelListPopWindowFactoryV2;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lease.common.view.selection.SelfDesignListPopWindowFactory;
import com.cydetec.router2.Router;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.trusteeship.crm.activity.TrusteeshipCrmXiaJiFilterActivity;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipFilterSortEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipSugManageEntry;
import cydetec.link.lease.trusteeship.crm.view.MultiSelectionTiledPopWindowFactory;

/**
 * Holds filter state across tab rebuilds. initSelectionTabs empties the three FilterItem lists but
 * leaves parameters, currentSelectBean, managerUcId and selectedManagerData as they were, so popup
 * choices made before a rebuild still reach the next refreshList unless the same keys are written
 * again.
 */
public class TrusteeshipCrmFilterFragment extends TrusteeshipCrmFilterBaseFragment {

    /**
     * Each request code routes one opened screen's result to its own branch in onActivityResult,
     * so the seven values must stay distinct; only REQUEST_CODE_FILTER_MORE is private.
     */
    public static final int REQUEST_CODE_XIAJI_FILTER = 102;
    public static final int REQUEST_CODE_XIAJI_FILTER_FOR_SHARE_POOL_LIST = 103;
    private static final int REQUEST_CODE_FILTER_MORE = 153;
    public static final int REQUEST_CODE_CHECK_HOUSE_FILTER = 136;
    public static final int REQUEST_CODE_ALREADY_RENT_FILTER = 119;
    public static final int REQUEST_CODE_MANAGER_FILTER = 85;
    public static final int REQUEST_CODE_MANAGER_FILTER_MULTIPLE = 80;

    @Override
    public String getPluginName() {
        return "lease";
    }

    /**
     * Tab container looked up in onViewCreated; initSelectionTabs calls clearTabs and addTab on
     * it, so onViewCreated must run before any filter data arrives.
     */
    private SelectionTabGroup selectionTabGroup;
    /**
     * Click-tab controllers are kept so onActivityResult can call refreshTitle on the matching tab
     * once its screen returns; each stays null until initSelectionTabs builds that tab for the
     * current tabType.
     */
    private SelectionTabGroup.TabController mMoreController;
    private SelectionTabGroup.TabController checkController;
    private SelectionTabGroup.TabController alreadyRentController;
    private SelectionTabGroup.TabController mLowerLevelController;
    private SelectionTabGroup.TabController managerController;
    private SelectionTabGroup.TabController multiManagerController;
    /**
     * Last list handed to initSelectionTabs; resetData rebuilds the tabs from it, so it stays null
     * until one of the init methods has passed its checks.
     */
    private List<ConfigVo> mCurrentConfigData = null;
    /**
     * Selections returned from the "more" screen, sent back to it as "selected_info" so it reopens
     * with them. Null means no result yet or a "vertical" change discarded them, while an emptied
     * list still sends refreshList down its copy-and-merge path with nothing to add.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;
    /**
     * Same role as mConfigVos, for the check-house screen on tabType 6 and the already-rent screen
     * on tabType 7; refreshList merges each into its own parameter map.
     */
    private ArrayList<FilterGroupListView.FilterItem> mCheckHouseConfigVos;
    private ArrayList<FilterGroupListView.FilterItem> mAlreadyRentConfigVos;
    /**
     * Merged result rebuilt in place by refreshList and returned as-is by getAllFilterParam, so a
     * caller holding the map sees each later rebuild; it stays empty until refreshList first runs
     * with a listening parent.
     */
    private Map<String, String> allParameters = new HashMap<>();
    /**
     * Values written by the popup tabs, one entry per config key, with multi-choice values joined
     * by commas; rebuilding the tabs does not clear it.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Base maps that refreshList copies before adding the check-house and already-rent selections,
     * or uses directly when the matching list is null.
     */
    private Map<String, String> checkHouseParameters = new HashMap<>();
    private Map<String, String> alreadyRentParameters = new HashMap<>();
    private TrusteeshipCrmHouseFilterEntry trusteeshipCrmHouseFilterEntry;
    private TrusteeshipCrmPuZuFilterEntry trusteeshipCrmPuZuFilterEntry;
    /**
     * Bean picked on the lower-level screen or the share-pool page; a non-null value highlights
     * the lower-level tab and, through refreshList, puts its ucid into the request.
     */
    private TrusteeshipCrmXiaJiFilterEntry.SubordinatBean currentSelectBean;
    /**
     * Identity values read once in onCreate and passed to every analytics call; they start as
     * empty strings, and cityName stays empty when no login info is stored.
     */
    private String cityCode = "";
    private String ucidId = "";
    private String cityName = "";
    /**
     * Set only by a radio tab whose key is "vertical" and forwarded to the "more" screens; null
     * until such a tab is used.
     */
    private String vertical;

    /**
     * Filled from the share-pool page result. subordinateTabType "1" makes refreshList send the
     * ucid as "sharedPoolFollowManagerUcId" on tabType 12, and subordinateHistoryList is handed
     * back to that page while a bean is selected.
     */
    String subordinateTabType = "";
    String subordinateHistoryList = "";

    /**
     * Single-choice manager from the tabType 4 picker; a non-empty value highlights that tab and
     * becomes "associatedUcid" unless selectedManagerData overrides it.
     */
    private String managerUcId = "";
    /**
     * Multi-choice managers from the tabType 13 picker, sent back to it as JSON so it reopens with
     * them; their userId values are comma-joined into "associatedUcid".
     */
    private List<TrusteeshipSugManageEntry> selectedManagerData = new ArrayList<>();

    /**
     * Stores the given code under "tab_type" in the arguments bundle; the lower-level screen also
     * receives tabType under that same key.
     */
    public static Fragment newInstance(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", tabType);
        Fragment fragment = new TrusteeshipCrmFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void onCreate() {
        cityCode = SpUserInfoUtils.getCurrentWorkCityCode();
        ucidId = SpUserInfoUtils.getUserId();
        AgentInfoVo loginResultInfo = SpUserInfoUtils.getLoginResultInfo();
        if (loginResultInfo != null) {
            cityName = loginResultInfo.cityName;
        }
    }

    /**
     * Delegates to refreshConfigData, which this class does not override; the tabs here are
     * rebuilt only through initSelectionTabs, reached from the two init methods and resetData.
     */
    public void refreshData() {
        refreshConfigData();
    }

    @Override
    void onViewCreated(View view) {
        selectionTabGroup = view.findViewById(R.id.crm_house_filter_tab);
        selectionTabGroup.setOnTabClick((position, info) -> {
            if (tabType == 6) {
                if (info != null && info.mController != null) {
                    // 托管待查筛选栏点击埋点
                    HouseDigStaticsManager.postTrusteeshipCheckHouseFilterTabModuleClickEvent(cityCode, info.mController.getTabTitle());
                }
            }
        });
    }

    @Override
    void initSelectionPuZuFilter(TrusteeshipCrmPuZuFilterEntry data, int index) {
        if (data == null || data.optionMap == null || data.sort == null) {
            return;
        }
        trusteeshipCrmPuZuFilterEntry = data;
        initSelectionTabs(processFilterData(data));
    }

    @Override
    void initSelectionTrusteeshipHouseFilter(TrusteeshipCrmHouseFilterEntry data, int index) {
        // Returns without change when options are missing; sort is optional and, when present,
        // becomes a trailing radio tab after the server options.
        if (data == null || data.options == null) {
            return;
        }
        trusteeshipCrmHouseFilterEntry = data;
        // filterEmptyData edits and returns data.options itself, so the sort group appended next
        // also ends up in data.options, which the click tabs later serialize as "crm_filter_data".
        List<ConfigVo> options = filterEmptyData(data.options);
        if (CollectionUtil.isNotEmpty(data.sort)) {
            options.add(processSortData(data.sort));
        }
        initSelectionTabs(options);
    }

    /**
     * Rebuilds the tabs from the last config list, emptying the three FilterItem lists but keeping
     * parameters; it needs an earlier successful init, since a null list fails at
     * configVos.size().
     */
    public void resetData() {
        initSelectionTabs(mCurrentConfigData);
    }

    /**
     * 处理筛选结构化配置数据
     */
    private void initSelectionTabs(List<ConfigVo> configVos) {
        mCurrentConfigData = configVos;
        // Notifies the parent before any tab exists, passing selectedSubordinateUcid from the
        // house entry, or null when no house entry is stored.
        Fragment fragment = getParentFragment();
        if (fragment instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) fragment).initOnCompleted(trusteeshipCrmHouseFilterEntry != null ? trusteeshipCrmHouseFilterEntry.selectedSubordinateUcid : null);
        }
        // The lists are emptied rather than nulled, so the "more", check and already-rent tabs
        // lose their highlight while refreshList still takes its copy path and adds nothing from
        // them.
        selectionTabGroup.clearTabs();
        if (mConfigVos != null) {
            mConfigVos.clear();
        }
        if (mCheckHouseConfigVos != null) {
            mCheckHouseConfigVos.clear();
        }
        if (mAlreadyRentConfigVos != null) {
            mAlreadyRentConfigVos.clear();
        }
        // Groups become tabs in list order, so the order from processFilterData or the server is
        // the on-screen order. Groups without children are skipped, and a type outside the five
        // cases leaves controller null and adds no tab.
        for (int i = 0; i < configVos.size(); i++) {
            ConfigVo item = configVos.get(i);
            if (item == null || !CollectionUtil.isNotEmpty(item.children) || item.children == null || item.children.size() == 0) {
                continue;
            }
            List<ConfigVo> children = item.children;
            SelectionTabGroup.SyncTabController controller = null;
            String type = item.type;
            switch (type) {
                case "below":
                    controller = multiType(item);
                    break;
                case "radio":
                    controller = singleType(item, children);
                    break;
                case "tiled":
                    controller = tiledType(item);
                    break;
                case "multiple":
                    controller = firstSingleChoiceSecondMultipleChoiceType(item);
                    break;
                case "checkbox":
                    controller = addOneLevelData(item, children);
                    break;
            }
            if (controller != null) {
                selectionTabGroup.addTab(controller);
            }
        }
        // tabType 1 always gets a "more" tab opened through the PuZu variant of the more-filter
        // screen, plus the lower-level tab when enabled; the check-house, already-rent and manager
        // tabs are never built for it.
        if (tabType == 1) {
            mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.more),
                    () -> {
                        if (getActivity() == null) {
                            return;
                        }
                        // The screen gets the current selections, the raw house entry and
                        // vertical, and its result comes back under REQUEST_CODE_FILTER_MORE to
                        // refill mConfigVos.
                        Bundle bundle = new Bundle();
                        bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                        bundle.putString("crm_filter_data", JsonTools.toJson(trusteeshipCrmHouseFilterEntry));
                        bundle.putString("vertical", vertical);
                        LeaseBusFunc.goToCrmHousePuzuMoreFilterActivity(TrusteeshipCrmFilterFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                    }) {
                @Override
                public boolean isTitleHighlight() {
                    // Highlighted while at least one "more" selection is held.
                    return mConfigVos != null && mConfigVos.size() > 0;
                }
            };
            selectionTabGroup.addTab(mMoreController);
            // Null-checked here because on the PuZu path no house entry may have been stored.
            boolean openNewSubordinatesStatus = trusteeshipCrmHouseFilterEntry != null && trusteeshipCrmHouseFilterEntry.openNewSubordinatesStatus;
            if (openNewSubordinatesStatus) {
                // Opens the lower-level screen with TYPE_SOURCE 2 and the current tabType; its
                // pick comes back under REQUEST_CODE_XIAJI_FILTER and is stored in
                // currentSelectBean.
                mLowerLevelController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.lower_level), () -> {
                    if (getActivity() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt(TrusteeshipCrmXiaJiFilterActivity.TYPE_SOURCE, 2);
                    bundle.putInt("tab_type", tabType);
                    RouterUtil.startForResult(TrusteeshipCrmFilterFragment.this,
                            "lianjiaalliance://lease/trusteeship/crm/filter/xaiji/activity",
                            bundle,
                            REQUEST_CODE_XIAJI_FILTER);
                }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return currentSelectBean != null;
                    }
                };
            }
            if (openNewSubordinatesStatus) {
                // Added through addCustomTab with index 0, whereas the config tabs and "more" use
                // addTab.
                selectionTabGroup.addCustomTab(mLowerLevelController, R.layout.tab_view, 0);
            }
        } else {
            // tabType 7 gets no "more" tab; every other tabType on this branch gets one opened
            // through goToCrmHouseMoreFilterActivity.
            if (tabType != 7) {
                mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.more),
                        () -> {
                            if (getActivity() == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                            bundle.putString("crm_filter_data", JsonTools.toJson(trusteeshipCrmHouseFilterEntry));
                            bundle.putString("vertical", vertical);
                            LeaseBusFunc.goToCrmHouseMoreFilterActivity(TrusteeshipCrmFilterFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                        }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return mConfigVos != null && mConfigVos.size() > 0;
                    }
                };
                selectionTabGroup.addTab(mMoreController);
            }

            // Read from the house entry without a null check, so this branch relies on
            // initSelectionTrusteeshipHouseFilter having stored one.
            boolean openNewSubordinatesStatus = trusteeshipCrmHouseFilterEntry.openNewSubordinatesStatus;
            if (openNewSubordinatesStatus) {
                mLowerLevelController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.lower_level), () -> {
                    // tabType 12 opens the share-pool page, whose result uses a different request
                    // code and extra format; every other tabType opens the same screen as the
                    // tabType 1 branch.
                    if (tabType == 12) {
                        gotoSharePoolXiaJiFilterFlutterPage(tabType);
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt(TrusteeshipCrmXiaJiFilterActivity.TYPE_SOURCE, 2);
                        bundle.putInt("tab_type", tabType);
                        RouterUtil.startForResult(TrusteeshipCrmFilterFragment.this,
                                "lianjiaalliance://lease/trusteeship/crm/filter/xaiji/activity",
                                bundle,
                                REQUEST_CODE_XIAJI_FILTER);
                    }
                }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return currentSelectBean != null;
                    }
                };
                selectionTabGroup.addCustomTab(mLowerLevelController, R.layout.tab_view, 0);
            }
            // tabType 6 adds a check-house tab that sends and receives its own list,
            // mCheckHouseConfigVos, so its choices stay apart from the "more" selections until
            // refreshList merges the maps.
            if (tabType == 6) {
                checkController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.check_house),
                        () -> {
                            if (getActivity() == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("selected_info", JsonTools.toJson(mCheckHouseConfigVos));
                            bundle.putString("crm_filter_data", JsonTools.toJson(trusteeshipCrmHouseFilterEntry));
                            bundle.putString("vertical", vertical);
                            RouterUtil.startForResult(TrusteeshipCrmFilterFragment.this, "lianjiaalliance://lease/trusteeship/crm/filter/check/house/activity", bundle, REQUEST_CODE_CHECK_HOUSE_FILTER);
                        }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return mCheckHouseConfigVos != null && mCheckHouseConfigVos.size() > 0;
                    }
                };
                // Index 1 is used when the lower-level tab already took index 0, otherwise 0.
                if (openNewSubordinatesStatus) {
                    selectionTabGroup.addCustomTab(checkController, R.layout.tab_view, 1);
                } else {
                    selectionTabGroup.addCustomTab(checkController, R.layout.tab_view, 0);
                }
            }
            // tabType 7 follows the check-house pattern but uses mAlreadyRentConfigVos, its own
            // screen and REQUEST_CODE_ALREADY_RENT_FILTER.
            if (tabType == 7) {
                alreadyRentController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.check_house),
                        () -> {
                            if (getActivity() == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("selected_info", JsonTools.toJson(mAlreadyRentConfigVos));
                            bundle.putString("crm_filter_data", JsonTools.toJson(trusteeshipCrmHouseFilterEntry));
                            bundle.putString("vertical", vertical);
                            RouterUtil.startForResult(TrusteeshipCrmFilterFragment.this, "lianjiaalliance://lease/trusteeship/crm/filter/already/rent/activity", bundle, REQUEST_CODE_ALREADY_RENT_FILTER);
                        }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return mAlreadyRentConfigVos != null && mAlreadyRentConfigVos.size() > 0;
                    }
                };
                if (openNewSubordinatesStatus) {
                    selectionTabGroup.addCustomTab(alreadyRentController, R.layout.tab_view, 1);
                } else {
                    selectionTabGroup.addCustomTab(alreadyRentController, R.layout.tab_view, 0);
                }
            }
            // The single-choice manager tab exists only for tabType 4 when the entry's
            // canSearchAssociation is set; the picker returns a "ucId" extra under
            // REQUEST_CODE_MANAGER_FILTER.
            if (tabType == 4 && trusteeshipCrmHouseFilterEntry.canSearchAssociation) {
                managerController = new SelectionTabGroup.ClickTabController(selectionTabGroup, "资管", () -> {
                    Router.create("lianjiaalliance://flutter/prirevio/container")
                            .with("flutter_url", "lease/tts_manager_sug_page")
                            .requestCode(REQUEST_CODE_MANAGER_FILTER)
                            .navigate(this);
                }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return !TextUtils.isEmpty(managerUcId);
                    }
                };
                selectionTabGroup.addCustomTab(managerController, R.layout.tab_view, 0);
            }
            // For tabType 13 the multi-choice picker receives the current selectedManagerData as
            // JSON under "data" and returns the new list the same way under
            // REQUEST_CODE_MANAGER_FILTER_MULTIPLE.
            if (tabType == 13 && trusteeshipCrmHouseFilterEntry.canSearchAssociation) {
                multiManagerController = new SelectionTabGroup.ClickTabController(selectionTabGroup, "资管", () -> {
                    Router.create("lianjiaalliance://flutter/prirevio/container")
                            .with("flutter_url", "lease/tts_manager_sug_multiple_page")
                            .with("data", GsonUtils.toJson(selectedManagerData))
                            .requestCode(REQUEST_CODE_MANAGER_FILTER_MULTIPLE)
                            .navigate(this);
                }) {
                    @Override
                    public boolean isTitleHighlight() {
                        return CollectionUtil.isNotEmpty(selectedManagerData);
                    }
                };
                selectionTabGroup.addCustomTab(multiManagerController, R.layout.tab_view, 0);
            }
        }
    }

    /**
     * Lays out PuZu groups in a fixed order, skipping any that are absent: xiaji, price,
     * bedroomAmount, area, then a sort group built from data.sort, then moreSearch. For example,
     * with price null and sort empty the tabs are xiaji, bedroomAmount, area, moreSearch.
     */
    private List<ConfigVo> processFilterData(TrusteeshipCrmPuZuFilterEntry data) {
        List<ConfigVo> options = new ArrayList<>();
        if (data.optionMap.xiaji != null) {
            options.add(data.optionMap.xiaji);
        }
        if (data.optionMap.price != null) {
            options.add(data.optionMap.price);
        }
        if (data.optionMap.bedroomAmount != null) {
            options.add(data.optionMap.bedroomAmount);
        }
        if (data.optionMap.area != null) {
            options.add(data.optionMap.area);
        }
        if (CollectionUtil.isNotEmpty(data.sort)) {
            options.add(processSortData(data.sort));
        }
        if (data.optionMap.moreSearch != null) {
            options.add(data.optionMap.moreSearch);
        }

        return options;
    }

    /**
     * Rewrites keys by checking each child in turn, so the last child decides data.key. With
     * children A, which has its own children, then leaf B, A.key becomes "houseManagerUcids" and
     * data.key ends as "houseManagerUcids" after B. A null input returns null, and a group with no
     * children keeps its key.
     */
    private ConfigVo processXiaJiData(ConfigVo data) {
        if (data == null) {
            return null;
        }
        if (CollectionUtil.isNotEmpty(data.children)) {
            for (ConfigVo child : data.children) {
                if (CollectionUtil.isNotEmpty(child.children)) {
                    data.key = "districtManagerUcid";
                    child.key = "houseManagerUcids";
                } else {
                    data.key = "houseManagerUcids";
                }
            }
        }
        return data;
    }

    /**
     * Wraps the sort entries in a radio group keyed "sort", so initSelectionTabs turns it into a
     * single-choice list tab; each child copies only name and value, and picking one stores that
     * value under "sort".
     */
    private ConfigVo processSortData(List<TrusteeshipFilterSortEntry> sortList) {
        ConfigVo configVo = new ConfigVo();
        configVo.name = "排序";
        configVo.key = "sort";
        configVo.type = "radio";
        ArrayList<ConfigVo> sortConfigVos = new ArrayList<>();
        for (TrusteeshipFilterSortEntry entry :
                sortList) {
            ConfigVo sort = new ConfigVo();
            sort.name = entry.name;
            sort.value = entry.value;
            sort.type = "radio";
            sortConfigVos.add(sort);
        }
        configVo.children = sortConfigVos;
        return configVo;
    }

    /**
     * 过滤数据，把为null或没有名称的项过滤掉，并递归处理子项
     */
    private List<ConfigVo> filterEmptyData(List<ConfigVo> datas) {
        // Removes in place, through the iterator, every null item or item with an empty name, then
        // recurses into children. The list must support removal, and the same list is returned, so
        // callers see the change in their own reference.
        Iterator<ConfigVo> iterator = datas.iterator();
        while (iterator.hasNext()) {
            ConfigVo item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.name)) {
                iterator.remove();
            } else {
                if (item.children != null && item.children.size() > 0) {
                    filterEmptyData(item.children);
                }
            }
        }
        return datas;
    }

    /**
     * 单选
     */
    private SelectionTabGroup.SyncTabController singleType(ConfigVo item, List<ConfigVo> children) {
        // Splits children into list labels and an optional range slider; a range child must carry
        // a non-null ext, and with several range children the last one's bounds win.
        List<String> strings = new ArrayList<>();
        boolean hasRange = false;
        String max = null;
        String min = null;
        String unit = null;
        // Range children are removed from a copy of children, so the stored config keeps them.
        // This keeps children.get(i) aligned with strings[i], the index the popup passes back.
        children = new ArrayList<>(children);
        Iterator<ConfigVo> iterator = children.iterator();
        while (iterator.hasNext()) {
            ConfigVo child = iterator.next();
            if ("range".equalsIgnoreCase(child.type)) {
                hasRange = true;
                max = child.ext.max;
                min = child.ext.min;
                unit = child.ext.unit;
                // 发现处理滑块，移除，方便处理下面的数据
                iterator.remove();
                continue;
            }
            strings.add(child.name);
        }

        // The slider is used only when min, max and unit are all present, yet range children stay
        // out of the labels in both cases. Example: children A, B and R, with R a range of min 0,
        // max 5000, give labels A and B plus a 0 to 5000 slider.
        if (!hasRange || min == null || max == null || unit == null) {
            return singleOnlyType(item, children, strings);
        } else {
            return singleHasRangeType(item, children, max, min, unit, strings);
        }
    }

    private SelectionTabGroup.SyncTabController singleHasRangeType(ConfigVo item,
                                                                   List<ConfigVo> children,
                                                                   String max,
                                                                   String min,
                                                                   String unit,
                                                                   List<String> strings) {
        // min and max go through TypeConvertUtils.strConvertInt. A list pick at index i stores
        // children.get(i).value, and a slider pick stores "left:right", so 1000 and 3000 give
        // "1000:3000"; both write item.key, so the latest pick replaces the other.
        return new SelfDesignListPopWindowFactory(selectionTabGroup, strings.toArray(new String[strings.size()]), TypeConvertUtils.strConvertInt(min), TypeConvertUtils.strConvertInt(max), unit, i -> {
            parameters.put(item.key, children.get(i).value);
            refreshList();
            postSingleOnlyDig(item.key, children.get(i).value);
        }, (left, right) -> {
            parameters.put(item.key, left + ":" + right);
            refreshList();
            postSingleOnlyDig(item.key, left + ":" + right);
        }).setDefaultAsFirstText(item.name);
    }

    private SelectionTabGroup.SyncTabController singleOnlyType(ConfigVo item, List<ConfigVo> children, List<String> strings) {
        // A pick at index i stores children.get(i).value under item.key and refreshes, then
        // reports by tabType: 11, 10 and 1 use their own events, 12 uses postDig with the group
        // name, and the rest use postSingleOnlyDig.
        return new ListPopWindowFactory(selectionTabGroup, strings.toArray(new String[strings.size()]), i -> {
            // For the "vertical" key an empty value is ignored entirely, while a non-empty one is
            // kept for the "more" screens and drops the held "more" selections. This path calls
            // refreshTitle on mMoreController, so it needs the "more" tab to exist.
            if (TextUtils.equals(item.key, "vertical")) {
                // 空值不做处理
                if (TextUtils.equals(children.get(i).value, "")) {
                    return;
                }
                vertical = children.get(i).value;
                // 移除更多筛选中的状态
                mConfigVos = null;
                mMoreController.refreshTitle();
            }
            parameters.put(item.key, children.get(i).value);
            refreshList();
            if (tabType == 11){
                // 托管-无效房源筛选排序
                postInvalidSortDig(children.get(i).name);
            } else if (tabType == 10) {
                // 托管-洽谈中列表筛选点击
                postNegotiationSingleDig(item.key, children.get(i));
            } else if (tabType == 1){
                //托管-提供线索列表-筛选
                postPuZuClueSingleDig(item.key, children.get(i));
            } else if (tabType == 12) {
                String titleName = "";
                List<String> itemNames = new ArrayList<>();
                titleName = item.name;
                itemNames.add(children.get(i).name);
                postDig(item.key, titleName, itemNames);
            } else {
                postSingleOnlyDig(item.key, children.get(i).value);
            }
        }).setDefaultAsFirstText(item.name);
    }

    /**
     * 托管-提供线索列表-筛选-单选事件
     */
    private void postPuZuClueSingleDig(String key, ConfigVo subItem) {
        // Reports only the "sort" key and the "newCreatedType" and "negotiateStatus" keys, and
        // only for a non-empty option name; other keys send nothing, and key must not be null.
        if (subItem == null) {
            return;
        }
        if (key.equals("sort") && subItem.name != null && !TextUtils.isEmpty(subItem.name)) {
            HouseDigStaticsManager.postPuZuClueSortClick(subItem.name, cityName, ucidId);
        }
        if ((key.equals("newCreatedType")|| key.equals("negotiateStatus")) && subItem.name != null && !TextUtils.isEmpty(subItem.name)) {
            HouseDigStaticsManager.postPuZuClueMoreFilterClick(key, subItem.name, cityName, ucidId);
        }
    }

    /**
     * 托管-提供线索列表-更多多选
     */
    private void postPuZuClueMultipleIDig(String key, String name, List<String> items) {
        // Sends one event per selected label, using key as the filter name.
        for (String item : items) {
            HouseDigStaticsManager.postPuZuClueMoreFilterClick(key, item, cityName, ucidId);
        }
    }

    /**
     * 洽谈中排序统计
     */
    private void postNegotiationSingleDig(String key, ConfigVo config) {
        // Reports only picks on the "sort" key that have a non-empty name.
        if (config == null) {
            return;
        }
        if (key.equals("sort") && config.name != null && !TextUtils.isEmpty(config.name)) {
            HouseDigStaticsManager.postNegotiationSortClick(config.name, cityName, ucidId);
        }
    }


    /**
     * 多选
     */
    private SelectionTabGroup.SyncTabController multiType(ConfigVo item) {
        /**
         * 多选是两级结构，不是两级时按一级多选处理
         */
        String[] parentItems = new String[item.children.size()];
        // The first pass only records parent labels and checks whether any parent has children of
        // its own; with none, the group goes to addOneLevelData as a flat multi-choice list.
        String[][] childItems = new String[item.children.size()][];
        String[][][] grandChildItems = new String[item.children.size()][item.children.size()][];
        ConfigVo itemTemp;
        boolean isMultipleLevel = false;
        // 判断是否是两级
        for (int i = 0; i < parentItems.length; i++) {
            itemTemp = item.children.get(i);
            parentItems[i] = itemTemp.name;
            if (itemTemp.children != null && itemTemp.children.size() > 0) {
                isMultipleLevel = true;
            }
        }

        if (!isMultipleLevel) {
            if (CollectionUtil.isNotEmpty(item.children)) {
                return addOneLevelData(item, item.children);
            }
            return null;
        }

        // 是两级再重新初始化childItems
        for (int i = 0; i < parentItems.length; i++) {
            // Leaf parents keep a null childItems entry; other parents get their children's names
            // in order, so the child indices the popup returns map straight back to
            // itemTemp.children.
            itemTemp = item.children.get(i);
            if (itemTemp.children == null || itemTemp.children.size() == 0) {
                continue;
            }
            childItems[i] = new String[itemTemp.children.size()];
            grandChildItems[i] = new String[itemTemp.children.size()][];
            for (int j = 0; j < childItems[i].length; j++) {
                ConfigVo childItemTemp = itemTemp.children.get(j);
                childItems[i][j] = childItemTemp.name;
            }
        }

        if (isMultipleLevel) {
            return addTowLevelData(item, parentItems, childItems);
        }
        return null;
    }

    /**
     * Labels follow child order, so each index the popup returns maps to the same child. Values
     * join in the order returned, so indices 2 then 0 give "v2,v0", and an empty selection makes
     * setLocationParams drop item.key.
     */
    private SelectionTabGroup.SyncTabController addOneLevelData(ConfigVo item, List<ConfigVo> child) {
        List<String> strings = new ArrayList<>();
        for (ConfigVo subItem :
                child) {
            strings.add(subItem.name);
        }
        return new MultiSelectionListPopWindowFactory(selectionTabGroup, strings.toArray(new String[strings.size()]), integerList -> {
            StringBuilder value = new StringBuilder();
            List<String> itemNames = new ArrayList<>();
            for (int i = 0; i < integerList.size(); i++) {
                Integer index = integerList.get(i);
                if (value.length() != 0) {
                    value.append(",");
                }
                value.append(child.get(index).value);
                itemNames.add(child.get(index).name);
            }
            setLocationParams(value, new StringBuilder(), item);
            // Analytics differ by tabType: 10, 11 and 12 report each label through postDig, 1 uses
            // the PuZu clue event, and the rest send the joined values; the list refresh runs
            // after reporting.
            if (tabType == 10
                    ||tabType == 11
                    ||tabType == 12) {
                String titleName = "";
                titleName = item.name;
                postDig(item.key, titleName, itemNames);
            } else if(tabType == 1){
                //托管-提供线索列表-筛选-更多-多选
                postPuZuClueMultipleIDig(item.key, item.name, itemNames);
            } else {
                postSingleOnlyDig(item.key, value.toString());
            }
            refreshList();
        }).setDefaultAsFirstText(item.name);
    }

    /**
     * The popup returns a SparseArray mapping each chosen parent index to its chosen child
     * indices. Parent values join under item.key, and child values from all parents join under the
     * first child's key. Example: {0:[1], 2:[0,3]} gives parents "p0,p2" and children
     * "c01,c20,c23", where cXY is child Y of parent X.
     */
    private SelectionTabGroup.SyncTabController addTowLevelData(ConfigVo item, String[] parentItems, String[][] childItems) {
        return new MultiTwoLevelListPopWindowFactory(selectionTabGroup, parentItems, childItems, new MultiTwoLevelListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(SparseArray<ArrayList<Integer>> arrayList) {
                StringBuilder parentValue = new StringBuilder();
                StringBuilder childValue = new StringBuilder();
                StringBuilder parentName = new StringBuilder();
                for (int i = 0; i < arrayList.size(); i++) {
                    int parent = arrayList.keyAt(i);
                    ArrayList<Integer> child = arrayList.valueAt(i);
                    ConfigVo temp = item.children.get(parent);
                    if (parentValue.length() != 0) {
                        parentValue.append(",");
                    }
                    parentValue.append(temp.value);
                    String itemParentName = temp.name;
                    // childValue and parentName are shared across parents, so each call appends to
                    // what earlier parents added.
                    getSecondValue(temp, child, childValue, parentName);
                }
                setLocationParams(parentValue, childValue, item);
                refreshList();
            }
        }).setDefaultAsFirstText(item.name);
    }

    /**
     * 两级筛选：一级单选、二级多选
     */
    private SelectionTabGroup.SyncTabController addOptionalTowLevelData(ConfigVo item, String[] parentItems, String[][] childItems) {
        // Collects the chosen parent and its chosen children, writes them through
        // setTwoLevelParamsToConfig, and reports the child names when any child is chosen,
        // otherwise the parent names.
        return new MultiTwoLevelListPopWindowFactoryV2(selectionTabGroup, parentItems, childItems, new MultiTwoLevelListPopWindowFactoryV2.OnItemClickListener() {
            @Override
            public void onItemClick(SparseArray<ArrayList<Integer>> arrayList) {
                StringBuilder parentValue = new StringBuilder();
                StringBuilder childValue = new StringBuilder();
                List<String> parentName = new ArrayList<>();
                List<String> childName = new ArrayList<>();
                getTwoLevelParams(item, arrayList, parentValue, childValue, parentName, childName);
                setTwoLevelParamsToConfig(parentValue, childValue, item);
                // 有二级选中项时上报二级名称，否则上报一级名称
                List<String> itemNames = new ArrayList<>();
                if (!childName.isEmpty()) {
                    itemNames = childName;
                } else {
                    itemNames = parentName;
                }
                postDig(item.key, item.name, itemNames);
                refreshList();
            }
        }).setDefaultAsFirstText(item.name);
    }

    /**
     * Fills four outputs in one pass: the comma-joined parent values, the comma-joined child
     * values across all parents, and the matching name lists. Child indices are looked up in the
     * selected parent's children, so they must come from the labels built in
     * firstSingleChoiceSecondMultipleChoiceType.
     */
    private void getTwoLevelParams(ConfigVo item, SparseArray<ArrayList<Integer>> arrayList, StringBuilder parentValue, StringBuilder childValue, List<String> parentName, List<String> childName) {
        for (int i = 0; i < arrayList.size(); i++) {
            int parent = arrayList.keyAt(i);
            ArrayList<Integer> child = arrayList.valueAt(i);
            ConfigVo temp = item.children.get(parent);
            if (parentValue.length() != 0) {
                parentValue.append(",");
            }
            parentValue.append(temp.value);
            String itemParentName = temp.name;
            parentName.add(itemParentName);
            int childSize = child.size();
            for (int j = 0; j < childSize; j++) {
                if (childValue.length() != 0) {
                    childValue.append(",");
                }
                childValue.append(temp.children.get(child.get(j)).value);
                String itemChildName = temp.children.get(child.get(j)).name;
                childName.add(itemChildName);
            }
        }
    }

    /**
     * Appends one parent's chosen children to the shared value and name builders, then reports
     * item.key with the names gathered so far. It is called once per parent, so names a, then b
     * and c, give reports "a" and "a,b,c".
     */
    private void getSecondValue(ConfigVo item, ArrayList<Integer> second, StringBuilder childValue, StringBuilder nameValue) {
        int size2 = second.size();
        for (int j = 0; j < size2; j++) {
            if (childValue != null) {
                if (childValue.length() != 0) {
                    childValue.append(",");
                    nameValue.append(",");
                }
                childValue.append(item.children.get(second.get(j)).value);
                nameValue.append(item.children.get(second.get(j)).name);
            }
        }
        postSingleOnlyDig(item.key, nameValue.toString());
    }

    private SelectionTabGroup.SyncTabController tiledType(ConfigVo item) {
        // 两级标签平铺多选
        return new MultiSelectionTiledPopWindowFactory(selectionTabGroup, item, tabType, (datas) -> {
            StringBuilder values = new StringBuilder();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                // names and values are reset per group, so one group's choices never leak into the
                // next group's key.
                names.clear();
                values.setLength(0);
                ConfigVo configVo = datas.get(i);
                if (configVo == null || !CollectionUtil.isNotEmpty(configVo.children)) {
                    continue;
                }
                for (int j = 0; j < configVo.children.size(); j++) {
                    ConfigVo child = configVo.children.get(j);
                    if (child == null) {
                        continue;
                    }
                    if (child.hasSelected) {
                        if (values.length() != 0) {
                            values.append(",");
                        }
                        values.append(child.value);
                        if (!TextUtils.isEmpty(child.name)) {
                            names.add(child.name);
                        }
                    }
                    if (j == configVo.children.size() - 1) {
                        /**
                         * 清除参数,没选择则不传参
                         */
                        parameters.remove(configVo.key);
                        if (values.length() != 0) {
                            parameters.put(configVo.key, values.toString());
                            if (!names.isEmpty()) {
                                String titleName = configVo.name;
                                postDig(configVo.key, titleName, names);
                            }
                        }
                    }
                }
            }
            refreshList();
        });
    }

    /**
     * 多层次选择:一级单选--二级多选
     */
    private SelectionTabGroup.SyncTabController firstSingleChoiceSecondMultipleChoiceType(ConfigVo item) {
        // Mirrors multiType's two-pass build, but a group with no second level falls back to
        // singleType, a single-choice list, instead of a flat multi-choice list; leaf parents keep
        // a null childItems entry.
        String[] parentItems = new String[item.children.size()];
        String[][] childItems = new String[item.children.size()][];
        ConfigVo itemTemp;
        boolean isMultipleLevel = false;

        // 判断是否是两级
        for (int i = 0; i < parentItems.length; i++) {
            itemTemp = item.children.get(i);
            parentItems[i] = itemTemp.name;
            if (itemTemp.children != null && !itemTemp.children.isEmpty()) {
                isMultipleLevel = true;
            }
        }

        if (!isMultipleLevel) {
            // 不是两级时按单选处理
            if (CollectionUtil.isNotEmpty(item.children)) {
                return singleType(item, item.children);
            }
            return null;
        }

        // 是两级再重新初始化childItems
        for (int i = 0; i < parentItems.length; i++) {
            itemTemp = item.children.get(i);
            if (itemTemp.children == null || itemTemp.children.isEmpty()) {
                continue;
            }
            childItems[i] = new String[itemTemp.children.size()];
            for (int j = 0; j < childItems[i].length; j++) {
                ConfigVo childItemTemp = itemTemp.children.get(j);
                childItems[i][j] = childItemTemp.name;
            }
        }

        return addOptionalTowLevelData(item, parentItems, childItems);
    }

    private void setLocationParams(StringBuilder parentValue, StringBuilder childValue, ConfigVo item) {
        // Clears item.key and the first child's key, then writes each non-empty value. The first
        // child's key holds every second-level value, so an empty selection removes both, and
        // item.children must be non-empty, which initSelectionTabs already ensures.
        if (item.key != null && parameters.containsKey(item.key)) {
            parameters.remove(item.key);
        }
        if (item.children != null && item.children.get(0) != null && parameters.containsKey(item.children.get(0).key)) {
            parameters.remove(item.children.get(0).key);
        }
        if (parentValue.length() != 0) {
            parameters.put(item.key, parentValue.toString());
        }
        if (childValue.length() != 0) {
            parameters.put(item.children.get(0).key, childValue.toString());
        }
    }

    /**
     * item key 和 value用于设置参数
     */
    private void setTwoLevelParamsToConfig(StringBuilder parentValue, StringBuilder childValue, ConfigVo item) {
        if (parameters == null || item == null) {
            return;
        }
        // Unlike setLocationParams, the child key comes from the first child with a non-empty key,
        // not simply index 0. Children with keys null and "x" put child values under "x", and with
        // no keyed child the key is "", so no child value is stored.
        String key = item.key;
        parameters.remove(key);
        if (!TextUtils.isEmpty(key) && parentValue != null && parentValue.length() != 0) {
            parameters.put(key, parentValue.toString());
        }
        String childKey = "";
        for (int i = 0; item.children != null && i < item.children.size(); i++) {
            ConfigVo itemChild = item.children.get(i);
            if (itemChild != null && !TextUtils.isEmpty(itemChild.key)) {
                childKey = itemChild.key;
                break;
            }
        }
        parameters.remove(childKey);
        if (!TextUtils.isEmpty(childKey) && childValue != null && childValue.length() != 0) {
            parameters.put(childKey, childValue.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled screen leaves every selection as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILTER_MORE) {
                if (data != null) {
                    // The "more" screen returns its FilterItem list as JSON in "selected_info",
                    // and refreshList runs before any analytics.
                    Type type = new TypeToken<List<FilterGroupListView.FilterItem>>() {
                    }.getType();
                    mConfigVos = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), type);
                    refreshList();
                    mMoreController.refreshTitle();
                    if (mConfigVos != null && !mConfigVos.isEmpty()) {
                        // For the default analytics branch, single items become "key:value" and
                        // multi items are grouped per key and joined with commas, so multi items a
                        // and b under k give "k:a,b".
                        StringBuilder sbParam = new StringBuilder();
                        Map<String, List<String>> temp = new HashMap<>();
                        for (FilterGroupListView.FilterItem item : mConfigVos) {
                            if (!item.mIsMulti) {
                                sbParam.append(item.mKey + ":" + item.mConfigVo.value);
                            } else {
                                List<String> values = temp.get(item.mKey);
                                if (values == null) {
                                    values = new ArrayList<>();
                                    temp.put(item.mKey, values);
                                }
                                values.add(item.mConfigVo.value);
                            }
                        }
                        // The report depends on tabType. 6, 1, 2 or 10, 11 and 12 have their own
                        // events, and any other tabType sends the combined string built above
                        // under the "select" key.
                        if (tabType == 6) {
                            postCheckHouseMoreDig(mConfigVos);
                        } else if (tabType == 1) {
                            //托管-提供线索列表-筛选-更多
                            postPuZuClueMoreDig(mConfigVos);
                        } else if (tabType == 2
                                || tabType == 10) {
                            // 托管-洽谈中-更多
                            postDiscussImportanceDig(mConfigVos);
                        } else if (tabType == 11) {
                            //托管-无效- 点击筛选器中的"更多"
                            postInValidFilterDig(mConfigVos);
                        } else if (tabType == 12) {
                            postMoreFilterDig(mConfigVos, "gongxiangchi_list_app", "83172");
                        } else {
                            for (String key : temp.keySet()) {
                                List<String> values = temp.get(key);
                                StringBuilder sbValueParam = new StringBuilder();
                                sbValueParam.append(values.get(0));
                                for (int i = 1; i < values.size(); i++) {
                                    sbValueParam.append(",");
                                    sbValueParam.append(values.get(i));
                                }
                                sbParam.append(key + ":" + sbValueParam.toString());
                            }

                            postSingleOnlyDig("select", sbParam.toString());
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_XIAJI_FILTER) {
                // 下级筛选
                if (data != null) {
                    // A missing "data" extra clears the selection, while a present one replaces it
                    // and reports its ucid; the refresh then applies or removes the subordinate
                    // parameter.
                    String stringExtra = data.getStringExtra("data");
                    if (stringExtra != null) {
                        currentSelectBean = GsonUtils.getInstance().fromJson(stringExtra, TrusteeshipCrmXiaJiFilterEntry.SubordinatBean.class);
                        if (currentSelectBean != null) {
                            postXiajiDig("" + currentSelectBean.ucid);
                        }
                    } else {
                        currentSelectBean = null;
                    }
                    refreshList();
                    mLowerLevelController.refreshTitle();
                }
            } else if (requestCode == REQUEST_CODE_XIAJI_FILTER_FOR_SHARE_POOL_LIST) {
                // Accepted only when "result" equals "ok". The tab and history extras are stored
                // as given, even when null, and "data" sets or clears currentSelectBean as in the
                // lower-level branch, with no report.
                if (data != null && "ok".equals(data.getStringExtra("result"))) {
                    String stringExtra = data.getStringExtra("data");
                    subordinateTabType = data.getStringExtra("tab");
                    subordinateHistoryList = data.getStringExtra("historyList");
                    if (stringExtra != null) {
                        currentSelectBean = GsonUtils.getInstance().fromJson(stringExtra, TrusteeshipCrmXiaJiFilterEntry.SubordinatBean.class);
                    } else {
                        currentSelectBean = null;
                    }
                    refreshList();
                    mLowerLevelController.refreshTitle();
                }
            } else if (requestCode == REQUEST_CODE_CHECK_HOUSE_FILTER) {
                // 托管待查
                if (data != null) {
                    // Parsed into mCheckHouseConfigVos, merged by refreshList through
                    // checkHouseParameters, and each option key reported through
                    // postCheckHouseDig.
                    Type type = new TypeToken<List<FilterGroupListView.FilterItem>>() {
                    }.getType();
                    mCheckHouseConfigVos = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), type);
                    refreshList();
                    checkController.refreshTitle();
                    postCheckHouseDig(mCheckHouseConfigVos);
                }
            } else if (requestCode == REQUEST_CODE_ALREADY_RENT_FILTER) {
                // 已出租
                Type type = new TypeToken<List<FilterGroupListView.FilterItem>>() {
                }.getType();
                // Same flow as the check-house branch, storing into mAlreadyRentConfigVos and
                // reusing postCheckHouseDig for the report.
                mAlreadyRentConfigVos = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), type);
                refreshList();
                alreadyRentController.refreshTitle();
                postCheckHouseDig(mAlreadyRentConfigVos);
            } else if (requestCode == REQUEST_CODE_MANAGER_FILTER) {
                // 资管单选
                if (data == null || data.getStringExtra("ucId") == null) {
                    return;
                }
                managerUcId = data.getStringExtra("ucId");
                refreshList();
                managerController.refreshTitle();
            } else if (requestCode == REQUEST_CODE_MANAGER_FILTER_MULTIPLE) {
                // 资管多选
                String stringExtra = data.getStringExtra("data");
                // An empty or missing "data" extra keeps the previous list, otherwise the parsed
                // list replaces it; the refresh and highlight run in both cases.
                if (!TextUtils.isEmpty(stringExtra)) {
                    selectedManagerData = GsonUtils.getListData(stringExtra, TrusteeshipSugManageEntry.class);
                }
                refreshList();
                multiManagerController.refreshTitle();
            }
        }
    }

    /**
     * 获取所有结构化筛选条件
     */
    public Map<String, String> getAllFilterParam() {
        // Returns the live merged map, not a copy.
        return allParameters;
    }

    private void refreshList() {
        // Does nothing unless the parent fragment implements HouseSelectionConfigListener; in that
        // case allParameters is not rebuilt either.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HouseSelectionConfigListener) {
            Map<String, String> params;
            // With no "more" list, params is the parameters map itself, so the subordinate and
            // manager keys written below land in parameters; otherwise they go into a copy, and
            // parameters keeps only popup values.
            if (mConfigVos == null) {
                // 没有更多筛选项时直接使用已有参数
                params = parameters;
            } else {
                params = new HashMap<>(parameters);
                Map<String, List<String>> temp = new HashMap<>();
                // Single items overwrite popup values with the same key, while multi items are
                // grouped by key and joined with commas in list order, so values a then b under
                // "tag" give "a,b".
                for (FilterGroupListView.FilterItem item : mConfigVos) {
                    if (!item.mIsMulti) {
                        params.put(item.mKey, item.mConfigVo.value);
                    } else {
                        List<String> values = temp.get(item.mKey);
                        if (values == null) {
                            values = new ArrayList<>();
                            temp.put(item.mKey, values);
                        }
                        values.add(item.mConfigVo.value);
                    }
                }
                for (String key : temp.keySet()) {
                    List<String> values = temp.get(key);
                    StringBuilder sb = new StringBuilder();
                    sb.append(values.get(0));
                    for (int i = 1; i < values.size(); i++) {
                        sb.append(",");
                        sb.append(values.get(i));
                    }
                    params.put(key, sb.toString());
                }
            }
            // Both subordinate keys are removed first, so a cleared or switched selection drops
            // any value from an earlier refresh; a bean then fills exactly one of them.
            params.remove("selectedSubordinateUcid");
            params.remove("sharedPoolFollowManagerUcId");
            if (currentSelectBean != null) {
                if (tabType == 12 && "1".equals(subordinateTabType)) {
                    params.put("sharedPoolFollowManagerUcId", "" + currentSelectBean.ucid);
                } else {
                    params.put("selectedSubordinateUcid", "" + currentSelectBean.ucid);
                }
            }
            // associatedUcid comes from the single manager first, and a non-empty multi list then
            // overrides it, so userIds 3 and 5 give "3,5" even when managerUcId is set. The key is
            // removed only when both are empty.
            if (!TextUtils.isEmpty(managerUcId)) {
                params.put("associatedUcid", managerUcId);
            } else {
                params.remove("associatedUcid");
            }
            if (CollectionUtil.isNotEmpty(selectedManagerData)) {
                List<String> ucids = new ArrayList<>();
                for (TrusteeshipSugManageEntry entry : selectedManagerData) {
                    ucids.add(String.valueOf(entry.userId));
                }
                params.put("associatedUcid", String.join(",", ucids));
            } else if (TextUtils.isEmpty(managerUcId)) {
                params.remove("associatedUcid");
            }
            // Check-house and already-rent selections merge the same way into their own maps, so
            // their keys never change parameters.
            Map<String, String> checkParams;
            if (mCheckHouseConfigVos == null) {
                // 没有待查筛选项时直接使用已有参数
                checkParams = checkHouseParameters;
            } else {
                checkParams = new HashMap<>(checkHouseParameters);
                Map<String, List<String>> temp = new HashMap<>();
                for (FilterGroupListView.FilterItem item : mCheckHouseConfigVos) {
                    if (!item.mIsMulti) {
                        checkParams.put(item.mKey, item.mConfigVo.value);
                    } else {
                        List<String> values = temp.get(item.mKey);
                        if (values == null) {
                            values = new ArrayList<>();
                            temp.put(item.mKey, values);
                        }
                        values.add(item.mConfigVo.value);
                    }
                }
                for (String key : temp.keySet()) {
                    List<String> values = temp.get(key);
                    StringBuilder sb = new StringBuilder();
                    sb.append(values.get(0));
                    for (int i = 1; i < values.size(); i++) {
                        sb.append(",");
                        sb.append(values.get(i));
                    }
                    checkParams.put(key, sb.toString());
                }
            }
            Map<String, String> alreadyRentParams;
            if (mAlreadyRentConfigVos == null) {
                // 没有已出租筛选项时直接使用已有参数
                alreadyRentParams = alreadyRentParameters;
            } else {
                alreadyRentParams = new HashMap<>(alreadyRentParameters);
                Map<String, List<String>> temp = new HashMap<>();
                for (FilterGroupListView.FilterItem item : mAlreadyRentConfigVos) {
                    if (!item.mIsMulti) {
                        alreadyRentParams.put(item.mKey, item.mConfigVo.value);
                    } else {
                        List<String> values = temp.get(item.mKey);
                        if (values == null) {
                            values = new ArrayList<>();
                            temp.put(item.mKey, values);
                        }
                        values.add(item.mConfigVo.value);
                    }
                }
                for (String key : temp.keySet()) {
                    List<String> values = temp.get(key);
                    StringBuilder sb = new StringBuilder();
                    sb.append(values.get(0));
                    for (int i = 1; i < values.size(); i++) {
                        sb.append(",");
                        sb.append(values.get(i));
                    }
                    alreadyRentParams.put(key, sb.toString());
                }
            }
            // putAll order settles clashes: popup and "more" values first, then check-house, then
            // already-rent, so a later map wins on a shared key. The parent receives the same map
            // instance each time.
            allParameters.clear();
            allParameters.putAll(params);
            allParameters.putAll(checkParams);
            allParameters.putAll(alreadyRentParams);
            ((HouseSelectionConfigListener) parentFragment).onConfigsChange(allParameters);
        }
    }

    /**
     * 筛选项选中埋点
     */
    private void postDig(String key, String title, List<String> actionIds) {
        // Sends one event per label; tabType 10 and 12 have their own events, and every other
        // tabType uses the invalid-filter event.
        if (tabType == 10) {
            for (String item : actionIds) {
                HouseDigStaticsManager.postDiscussImportanceFilterClick(title, item, cityName, ucidId);
            }
        } else if (tabType == 12) {
            for (String item : actionIds) {
                HouseDigStaticsManager.postTtsListFilterClick("gongxiangchi_list_app", "83172", title, item, cityName, ucidId);
            }
        } else {
            for (String item : actionIds) {
                HouseDigStaticsManager.postInValidFilterClick(title, item, cityName, ucidId);
            }
        }
    }

    /**
     * 托管待查-筛选区域选项-埋点
     */
    private void postCheckHouseDig(ArrayList<FilterGroupListView.FilterItem> params) {
        // Maps each returned item's key to an action label and reports one event per item. Keys
        // not listed report an empty action, and an empty or null list reports nothing.
        if (params != null && !params.isEmpty()) {
            String action = "";
            for (FilterGroupListView.FilterItem item : params) {
                if (item.mKey.equals("vacancyDays")) {
                    action = "kongzhi";
                } else if (item.mKey.equals("zeroSjDaysType")) {
                    action = "sj";
                } else if (item.mKey.equals("zeroDkDaysType")) {
                    action = "show";
                } else if (item.mKey.equals("remainTenancy")) {
                    action = "zuqi";
                } else if (item.mKey.equals("premiumType")) {
                    action = "yijia";
                } else if (item.mKey.equals("specialOfferStatus")) {
                    action = "tejia";
                } else if (item.mKey.equals("vrStatus")) {
                    action = "vr";
                } else if (item.mKey.equals("contractProductType")) {
                    action = "产品类型";
                } else if (item.mKey.equals("commentStatus")) {
                    action = "房评";
                } else if (item.mKey.equals("gjSearchType")) {
                    action = "跟进";
                } else if (item.mKey.equals("cellBookable")) {
                    action = "是否可预签";
                } else if (item.mKey.equals("currentInventoryStatus")) {
                    action = "本期盘房进展";
                } else if (item.mKey.equals("currentSchemeCompletionStatus")) {
                    action = "本期去化方案完成度";
                } else {
                    action = "";
                }
                HouseDigStaticsManager.postTrusteeshipCheckHouseFilterOptionModuleClickEvent(cityCode, action);
            }
        }
    }

    /**
     * 托管待查-更多筛选区域选项点击-更多的埋点
     */
    private void postCheckHouseMoreDig(ArrayList<FilterGroupListView.FilterItem> params) {
        // Same pattern for the "more" screen on tabType 6, with its own key list and event;
        // unlisted keys report an empty action.
        if (params != null && !params.isEmpty()) {
            String action = "";
            for (FilterGroupListView.FilterItem item : params) {
                switch (item.mKey) {
                    case "bedroomAmount":
                        action = "居室";
                        break;
                    case "petAllow":
                        action = "可养宠";
                        break;
                    case "renterCooperateLookType":
                        action = "租客配合带看";
                        break;
                    case "lookFlag":
                        action = "是否可带看";
                        break;
                    case "inMarketStatus":
                        action = "营销状态";
                        break;
                    case "propertyFeeFree":
                        action = "包物业费";
                        break;
                    default:
                        action = "";
                        break;
                }
                HouseDigStaticsManager.postTrusteeshipCheckHouseMoreFilterClickEvent(cityCode, action);
            }
        }
    }

    /**
     * 托管-提供线索列表-更多
     */
    private void postPuZuClueMoreDig(ArrayList<FilterGroupListView.FilterItem> datas) {
        // Reports one event per item with its tab name and option name, using "" when the item has
        // no config.
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        String itemName = "";
        for (FilterGroupListView.FilterItem item :
                datas) {
            String title = item.mTabName;
            itemName = item.mConfigVo != null ? item.mConfigVo.name : "";
            HouseDigStaticsManager.postPuZuClueMoreFilterClick(title, itemName, cityName, ucidId);
        }
    }

    /**
     * 下级统计
     */
    private void postXiajiDig(String xiaJiUcId) {
        // Reports the chosen ucid with the city code; only the lower-level screen branch calls it,
        // not the share-pool one.
        HouseDigStaticsManager.postXiajiClickEvent(xiaJiUcId, cityCode);
    }

    /**
     * 洽谈中-更多筛选
     */
    private void postDiscussImportanceDig(ArrayList<FilterGroupListView.FilterItem> datas) {
        // Reports each "more" item for tabTypes 2 and 10 with its tab name and option name, one
        // event per item.
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        String itemName = "";
        for (FilterGroupListView.FilterItem item :
                datas) {
            String title = item.mTabName;
            if (item.mConfigVo != null) {
                itemName = item.mConfigVo.name;
            }
            HouseDigStaticsManager.postDiscussImportanceFilterClick(title, itemName, cityName, ucidId);
        }
    }

    /**
     * 统计的无效房源筛选排序
     */
    private void postInvalidSortDig(String actionId) {
        // Reports the picked sort label for tabType 11.
        HouseDigStaticsManager.postInValidSortFilterClick(actionId, cityName, ucidId);
    }

    /**
     * 无效tab，更多
     * 点击筛选器中的"更多"
     */
    private void postInValidFilterDig(ArrayList<FilterGroupListView.FilterItem> datas) {
        // Same per-item report as postDiscussImportanceDig, sent through the invalid-filter event
        // for tabType 11.
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        String itemName = "";
        for (FilterGroupListView.FilterItem item :
                datas) {
            String title = item.mTabName;
            if (item.mConfigVo != null) {
                itemName = item.mConfigVo.name;
            }
            HouseDigStaticsManager.postInValidFilterClick(title, itemName, cityName, ucidId);
        }
    }

    private void postMoreFilterDig(ArrayList<FilterGroupListView.FilterItem> datas, String pageType, String pageId) {
        // Same per-item report with the page type and page id supplied by the caller, used for
        // tabType 12.
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        String itemName = "";
        for (FilterGroupListView.FilterItem item :
                datas) {
            String title = item.mTabName;
            if (item.mConfigVo != null) {
                itemName = item.mConfigVo.name;
            }
            HouseDigStaticsManager.postTtsListFilterClick(pageType, pageId, title, itemName, cityName, ucidId);
        }
    }

    /**
     * 统计点击code
     */
    private void postSingleOnlyDig(String key, String value) {
        // Picks the page and event id from tabType and key, then makes one postCrmFilterClick call
        // in every case. Unmatched keys keep an empty event id; tabType 3 and 4 set only the page,
        // tabType 13 uses one event id for every key, and other tabTypes send both empty.
        String eventId = "";
        String originPage = "";
        if (tabType == 1) {
            originPage = "app_tuoguan_xiansuo_list";
            if (key.equals("area")) {
                eventId = "50979";
            } else if (key.equals("bedroomAmount")) {
                eventId = "50978";
            } else if (key.equals("onRentTime")) {
                eventId = "50976";
            } else if (key.equals("price")) {
                eventId = "50977";
            } else if (key.equals("sort")) {
                eventId = "50980";
            } else if (key.equals("houseManagerUcids")) {
                eventId = "52733";
            } else if (key.equals("select")) {
                eventId = "52835";
            }
        } else if (tabType == 2) {
            originPage = "app_tuoguan_qiatanzhong_list";
            if (key.equals("select")) {
                eventId = "50984";
            } else if (key.equals("bedroomAmount")) {
                eventId = "50982";
            } else if (key.equals("process")) {
                eventId = "50981";
            } else if (key.equals("sellerPrice")) {
                eventId = "50983";
            } else if (key.equals("sort")) {
                eventId = "50985";
            } else if (key.equals("houseManagerUcids")) {
                eventId = "52750";
            }
        } else if (tabType == 3
                || tabType == 4) {
            originPage = "app_fang/tuoguan/yituoguan/list";
        } else if (tabType == 5) {
            originPage = "app_tuoguan_qiatanfail_list";
            if (key.equals("select")) {
                eventId = "50989";
            } else if (key.equals("bedroomAmount")) {
                eventId = "50987";
            } else if (key.equals("sellerPrice")) {
                eventId = "50988";
            } else if (key.equals("sort")) {
                eventId = "50990";
            } else if (key.equals("houseManagerUcids")) {
                eventId = "52745";
            }
        } else if (tabType == 13) {
            originPage = "app_tuoguan_daichuzu_kejing";
            eventId = "81731";
        }
        HouseDigStaticsManager.postCrmFilterClick(cityCode, value, eventId, originPage);
    }

    private void gotoSharePoolXiaJiFilterFlutterPage(int tabType) {
        // Opens the share-pool page with TYPE_SOURCE and tabType as strings. The history list goes
        // along only while a bean is selected, otherwise "", and the result comes back under
        // REQUEST_CODE_XIAJI_FILTER_FOR_SHARE_POOL_LIST.
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", "lease/tts_share_pool_filter_subordinate_page")
                .requestCode(REQUEST_CODE_XIAJI_FILTER_FOR_SHARE_POOL_LIST)
                .with(TrusteeshipCrmXiaJiFilterActivity.TYPE_SOURCE, "2")
                .with("historyList", currentSelectBean != null ? subordinateHistoryList : "")
                .with("tab_type", String.valueOf(tabType))
                .navigate(this);
    }
}
