/*
 * Builds a row of filter tabs for an apartment listing and reports the chosen filters to the
 * parent fragment. The search config comes from a JSON copy cached in PersonalConfigSP, or from
 * ApartmentApi when that copy is empty; the fetched config is then cached. initSelectionTabs turns
 * each config item into a one-, two- or three-level pop-up tab, and always adds a final "more" tab
 * that opens a separate filter screen for result. Tab clicks write key/value pairs into
 * parameters. refreshList merges those pairs with the more-filter picks in mConfigVos, hands the
 * merged map to a parent that implements HouseSelectionConfigListener, then clears parameters.
 */
package cydetec.link.lease.apartment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.FilterGroupListView;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lease.common.view.selection.SelfDesignListPopWindowFactory;
import com.cydetec.lease.common.view.selection.ThreeLevelListPopWindowFactory;
import com.cydetec.lease.common.view.selection.TwoLevelListPopWindowFactory;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.api.ApartmentApi;
import cydetec.link.lease.apartment.bean.ApartmentHouseSearchConfigVo;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

public class ApartmentSelectionTabFragment extends PluginBaseFragment {

    /**
     * Argument key under which newInstance stores the channel type that onCreate reads back.
     */
    private static final String KEY_CHANNEL_TYPE = "channel_type";
    /**
     * A config item with this key becomes no tab of its own; its children feed the "more" filter
     * screen.
     */
    private static final String KEY_MORE = "more";
    /**
     * Selecting a value under this key resets the more-filter picks when the value changes.
     */
    public static final String KEY_VERTICAL = "vertical";
    /**
     * Request code matched in onActivityResult for the result of the more-filter screen.
     */
    private static final int REQUEST_CODE_FILTER_MORE = 0x11;
    /**
     * Both house types are passed to getApartmentSearchConfig and pick which cache slot stores the
     * response.
     */
    private static final int TYPE_CENTRAL = 1;
    private static final int TYPE_FLOWING = 2;
    private SelectionTabGroup selectionTabGroup;
    private String rentChannelType;
    private String vertical;
    /**
     * The trailing "more" tab; null until initSelectionTabs has run with at least one config item.
     */
    private SelectionTabGroup.TabController mMoreController;
    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private HttpCall<Result<ApartmentHouseSearchConfigVo>> houseSourceSearchConfig;
    private ApartmentApi service = ServiceGenerator.createService(ApartmentApi.class);
    /**
     * More-filter picks returned by the filter screen. Null means nothing has come back yet; an
     * empty list means the screen returned no picks.
     */
    private ArrayList<FilterGroupListView.FilterItem> mConfigVos;
    /**
     * Holds only the children of the "more" item, serialized as "selection_info" when the filter
     * screen opens.
     */
    private ApartmentHouseSearchConfigVo houseSearchConfig;
    /**
     * Pending pairs from tab clicks since the last delivery; refreshList clears it after each call
     * to the parent.
     */
    private Map<String, String> parameters = new HashMap<>();
    public Map<String, String> mDefaultParams = new HashMap<>();

