/*
 * Builds the filter tab row and sort button for a house list from a search configuration, which is
 * read from a per-delType cache in PersonalConfigSP or fetched from the server. The config takes
 * this path: onViewCreated calls performRequest, which either parses the cache or calls
 * fetchWebServer, and both end in initSelectionTabs. That method makes one tab per "radio" or
 * "below" item, then a "more" tab and the sort popup. Tab, more-filter and sort choices all write
 * into the shared parameters map, and refreshList sends that map to the parent fragment when the
 * parent implements HouseSelectionConfigListener. Picking a house status replaces mDelType and
 * reloads the whole config.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.FilterGroupListView;
import com.cydetec.lease.common.view.selection.HouseStatusListPopWindowFactory;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.MultiTwoLevelListPopWindowFactory;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lease.common.view.selection.SelfDesignListPopWindowFactory;
import com.cydetec.lease.common.view.selection.ThreeLevelListPopWindowFactory;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.bean.search.HouseSearchConfigVo;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.trusteeship.adapter.PopupWindowListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

public class TrusteeshipHouseSelectionTabGroupFragment extends PluginBaseFragment {
    /**
     * Bundle key for the fromSearch flag; only the first factory method stores it.
     */
    public static final String FROMSEARCH = "fromSearch";
    private static final String KEY_DELTYPE = "delType";
    private static final int REQUEST_CODE_FILTER_MORE = 0x11;
    private static final String SORT = "sort";
    /**
     * Static, so one value is shared by every instance; the house status tab overwrites it with
     * the chosen delType.
     */
    public static String SEARCHTYPE = "3";
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in an int before
     * widening to long.
     */
    public static final long CACHE_TIME = 7 * 24 * 60 * 60 * 1000;

    private SelectionTabGroup selectionTabGroup;
    private SelectionTabGroup.TabController mMoreController;
    private ImageView sortIcon;
    /**
     * Index of the last option picked in the sort popup. The popup's dismiss keeps the sort icon
     * highlighted only while this is non-zero, and updateSortStatus resets it to 0.
     */
    private int sortedPosition;
    private PopupWindow popupWindow;
    private PopupWindowListAdapter popAdapter;
    /**
     * Selections returned by the more-filter screen. It is null until that screen returns, and it
     * is set back to null when "vertical" changes. When non-empty it highlights the more tab and
     * is merged into the request by refreshList.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;
    private String mDelType;
    private Boolean fromSearch;
    /**
     * Value of the option currently chosen on the tab keyed "vertical"; it is sent to the
     * more-filter screen and stays null until such a tab is clicked.
     */
    private String vertical;
    private TrusteeshipSourceApi service = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
    /**
     * Kept so onDestroyView can cancel a config request that is still pending.
     */
    private HttpCall<Result<HouseSearchConfigVo>> searchConfig;
    /**
     * Filter key to value map built up by tab and sort clicks. refreshList hands this same
     * instance to the parent when there are no more-filter selections, and the house status tab
     * clears it.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Separate list holding every sort option of the last applied config. processSortData may
     * remove an entry from vo.sort, but this list keeps it and can be returned in its place.
     */
    private List<HouseSearchConfigVo.Sort> mSortList = new ArrayList<>();

    /**
     * delType is stored as a string because onCreate, performRequest and the cache keys all use
     * the string form.
     */
    public static Fragment newInstance(int delType, Boolean fromSearch) {
        Bundle args = new Bundle();
        args.putString(KEY_DELTYPE, delType + "");
        args.putBoolean(FROMSEARCH, fromSearch);
        Fragment fragment = new TrusteeshipHouseSelectionTabGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only delType. With no FROMSEARCH key in the bundle, onCreate's getBoolean reads
     * fromSearch as false.
     */
    public static Fragment newInstance(int delType, String mgr_id, int communityId, String appToken) {
        Bundle args = new Bundle();
        args.putString(KEY_DELTYPE, delType + "");
        Fragment fragment = new TrusteeshipHouseSelectionTabGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only because both factory methods set a bundle; creating the
        // fragment any other way would fail here.
        mDelType = getArguments().getString(KEY_DELTYPE);
        fromSearch = getArguments().getBoolean(FROMSEARCH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.trusteeship_house_selection_tab_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectionTabGroup = (SelectionTabGroup) view.findViewById(R.id.house_source_layout_search_tab);
        sortIcon = (ImageView) view.findViewById(R.id.house_sort_select);
        // Runs after both views are found, because a cache hit calls initSelectionTabs
        // synchronously and that method uses sortIcon and selectionTabGroup.
        performRequest(mDelType);
    }

    /**
     * Uses the network when there is no cached content, when the cache is older than CACHE_TIME,
     * or when the stored app version differs from the current one. A stored time of 0 or a null
     * stored version does not force a fetch. Example: cached at t and now t+8 days gives 8d > 7d,
     * so it fetches.
     */
    private void performRequest(String delType) {
        // 判断缓存条件
        long time = PersonalConfigSP.getInstance().getTrusteeshipConfigTime(delType);
        String data = PersonalConfigSP.getInstance().getTrusteeshipConfigContent(delType);
        String oriVersion = PersonalConfigSP.getInstance().getVersion(delType);
        if (TextUtils.isEmpty(data)
                || (0 != time && System.currentTimeMillis() - time > CACHE_TIME)
                || (oriVersion != null && !oriVersion.equals(AppUtil.getVersionName(getContext())))) {
            // 拉去接口
            fetchWebServer(delType);
        } else {
            // 解析
            HouseSearchConfigVo vo = GsonUtils.getInstance().fromJson(data, HouseSearchConfigVo.class);
            initSelectionTabs(vo, delType);
        }
    }

    /**
     * Skips every cache check and always requests fresh config for the current mDelType.
     */
    public void refreshConfigData() {
        fetchWebServer(mDelType);
    }

    /**
     * The callback uses a response only when the adapter's dataCorrect flag is set, data is
     * non-null and isConfigDataOk passes. In every other case the parent, if it is a
     * HouseSelectionConfigListener, gets initOnError.
     */
    private void fetchWebServer(final String delType) {
        searchConfig = service.getHouseSourceSearchConfig(delType);
        searchConfig.enqueue(new LinkCallbackAdapter<Result<HouseSearchConfigVo>>(getActivity()) {

            @Override
            public void onResponse(Result<HouseSearchConfigVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                if (dataCorrect && result.data != null && isConfigDataOk(result.data)) {
                    //将拿到的结果存到文件中去
                    saveCacheData(result, delType);
                    // The cache is written before initSelectionTabs because that method changes
                    // the config in place: filterEmptyData and singleType remove entries. Writing
                    // first stores the JSON as the server sent it.
                    initSelectionTabs(result.data, delType);
                } else {
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof HouseSelectionConfigListener) {
                        ((HouseSelectionConfigListener) fragment).initOnError();
                    }
                }
            }
        });
    }

    /**
     * More than one item is needed because initSelectionTabs never builds a tab from the last
     * item. With exactly one item no filter tab would be made.
     */
    private boolean isConfigDataOk(HouseSearchConfigVo result) {
        return result.items != null && result.items.size() > 1;
    }

    /**
     * Writes the three values performRequest checks for this delType: content JSON, save time and
     * app version.
     */
    private void saveCacheData(Result<HouseSearchConfigVo> result, String delType) {
        PersonalConfigSP.getInstance().saveTrusteeshipConfigContent(GsonUtils.getInstance().toJson(result.data), delType);
        PersonalConfigSP.getInstance().saveTrusteeshipConfigTime(System.currentTimeMillis(), delType);
        //存储当前缓存的版本
        PersonalConfigSP.getInstance().saveVersion(AppUtil.getVersionName(getContext()), delType);
    }

    /**
     * The parent is notified and the sort icon shown before items are checked. If filtering leaves
     * no items, the method returns before clearTabs, so earlier tabs and the sort click handler
     * stay as they were.
     */
    private void initSelectionTabs(final HouseSearchConfigVo vo, String delType) {
        mSortList.clear();
        // vo.sort must be non-null here; addAll throws on a null collection.
        mSortList.addAll(vo.sort);
        initListFragment(delType);
        sortIcon.setVisibility(View.VISIBLE);
        List<ConfigVo> items = vo.items;
        // Removes nameless entries at every depth, in place, so later index lookups into children
        // match the title arrays built from them.
        items = filterEmptyData(items);
        if (items == null || items.size() == 0) {
            return;
        }

        //解析所有筛选条件
        selectionTabGroup.clearTabs();
        // Cleared rather than set to null, so the more tab drops its highlight while the list
        // instance is kept.
        if (mConfigVos != null) {
            mConfigVos.clear();
        }
        // The last config item never becomes a tab. With 4 items, tabs come only from indices 0 to
        // 2.
        int itemsSize = items.size() - 1;
        for (int i = 0; i < itemsSize; i++) {
            final ConfigVo superItem = items.get(i);
            List<ConfigVo> configVos = superItem.children;
            if (configVos == null || configVos.size() == 0) {
                continue;
            }
            SelectionTabGroup.SyncTabController controller = null;
            String type = superItem.type;

            // Only "radio" and "below" items produce a tab. Any other type, and a "below" item
            // that multiChoiceType rejects, leave controller null and no tab is added.
            switch (type) {
                case "radio":
                    controller = singleType(superItem, configVos);
                    break;
                case "below":
                    controller = multiChoiceType(superItem);
                    break;
            }

            if (controller != null) {
                selectionTabGroup.addTab(controller);
            }
        }
        // The more tab opens the more-filter screen with the current selections as JSON plus
        // delType and vertical. Its answer comes back through onActivityResult under
        // REQUEST_CODE_FILTER_MORE.
        mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.more), new SelectionTabGroup.ClickTabController.OnTabClickListener() {
            @Override
            public void onTabClick() {
                // Skips the launch when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                    bundle.putString("deltype", mDelType);
                    bundle.putString("vertical", vertical);
                    LeaseBusFunc.goToHouseMoreFilterActivity(TrusteeshipHouseSelectionTabGroupFragment.this, bundle, REQUEST_CODE_FILTER_MORE);
                }
            }
        }) {
            // The tab title is highlighted while at least one more-filter selection exists.
            @Override
            public boolean isTitleHighlight() {
                return mConfigVos != null && mConfigVos.size() > 0;
            }
        };
        selectionTabGroup.addTab(mMoreController);

        // Called last so the sort click handler captures this config's sort list.
        initSortView(vo, delType);
    }

    /**
     * A parent that can change configs gets a new map holding only searchStatus, not the
     * accumulated parameters. Any other listener parent gets initOnCompleted. Parents that are not
     * listeners hear nothing.
     */
    private void initListFragment(final String delType) {
        Fragment fragment = getParentFragment();

        if (fragment instanceof HouseSelectionConfigListener) {
            HouseSelectionConfigListener listener = (HouseSelectionConfigListener) fragment;
            if (listener.canChangeConfigs()) {
                final Map<String, String> parameter = new HashMap<>();
                parameter.put("searchStatus", delType);
                listener.onConfigsChange(parameter);
            } else {
                listener.initOnCompleted(delType);
            }
        }
    }

    /**
     * Removes every entry with an empty name from the list and from all nested children, in place,
     * and returns the same list instance.
     */
    private List<ConfigVo> filterEmptyData(List<ConfigVo> configVos) {
        Iterator<ConfigVo> iterator = configVos.iterator();
        while (iterator.hasNext()) {
            ConfigVo value = iterator.next();
            if (TextUtils.isEmpty(value.name)) {
                iterator.remove();
            } else {
                if (value.children != null && value.children.size() > 0) {
                    filterEmptyData(value.children);
                }
            }
        }

        return configVos;
    }

    /**
     * Splits the children into preset options and a custom "range" entry, matched
     * case-insensitively. Range entries are removed from configVos, so each remaining index lines
     * up with the same position in tabItems, and a click position can index configVos directly.
     */
    private SelectionTabGroup.SyncTabController singleType(final ConfigVo superItem, final List<ConfigVo> configVos) {

        boolean rangeType = false;
        String max = null;
        String min = null;
        String unit = null;

        List<String> tabItems = new ArrayList<>();
        Iterator<ConfigVo> iterator = configVos.iterator();
        while (iterator.hasNext()) {
            ConfigVo cv = iterator.next();
            // A range entry must carry a non-null ext. If there are several range entries, the
            // bounds of the last one win.
            if ("range".equalsIgnoreCase(cv.type)) {
                rangeType = true;
                max = cv.ext.max;
                min = cv.ext.min;
                unit = cv.ext.unit;
                iterator.remove();
            } else {
                tabItems.add(cv.name);
            }
        }

        // The range popup is used only when min, max and unit are all present. Otherwise the range
        // entry has still been removed and the tab falls back to a house status list or a plain
        // list.
        if (rangeType && min != null && max != null && unit != null) {
            return singleHasRangeType(superItem, configVos, max, min, unit, tabItems);
        } else {
            if (isHouseStatusTab(superItem)) {
                return houseStatusType(superItem, configVos, tabItems);
            } else {
                return singleOnlyType(superItem, configVos, tabItems);
            }
        }
    }

    /**
     * Picking a status throws away every accumulated filter and makes the chosen value the new
     * delType. It then reloads config for that delType, which rebuilds all tabs and notifies the
     * parent through initListFragment.
     */
    private SelectionTabGroup.SyncTabController houseStatusType(final ConfigVo superItem, final List<ConfigVo> configVos, List<String> tabItems) {
        return new HouseStatusListPopWindowFactory(selectionTabGroup, tabItems.toArray(new String[tabItems.size()]), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                parameters.clear();
                mDelType = configVos.get(position).value;
                SEARCHTYPE = mDelType;
                parameters.put("searchStatus", mDelType);
                // Reloading may hit the cache for the new delType and skip the network; the
                // analytics label is one fixed string for value "2" and another for any other
                // value.
                performRequest(mDelType);
                HouseDigStaticsManager.postTrusteeshipHouseStatusEvent(mDelType.equals("2") ?
                        "yituoguan" :
                        "daichuzu");
            }
        }, mDelType);
    }

    /**
     * Identifies the status tab by its exact display name, not by its key.
     */
    private boolean isHouseStatusTab(final ConfigVo superItem) {
        return "房源状态".equals(superItem.name);
    }

    /**
     * A plain single-choice list: the chosen child's value is stored under the item's key and the
     * list is refreshed.
     */
    private SelectionTabGroup.SyncTabController singleOnlyType(final ConfigVo superItem, final List<ConfigVo> configVos, List<String> tabItems) {
        return new ListPopWindowFactory(selectionTabGroup, tabItems.toArray(new String[tabItems.size()]), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Selecting the "vertical" option that is already active returns early and sends
                // no request.
                if (TextUtils.equals(superItem.key, "vertical")) {
                    if (TextUtils.equals(configVos.get(position).value, vertical)) {
                        return;
                    }

                    //视野被重新选择，重新筛选
                    vertical = configVos.get(position).value;
                    // A new vertical invalidates the more-filter selections, because that screen
                    // was opened with the old vertical. They are dropped and the more tab's title
                    // is refreshed.
                    mConfigVos = null;
                    mMoreController.refreshTitle();
                    HouseDigStaticsManager.postTrusteeshipPriceFiltEvent(configVos.get(position).name, mDelType);
                }

                parameters.put(superItem.key, configVos.get(position).value);
                refreshList();
            }
        }).setDefaultAsFirstText(superItem.name);
    }

    /**
     * Preset clicks store the option's value. A custom range is stored as "low:high", so low 2 and
     * high 4 give "2:4" with the analytics label "2-4室". min and max are converted from strings to
     * ints for the popup.
     */
    private SelectionTabGroup.SyncTabController singleHasRangeType(final ConfigVo superItem, final List<ConfigVo> configVos, String max, String min, String unit, List<String> tabItems) {
        return new SelfDesignListPopWindowFactory(selectionTabGroup, tabItems.toArray(new String[tabItems.size()]), TypeConvertUtils.strConvertInt(min), TypeConvertUtils.strConvertInt(max), unit, new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                parameters.put(superItem.key, configVos.get(position).value);
                refreshList();
                HouseDigStaticsManager.postTypeRoomSelectionEvent(configVos.get(position).name);
            }
        }, new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
            @Override
            public void onSelfDesignCompleted(int low, int high) {
                // A custom range replaces any preset value stored under the same key.
                parameters.put(superItem.key, low + ":" + high);
                refreshList();
                HouseDigStaticsManager.postTypeRoomSelectionEvent(low + "-" + high + "室");
            }
        }).setDefaultAsFirstText(superItem.name);
    }

    /**
     * Collects names for up to three levels of children. A tab is returned only when some child
     * has its own children and no grandchild exists anywhere. One-level-only and three-level data
     * both return null, so no tab is added.
     */
    private SelectionTabGroup.SyncTabController multiChoiceType(ConfigVo vo) {
        String[] firstTitle = new String[vo.children.size()];
        String[][] secondTitle = new String[firstTitle.length][];
        // The second dimension is only a placeholder sized by the first level; each row is
        // replaced below once a first-level child with children is found.
        String[][][] thirdTitle = new String[firstTitle.length][secondTitle.length][];

        boolean hasSecond = false;
        boolean hasThird = false;

        for (int i = 0; i < firstTitle.length; i++) {
            ConfigVo firstVo = vo.children.get(i);
            firstTitle[i] = firstVo.name;

            if (firstVo.children != null && firstVo.children.size() > 0) {
                hasSecond = true;

                // Rows stay null for first-level children without children; the two-level popup
                // receives those nulls as they are.
                secondTitle[i] = new String[firstVo.children.size()];
                thirdTitle[i] = new String[firstVo.children.size()][];

                for (int j = 0; j < secondTitle[i].length; j++) {
                    ConfigVo secondVo = firstVo.children.get(j);
                    secondTitle[i][j] = secondVo.name;

                    if (secondVo.children != null && secondVo.children.size() > 0) {
                        hasThird = true;

                        thirdTitle[i][j] = new String[secondVo.children.size()];
                        for (int k = 0; k < thirdTitle[i][j].length; k++) {
                            ConfigVo thirdVo = secondVo.children.get(k);

                            thirdTitle[i][j][k] = thirdVo.name;
                        }
                    }
                }
            }
        }

        //从设计上来说，目前的筛选项不可能出现上述这两个条件都符合的情况，所以如果这样，在代码上需要添加合理的排版算法
        if (!hasSecond || !hasThird) {
            // Reached when a level is missing: no second level gives no tab, otherwise there are
            // exactly two levels.
            if (!hasSecond) {
                return null;
            } else {
                return addTowLevelData(vo, firstTitle, secondTitle);
            }
        } else {
            return null;
        }
    }

    /**
     * Follows the same range-or-list logic as singleType, without the house status case and
     * without analytics events; range entries are removed from firstConfig so click positions
     * index it directly.
     */
    private SelectionTabGroup.SyncTabController addOneLevelData(final ConfigVo superItem, final List<ConfigVo> firstConfig) {
        List<String> tabItems = new ArrayList<>();

        //处理是否含有自定义选项的情况
        boolean rangeType = false;
        String max = null;
        String min = null;
        String unit = null;

        Iterator<ConfigVo> iterator = firstConfig.iterator();
        while (iterator.hasNext()) {
            ConfigVo value = iterator.next();
            if ("range".equalsIgnoreCase(value.type)) {
                max = value.ext.max;
                min = value.ext.min;
                unit = value.ext.unit;
                iterator.remove();
                rangeType = true;
            } else {
                tabItems.add(value.name);
            }
        }
        if (rangeType && min != null && max != null && unit != null) {
            return new SelfDesignListPopWindowFactory(selectionTabGroup, tabItems.toArray(new String[tabItems.size()]),
                    TypeConvertUtils.strConvertInt(min), TypeConvertUtils.strConvertInt(max), unit,
                    new ListPopWindowFactory.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            parameters.put(superItem.key, firstConfig.get(position).value);
                            refreshList();
                        }
                    }, new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(int low, int high) {
                    parameters.put(superItem.key, low + ":" + high);
                    refreshList();
                }
            }).setDefaultAsFirstText(superItem.name);
        } else {
            return new ListPopWindowFactory(selectionTabGroup, tabItems.toArray(new String[tabItems.size()]), new ListPopWindowFactory.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (TextUtils.equals(superItem.key, "vertical")) {
                        if (TextUtils.equals(firstConfig.get(position).value, vertical)) {
                            return;
                        }

                        //视野被重新选择，重新筛选
                        vertical = firstConfig.get(position).value;
                        mConfigVos = null;
                        mMoreController.refreshTitle();
                    }

                    parameters.put(superItem.key, firstConfig.get(position).value);
                    refreshList();
                }
            }).setDefaultAsFirstText(superItem.name);
        }
    }

    /**
     * selectMap keys are first-level indices and its values are the chosen second-level indices.
     * Example: first 0 (value "a") with seconds [1,2] (values "x","y") plus first 2 (value "c")
     * with none gives "a,c" and "x,y".
     */
    private SelectionTabGroup.SyncTabController addTowLevelData(ConfigVo vo, String[] firstTitle, String[][] secondTitle) {
        return new MultiTwoLevelListPopWindowFactory(selectionTabGroup, firstTitle, secondTitle, new MultiTwoLevelListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(SparseArray<ArrayList<Integer>> selectMap) {

                StringBuilder value = new StringBuilder();
                StringBuilder secondValue = new StringBuilder();

                StringBuilder name = new StringBuilder();

                StringBuilder secondName = new StringBuilder();

                // First-level values are comma-joined, but first-level names are appended with no
                // separator; they appear only in the analytics label.
                for (int idx = 0; idx < selectMap.size(); idx++) {
                    int index = selectMap.keyAt(idx);
                    ArrayList<Integer> seconds = selectMap.valueAt(idx);
                    ConfigVo record = vo.children.get(index);

                    if (value.length() != 0) {
                        value.append(",");
                    }

                    value.append(record.value);
                    name.append(record.name);

                    getSecondValue(record, seconds, secondValue, secondName);
                }

                setLocationParams(value, secondValue, vo);
                refreshList();

                HouseDigStaticsManager.postTrusteeshipLocationFiltEvent(name.toString() + ":" + secondName.toString(), mDelType);
            }
        }).setDefaultAsFirstText(vo.name);
    }

    /**
     * Old first- and second-level keys are removed before writing, so a level left empty by the
     * new selection does not keep its previous value. The second-level key is read from the first
     * child, so all first-level children are taken to share it.
     */
    private void setLocationParams(StringBuilder value, StringBuilder secondValue, ConfigVo vo) {
        if (vo.key != null && parameters.containsKey(vo.key)) {
            parameters.remove(vo.key);
        }

        // children.get(0) exists because initSelectionTabs skips items without children and
        // multiChoiceType only returns a tab when children exist.
        if (vo.children != null && vo.children.get(0) != null && parameters.containsKey(vo.children.get(0).key)) {
            parameters.remove(vo.children.get(0).key);
        }

        if (value.length() != 0) {
            parameters.put(vo.key, value.toString());
        }

        // An empty builder leaves its key absent, which clears that filter in the request.
        if (secondValue.length() != 0) {
            parameters.put(vo.children.get(0).key, secondValue.toString());
        }
    }

    /**
     * True when no second-level entry is chosen or the only one chosen is the "select all" entry,
     * as judged by MultiTwoLevelListPopWindowFactory.isSelectedAllItem.
     */
    private boolean onlyHasFirstParams(ArrayList<Integer> seconds, ConfigVo record) {
        return CollectionUtil.isEmpty(seconds) || (1 == seconds.size() && MultiTwoLevelListPopWindowFactory.isSelectedAllItem(record.children.get(seconds.get(0)).name));
    }

    /**
     * Appends the value and name of each chosen child. It adds a comma whenever the builders
     * already hold text, including text from earlier first-level records, and both builders get
     * their comma under the same check so they stay aligned.
     */
    private void getSecondValue(ConfigVo vo, ArrayList<Integer> seconds, StringBuilder secondValue, StringBuilder secondName) {
        int count = seconds.size();
        for (int idx1 = 0; idx1 < count; idx1++) {
            if (secondValue != null) {
                if (secondValue.length() != 0) {
                    secondValue.append(",");
                    secondName.append(",");
                }

                secondValue.append(vo.children.get(seconds.get(idx1)).value);
                secondName.append(vo.children.get(seconds.get(idx1)).name);
            }
        }
    }


    /**
     * Writes one, two or three keys depending on how deep the chosen path has a non-empty value.
     * Each level's value is stored under its parent's key: the top key gets the first value, the
     * first child's key the second, and the second child's key the third.
     */
    private SelectionTabGroup.SyncTabController addThreeLevelData(ConfigVo vo, String[] firstTitle, String[][] secondTitle, String[][][] thirdTitle) {
        return new ThreeLevelListPopWindowFactory(selectionTabGroup, firstTitle, secondTitle, thirdTitle, new ThreeLevelListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int first, int second, int third) {
                ConfigVo firstVo = vo.children.get(first);
                String firstV = firstVo.value;
                ConfigVo secondVo = firstVo.children.get(second);
                // An empty second-level value means only the first level was chosen, so the third
                // index is never read.
                if (TextUtils.isEmpty(secondVo.value)) {
                    parameters.put(vo.key, firstV);
                    refreshList();
                    return;
                }

                ConfigVo thirdVo = secondVo.children.get(third);
                String secondV = secondVo.value;
                // An empty third-level value stops at two keys.
                if (TextUtils.isEmpty(thirdVo.value)) {
                    parameters.put(vo.key, firstV);
                    parameters.put(firstVo.key, secondV);
                    refreshList();
                    return;
                }

                String thirdV = thirdVo.value;

                parameters.put(vo.key, firstV);
                parameters.put(firstVo.key, secondV);
                parameters.put(secondVo.key, thirdV);
                refreshList();
            }
        }).setDefaultText(vo.name);
    }

    /**
     * The icon starts unhighlighted, and the listener captures this config's sort list, which
     * processSortData may shorten.
     */
    private void initSortView(HouseSearchConfigVo result, String delType) {
        refreshIconSort(false);
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopupWindow(result.sort, delType);
            }
        });
    }

    /**
     * The icon is highlighted while the popup is open. The list is first adjusted by
     * processSortData, and the row whose value equals the current sort parameter is preselected,
     * or none (-1) if there is no match.
     */
    private void showSortPopupWindow(List<HouseSearchConfigVo.Sort> mSort, String delType) {
        refreshIconSort(true);
        mSort = processSortData(delType, mSort);
        final List<HouseSearchConfigVo.Sort> finalMSort = mSort;
        View sortView = getPluginLayoutInflater().inflate(R.layout.trusteeship_house_sort_popupwindow, null);
        RecyclerView recyclerView = (RecyclerView) sortView.findViewById(R.id.lease_popupwinsow_sort_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPluginContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Null before any sort is chosen, so no row matches unless an option itself has a null
        // value.
        String originSort = parameters.get(SORT);
        int defaultPos = -1;

        // 确定是哪一个选中
        for (int i = 0, size = finalMSort.size(); i < size; i++) {
            HouseSearchConfigVo.Sort sort = finalMSort.get(i);
            if (TextUtils.equals(sort.value, originSort)) {
                defaultPos = i;
                break;
            }
        }

        // An item click stores that option's value under "sort", refreshes the list, and records
        // the position that dismiss reads.
        popAdapter = new PopupWindowListAdapter(recyclerView, finalMSort, defaultPos);
        popAdapter.setOnItemClickListener(new PopupWindowListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                parameters.put(SORT,
                        finalMSort.get(position).value);
                refreshList();
                HouseDigStaticsManager.postTrusteeshipHouseSortEvent(finalMSort.get(position).name, mDelType);
                // Set before dismiss because the dismiss override reads it to choose the icon.
                sortedPosition = position;
                popupWindow.dismiss();

            }
        });

        recyclerView.setAdapter(popAdapter);
        // 显示选项, 由于不能覆盖 tabGroup, 因此只能向下取偏移量

        int height = getActivity().getWindow().getDecorView().getMeasuredHeight();
        // The popup height is the window height below the tab group, since the popup drops under
        // it. Example: decor 2000 px and tab bottom 400 px give 1600.
        Rect rect = new Rect();
        boolean visible = selectionTabGroup.getGlobalVisibleRect(rect);
        if (visible) {
            height -= rect.bottom;
        }

        // final copy so the layout listener can read it.
        final int finalHeight = height;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int recyclerViewHeight = recyclerView.getMeasuredHeight();
                int expectHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Caps the list at three fifths of the space below the tabs. With 1600 px, a list
                // measuring 1200 px is set to 960, and a shorter list stays WRAP_CONTENT.
                if (recyclerViewHeight > finalHeight * 3 / 5) {
                    expectHeight = finalHeight * 3 / 5;
                }
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (layoutParams.height != expectHeight) {
                    layoutParams.height = expectHeight;
                    recyclerView.requestLayout();
                }
                // The listener removes itself after the first layout, so the cap is applied once
                // per popup.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Every way of closing the popup goes through this dismiss. The icon stays highlighted
        // only when a non-first sort option is active.
        popupWindow = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT,
                height) {
            @Override
            public void dismiss() {
                if (sortedPosition != 0) {
                    refreshIconSort(true);

                } else {
                    refreshIconSort(false);
                }
                super.dismiss();
            }
        };
        // Focusable and outside-touchable let touches outside close the popup; the background is
        // fully transparent.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(0);
        popupWindow.setOutsideTouchable(true);


        // Anchored directly under the tab group, which matches the height computed above.
        popupWindow.showAsDropDown(selectionTabGroup);
        // A tap on the popup's root, outside the list, closes it.
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets alpha on the attributes read from the container window and applies them to the
     * activity's own window; it needs an attached activity.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getContainer().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * true shows the highlighted sort drawable and false the normal one.
     */
    private void refreshIconSort(boolean state) {
        if (state) {
            sortIcon.setImageResource(R.drawable.house_sort_selected);
        } else {
            sortIcon.setImageResource(R.drawable.house_sort_select);
        }
    }

    /**
     * Builds the final request and passes it to the parent's onConfigsChange when the parent is a
     * HouseSelectionConfigListener; otherwise nothing is sent.
     */
    private void refreshList() {
        final Map<String, String> parameter;
        Fragment fragment = getParentFragment();
        if (fragment instanceof HouseSelectionConfigListener) {

            // Without more-filter selections, the parent receives the live parameters map itself,
            // not a copy.
            if (mConfigVos == null) {
                parameter = parameters;
            } else {
                // A copy is made so more-filter values do not get stored in parameters and do not
                // linger once mConfigVos is cleared.
                parameter = new HashMap<>(parameters);

                Map<String, List<String>> multiSelectMap = new HashMap<>();

                for (FilterGroupListView.FilterItem item : mConfigVos) {
                    // A single-select item overwrites the key, replacing any value a tab put
                    // there. Multi-select values are grouped per key and joined next.
                    if (!item.mIsMulti) {
                        parameter.put(item.mKey, item.mConfigVo.value);
                        continue;
                    }

                    List<String> values = multiSelectMap.get(item.mKey);
                    if (values == null) {
                        values = new ArrayList<>();
                        multiSelectMap.put(item.mKey, values);
                    }

                    values.add(item.mConfigVo.value);
                }

                // Example: multi items ("area","1") and ("area","3") with single item ("age","5")
                // give area "1,3" and age "5".
                Set<String> keySet = multiSelectMap.keySet();
                for (String key : keySet) {
                    List<String> values = multiSelectMap.get(key);

                    StringBuilder value = new StringBuilder();
                    // Each list has at least one value, because a list is created only when a
                    // value is added to it.
                    value.append(values.get(0));
                    for (int i = 1; i < values.size(); i++) {
                        value.append(",");
                        value.append(values.get(i));
                    }

                    parameter.put(key, value.toString());
                }
            }

            ((HouseSelectionConfigListener) fragment).onConfigsChange(parameter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this fragment's request code with data is handled; any
        // other result leaves the current selections unchanged.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_FILTER_MORE == requestCode && data != null) {
            String tempInfo = data.getStringExtra("selected_info");
            // The returned JSON replaces the whole selection list rather than merging into it.
            mConfigVos = GsonUtils.getInstance().fromJson(tempInfo, new TypeToken<List<FilterGroupListView.FilterItem>>() {
            }.getType());

            refreshList();

            mMoreController.refreshTitle();
            updateSortStatus();
        }
    }

    /**
     * Cancels a pending config request whose callback would otherwise build tabs on views that are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchConfig != null && !searchConfig.isCanceled()) {
            searchConfig.cancel();
            searchConfig = null;
        }
    }

    @Override
    public String getPluginName() {
        return "lease";
    }

    /**
     * Changes the list only for delType "3". With no more-filter selections, it removes the
     * fixed-name sort option whose value is "fireDay:asc" from the passed list. That list is the
     * config's own list, so the option stays removed for later openings.
     */
    private List<HouseSearchConfigVo.Sort> processSortData(String delType, List<HouseSearchConfigVo.Sort> mSort) {
        if (delType.equals("3")) {
            if (mConfigVos == null || mConfigVos.size() == 0) {
                for (int i = 0, size = mSort.size(); i < size; i++) {
                    HouseSearchConfigVo.Sort sort = mSort.get(i);
                    if (sort.name.equals("着火优先")
                            && sort.value.equals("fireDay:asc")) {
                        // Returning right after the removal keeps the loop from reading past the
                        // shrunken list with its cached size.
                        mSort.remove(sort);
                        return mSort;
                    }
                }
            } else {
                // If a more-filter selection is the fixed-name "houseRange" item with value "1",
                // the full mSortList is returned, which still contains the removed option.
                for (int i = 0, size = mConfigVos.size(); i < size; i++) {
                    FilterGroupListView.FilterItem sort = mConfigVos.get(i);
                    if (sort.mKey.equals("houseRange")
                            && sort.mConfigVo.value.equals("1")
                            && sort.mConfigVo.name.equals("维护房源"))

                        return mSortList;
                }
            }
        }
        return mSort;
    }

    /**
     * After a more-filter result, an active "fireDay:asc" sort resets the icon and sortedPosition
     * to 0, but the sort value stays in parameters.
     */
    private void updateSortStatus() {
        if (parameters != null && parameters.size() > 0) {
            String sortValue = parameters.get(SORT);
            if (!TextUtils.isEmpty(sortValue)) {
                // With selections present, the reset happens when at least one selection is not
                // the fixed-name "houseRange" item with value "1".
                if (mConfigVos != null && mConfigVos.size() > 0) {
                    for (int i = 0, size = mConfigVos.size(); i < size; i++) {
                        FilterGroupListView.FilterItem sort = mConfigVos.get(i);
                        if (!(sort.mKey.equals("houseRange") &&
                                sort.mConfigVo != null && sort.mConfigVo.value.equals("1")
                                && sort.mConfigVo.name.equals("维护房源"))) {
                            if (sortValue.equals("fireDay:asc")) {
                                refreshIconSort(false);
                                sortedPosition = 0;
                            }
                        }
                    }
                } else {
                    // With no selections, an active "fireDay:asc" sort always resets the icon.
                    if (sortValue.equals("fireDay:asc")) {
                        refreshIconSort(false);
                        sortedPosition = 0;
                    }
                }
            }
        }
    }
}