    /**
     * onCreate reads the channel type from these arguments, so the fragment must be made here;
     * otherwise getArguments() is null there.
     */
    public static Fragment newInstance(String rentChannelType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHANNEL_TYPE, rentChannelType);
        Fragment result = new ApartmentSelectionTabFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rentChannelType = getArguments().getString(KEY_CHANNEL_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the plugin base's inflater rather than the supplied one to inflate the tab layout.
        return getPluginLayoutInflater().inflate(R.layout.apartment_selection_tab_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab group must be found before performRequest, because building the tabs adds views
        // to it, possibly right away from the cache.
        selectionTabGroup = view.findViewById(R.id.rent_channel_layout_search_tab);
        performRequest();
    }

    /**
     * Compares the channel type with two literal values: the first uses the flowing cache slot and
     * TYPE_FLOWING, the second the central slot and TYPE_CENTRAL. Any other value builds no tabs
     * and makes no request.
     */
    private void performRequest() {
        if (TextUtils.equals(rentChannelType, "分散式")) {
            String rentChannelFlowingConfig = PersonalConfigSP.getInstance().getRentChannelFlowingConfig();
            // A cached JSON string lets tabs be built without a network call; only an empty cache
            // triggers fetchConfig.
            if (TextUtils.isEmpty(rentChannelFlowingConfig)) {
                fetchConfig(TYPE_FLOWING);
            } else {
                ApartmentHouseSearchConfigVo configVo = GsonUtils.getInstance().fromJson(rentChannelFlowingConfig, ApartmentHouseSearchConfigVo.class);
                initSelectionTabs(configVo);
            }
        } else if (TextUtils.equals(rentChannelType, "集中式")) {
            String rentChannelCentralConfig = PersonalConfigSP.getInstance().getRentChannelCentralConfig();
            if (TextUtils.isEmpty(rentChannelCentralConfig)) {
                fetchConfig(TYPE_CENTRAL);
            } else {
                ApartmentHouseSearchConfigVo configVo = GsonUtils.getInstance().fromJson(rentChannelCentralConfig, ApartmentHouseSearchConfigVo.class);
                initSelectionTabs(configVo);
            }
        }

    }

    /**
     * Runs asynchronously. On success it writes the config JSON into the slot for houseType before
     * building tabs, so later instances read the cache instead of fetching. On failure it tells
     * the parent through initOnError.
     */
    private void fetchConfig(int houseType) {
        houseSourceSearchConfig = service.getApartmentSearchConfig(houseType);
        houseSourceSearchConfig.enqueue(new LinkCallbackAdapter<Result<ApartmentHouseSearchConfigVo>>(getActivity()) {
            @Override
            public void onResponse(Result<ApartmentHouseSearchConfigVo> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                // dataCorrect comes from the callback adapter; a correct response whose data is
                // null also counts as failure.
                if (dataCorrect && response.data != null) {
                    if (houseType == TYPE_CENTRAL) {
                        PersonalConfigSP.getInstance().setRentChannelCentralConfig(GsonUtils.getInstance().toJson(response.data));
                    } else if (houseType == TYPE_FLOWING) {
                        PersonalConfigSP.getInstance().setRentChannelFlowingConfig(GsonUtils.getInstance().toJson(response.data));
                    }
                    initSelectionTabs(response.data);
                } else {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof HouseSelectionConfigListener) {
                        ((HouseSelectionConfigListener) parentFragment).initOnError();
                    }
                }
            }
        });
    }

    /**
     * Tells the parent the config is ready before it checks whether there are any items. So an
     * empty config still reports completion, but adds no tabs, not even the "more" tab.
     */
    private void initSelectionTabs(ApartmentHouseSearchConfigVo response) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HouseSelectionConfigListener) {
            ((HouseSelectionConfigListener) parentFragment).initOnCompleted("");
        }
        List<ConfigVo> children = response.items;
        if (children == null || children.size() == 0) {
            return;
        }
        // Each non-"more" item with children becomes one tab, in config order; items without
        // children are skipped.
        for (int i = 0, length = children.size(); i < length; i++) {
            final ConfigVo superItem = children.get(i);
            if (TextUtils.equals(superItem.key, KEY_MORE)) {
                houseSearchConfig = new ApartmentHouseSearchConfigVo();
                houseSearchConfig.items = superItem.children;
                continue;
            }
            final List<ConfigVo> level1Children = superItem.children;
            if (level1Children == null || level1Children.size() == 0) {
                continue;
            }
            // Depth is the deepest level any branch reaches. For children [A with [a1, a2], B],
            // towLevel is true and threeLevel false, so a two-level tab is built. Entries for leaf
            // branches stay null in the arrays.
            boolean threeLevel = false, towLevel = false;
            String[] level1Text = new String[superItem.children.size()];
            String[][] level2Text = new String[level1Text.length][];
            String[][][] level3TextArray = new String[level1Text.length][level2Text.length][];
            for (int index = 0; index < level1Text.length; index++) {
                ConfigVo level1Vo = superItem.children.get(index);
                level1Text[index] = level1Vo.name;
                if (level1Vo.children == null || level1Vo.children.size() <= 0) {
                    continue;
                }
                towLevel = true;
                level2Text[index] = new String[level1Vo.children.size()];
                level3TextArray[index] = new String[level1Vo.children.size()][];
                for (int level2Index = 0; level2Index < level2Text[index].length; level2Index++) {
                    ConfigVo level2Vo = level1Vo.children.get(level2Index);
                    level2Text[index][level2Index] = level2Vo.name;
                    if (level2Vo.children == null || level2Vo.children.size() <= 0) {
                        continue;
                    }
                    threeLevel = true;
                    level3TextArray[index][level2Index] = new String[level2Vo.children.size()];
                    for (int level3Index = 0; level3Index < level3TextArray[index][level2Index].length; level3Index++) {
                        ConfigVo level3Vo = level2Vo.children.get(level3Index);
                        level3TextArray[index][level2Index][level3Index] = level3Vo.name;
                    }
                }
            }
            if (towLevel && threeLevel) {
                addThreeLevelData(superItem, level1Text, level2Text, level3TextArray);
            } else if (towLevel) {
                addTowLevelData(superItem, level1Text, level2Text);
            } else {
                addOneLevelData(superItem, level1Children);
            }
        }
        // The "more" tab is added after all config tabs, so it always sits last.
        mMoreController = new SelectionTabGroup.ClickTabController(selectionTabGroup, LibConfig.getResources().getString(R.string.apartment_more_filter),
                new SelectionTabGroup.ClickTabController.OnTabClickListener() {
                    @Override
                    public void onTabClick() {
                        if (getActivity() != null) {
                            Bundle bundle = new Bundle();
                            // Sends both the current picks and the selectable config so the filter
                            // screen can show what is already selected.
                            bundle.putString("selected_info", JsonTools.toJson(mConfigVos));
                            bundle.putString("selection_info", JsonTools.toJson(houseSearchConfig));
                            RouterUtil.startForResult(ApartmentSelectionTabFragment.this, "lianjiaalliance://lease/apartment_more_filter", bundle, REQUEST_CODE_FILTER_MORE);
                        }
                    }
                }) {

            @Override
            public boolean isTitleHighlight() {
                // The tab title is highlighted only while at least one more-filter pick is held.
                return mConfigVos != null && mConfigVos.size() > 0;
            }
        };
        selectionTabGroup.addTab(mMoreController);
    }

    /**
     * Range entries are taken out of the list, so list positions match the remaining names. For
     * example, [any, range, 1 room] becomes names [any, 1 room], and click index 1 maps to "1
     * room" in the mutated list.
     */
    private void addOneLevelData(ConfigVo superItem, final List<ConfigVo> level1Children) {
        // 没有下级列表数据
        // 单选项，直接显示popwindow，所有选项一字排开。
        List<String> nameList = new ArrayList<>();
        Iterator<ConfigVo> iterator = level1Children.iterator();
        boolean rangeType = false;
        String min = null, max = null, unit = null;
        while (iterator.hasNext()) {
            ConfigVo configVo = iterator.next();
            if ("range".equalsIgnoreCase(configVo.type)) {
                rangeType = true;
                max = configVo.ext.max;
                min = configVo.ext.min;
                unit = configVo.ext.unit;
                // Removal goes through the iterator and changes superItem.children itself, which
                // later click handlers index into.
                iterator.remove();
            } else {
                nameList.add(configVo.name);
            }
        }

        final ConfigVo finalSuperItem = superItem;
        final List<ConfigVo> finalLevel1Children = level1Children;
        ListPopWindowFactory level1ListPopWindowFactory;
        // A custom range is offered only when a range entry supplied min, max and unit. If min or
        // max is not numeric, parsing throws NumberFormatException.
        if (rangeType && min != null && max != null && unit != null) {
            level1ListPopWindowFactory = new SelfDesignListPopWindowFactory(selectionTabGroup, nameList.toArray(new String[nameList.size()]), Integer.parseInt(min), Integer.valueOf(max), unit, new ListPopWindowFactory.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    parameters.put(finalSuperItem.key, finalLevel1Children.get(index).value);
                    refreshList();
                }
            }, new SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener() {
                @Override
                public void onSelfDesignCompleted(int min, int max) {
                    // A custom range is sent as "min:max"; for example, 1000 and 3000 give
                    // "1000:3000".
                    parameters.put(finalSuperItem.key, min + ":" + max);
                    refreshList();
                }
            }).setDefaultAsFirstText(superItem.name);
        } else {
            level1ListPopWindowFactory = new ListPopWindowFactory(selectionTabGroup, nameList.toArray(new String[nameList.size()]), new ListPopWindowFactory.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Re-picking the current vertical value sends nothing. A new value
                            // clears the more-filter picks and re-titles the "more" tab before the
                            // change is sent.
                            if (TextUtils.equals(finalSuperItem.key, KEY_VERTICAL)) {
                                if (TextUtils.equals(finalLevel1Children.get(index).value, vertical)) {
                                    return;
                                } else {
                                    vertical = finalLevel1Children.get(index).value;
                                    mConfigVos = null;
                                    mMoreController.refreshTitle();
                                }
                            }

                            parameters.put(finalSuperItem.key, finalLevel1Children.get(index).value);
                            refreshList();
                        }
                    }
            ).setDefaultAsFirstText(superItem.name);
        }

        selectionTabGroup.addTab(level1ListPopWindowFactory);
    }

    /**
     * The first-level value goes under the item's key, and the second-level value under the chosen
     * first-level node's key. Each level names its own parameter this way.
     */
    private void addTowLevelData(ConfigVo superItem, String[] level1Text, String[][] level2Text) {
        // 只包含两级数据
        final ConfigVo finalSuperItem = superItem;
        TwoLevelListPopWindowFactory towLevelFactory = new TwoLevelListPopWindowFactory(selectionTabGroup, level1Text, level2Text, new TwoLevelListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int level1Position, int level2Position) {
                ConfigVo level1Bean = finalSuperItem.children.get(level1Position);
                String level1Value = level1Bean.value;
                String level2Value = level1Bean.children.get(level2Position).value;
                parameters.put(finalSuperItem.key, level1Value);
                parameters.put(level1Bean.key, level2Value);
                refreshList();
            }
        });
        selectionTabGroup.addTab(towLevelFactory);
    }

    /**
     * Keys come from the parent node at each level, as in the two-level tab. An empty value at a
     * level stops the walk there and sends blanks for the deeper keys.
     */
    private void addThreeLevelData(final ConfigVo superItem, String[] level1Text, String[][] level2Text, String[][][] level3TextArray) {
        // 包含多级数据
        // 包含三级数据
        ThreeLevelListPopWindowFactory threeLevelListPopWindowFactory = new ThreeLevelListPopWindowFactory(selectionTabGroup, level1Text, level2Text, level3TextArray, new ThreeLevelListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int firstPosition, int secondPosition, int thirdPosition) {
                String level1Value, level2Value = "", level3Value;

                ConfigVo level1Bean = superItem.children.get(firstPosition);
                level1Value = level1Bean.value;

                ConfigVo level2Bean = level1Bean.children.get(secondPosition);
                // An empty second-level value sends only the first-level value and a blank
                // "bizcircleId", without reading any third-level node.
                if (TextUtils.isEmpty(level2Bean.value)) {
                    parameters.put(superItem.key, level1Value);
                    parameters.put("bizcircleId", "");
                    refreshList();
                    return;
                }

                ConfigVo level3Bean = level2Bean.children.get(thirdPosition);
                level2Value = level2Bean.value;

                // An empty third-level value still sends the first two levels and blanks the
                // second-level node's key.
                if (TextUtils.isEmpty(level3Bean.value)) {
                    parameters.put(superItem.key, level1Value);
                    parameters.put(level1Bean.key, level2Value);
                    parameters.put(level2Bean.key, "");
                    refreshList();
                    return;
                }

                level3Value = level3Bean.value;

                parameters.put(superItem.key, level1Value);
                parameters.put(level1Bean.key, level2Value);
                parameters.put(level2Bean.key, level3Value);
                refreshList();
            }
        }).setDefaultText(superItem.name);
        selectionTabGroup.addTab(threeLevelListPopWindowFactory);
    }


    /**
     * Runs only when the parent implements the listener; otherwise parameters is left uncleared
     * and collects until a later call.
     */
    private void refreshList() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HouseSelectionConfigListener) {
            Map<String, String> finalMap;
            // Single-choice picks are written directly, so a later pick with the same key replaces
            // an earlier one. Multi-choice picks are grouped by key and joined with commas; values
            // a and b under key k give "a,b".
            if (mConfigVos != null && mConfigVos.size() > 0) {
                finalMap = new HashMap<>(parameters);
                Map<String, ArrayList<String>> cacheMap = new HashMap<>();
                for (FilterGroupListView.FilterItem item : mConfigVos) {
                    if (!item.mIsMulti) {
                        finalMap.put(item.mKey, item.mConfigVo.value);
                    } else {
                        ArrayList<String> cacheList = cacheMap.get(item.mKey);
                        if (cacheList == null) {
                            cacheList = new ArrayList<>();
                            cacheMap.put(item.mKey, cacheList);
                        }
                        cacheList.add(item.mConfigVo.value);
                    }
                }
                Set<String> keys = cacheMap.keySet();
                for (String key : keys) {
                    List<String> cachedValues = cacheMap.get(key);
                    StringBuilder builder = new StringBuilder();
                    builder.append(cachedValues.get(0));
                    for (int i = 1; i < cachedValues.size(); i++) {
                        builder.append(",").append(cachedValues.get(i));
                    }
                    finalMap.put(key, builder.toString());
                }
            } else {
                // With an empty but non-null pick list, the user returned from the filter screen
                // with nothing picked, so "rooms" is sent blank.
                finalMap = parameters;
                if (mConfigVos != null) {
                    finalMap.put("rooms", "");
                }
            }
            ((HouseSelectionConfigListener) parentFragment).onConfigsChange(finalMap);
            // Cleared after delivery so the next call sends only newly made choices.
            parameters.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILTER_MORE:
                    if (data != null) {
                        // Replaces the picks with the returned list; refreshList then sends them,
                        // and the "more" tab title updates to match.
                        mConfigVos = GsonUtils.getInstance().fromJson(data.getStringExtra("selected_info"), new TypeToken<List<FilterGroupListView.FilterItem>>() {
                        }.getType());
                        refreshList();
                        mMoreController.refreshTitle();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the config came from the cache and no request was made.
        if (houseSourceSearchConfig != null) {
            houseSourceSearchConfig.cancel();
        }
    }

    @Override
    public String getPluginName() {
        return "alliance";
    }
}
