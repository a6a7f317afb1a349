/*
 * Drives a three-column location filter panel for the house map, where the middle column picks a
 * group, the right column lists the entries of that group and a third column lists the children of
 * the chosen entry, with an optional distance picker below. MapFilterViewModel supplies the column
 * data through LiveData, which setViewModel binds to the adapters, and it builds the request
 * string from a pair of column positions. Taps move only the pending (action) positions; Sure
 * copies them into the confirmed positions and reports the request through MapFilterClickListener.
 * Showing the view again rolls pending state back to the confirmed state. The refreshItem methods
 * preselect entries from an outside value and confirm them at once.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.CityCodeVo;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.filter.adapter.MapAreaAdapter;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterClickListener;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnFilterViewItemClickListener;
import cydetec.link.lease.puzu.house_map_v2.viewmodel.MapFilterViewModel;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;

/**
 * Inflates its own layout into itself, so the class is both the container and the panel content.
 */
public class MapAreaFilterView extends LinearLayout {
    private RecyclerView lv_bizCircle;
    private RecyclerView lv_group;
    private RecyclerView lv_area;
    private LinearLayout ll_distance;

    MapAreaAdapter bizCircleAdapter;
    MapAreaAdapter middleAdapter;
    MapAreaAdapter rightAdapter;

    private TextView tv_filter_reset;
    private TextView tv_filter_sure;

    // 中部选项选中的位置
    private int mActionMiddleSelectPosition;
    // 已确认的中部选项选中的位置
    private int mConfirmedMiddleSelectPosition;

    // 右部选项选中的位置
    private int mActionRightSelectPosition;
    // 已确认的右部选项选中的位置
    private int mConfirmedRightSelectPosition;

    /**
     * Set by the refreshItem methods when called with fromSearch true, so that the right-column
     * highlight is applied by the right-list observer after the new list arrives; that observer
     * clears it.
     */
    private boolean fromSearch = false;

    /**
     * Kept only so setDistanceData can build a MapMultiFilterView after construction.
     */
    private Context mContext;

    /**
     * Null until setViewModel is called; every use is null-checked, so before that taps only move
     * highlights and Sure reports an empty request string.
     */
    private MapFilterViewModel mViewModel;

    public MapAreaFilterView(Context context) {
        // Passing null attrs here and calling initView in both constructors gives the same setup
        // whether the view is built in code or from XML.
        super(context, null);
        this.initView(context);
    }

    public MapAreaFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the parent attaches the layout to this view, so root is this view and
        // the lookups search its new children.
        View root = inflate(context, R.layout.map_house_new_area_filter_view, this);
        lv_bizCircle = root.findViewById(R.id.map_house_new_lv_bizcircle);
        lv_bizCircle.setLayoutManager(new LinearLayoutManager(context));
        lv_group = root.findViewById(R.id.map_house_new_lv_group);
        lv_group.setLayoutManager(new LinearLayoutManager(context));
        lv_area = root.findViewById(R.id.map_house_new_lv_area);
        lv_area.setLayoutManager(new LinearLayoutManager(context));
        ll_distance = root.findViewById(R.id.map_house_new_area_filter_view_distance_container);

        // Each column's selected-item color equals the next column's background: middle selects
        // with f8f8f8, the right background; right selects with white, the biz circle background.
        middleAdapter = new MapAreaAdapter(context);
        middleAdapter.setBgColor(R.color.color_f0f0f0);
        middleAdapter.setItemSelectedColor(R.color.color_f8f8f8);
        rightAdapter = new MapAreaAdapter(context);
        rightAdapter.setBgColor(R.color.color_f8f8f8);
        rightAdapter.setItemSelectedColor(R.color.white);
        bizCircleAdapter = new MapAreaAdapter(context);
        bizCircleAdapter.setBgColor(R.color.white);
        bizCircleAdapter.setItemSelectedColor(R.color.white);
        // Only the third column shows a select icon, and only its refreshItem call takes a
        // multi-select flag.
        bizCircleAdapter.showSelectIcon();

        lv_group.setAdapter(middleAdapter);
        lv_area.setAdapter(rightAdapter);
        lv_bizCircle.setAdapter(bizCircleAdapter);
        tv_filter_reset = root.findViewById(R.id.map_house_new_tv_filter_reset);
        tv_filter_sure = root.findViewById(R.id.map_house_new_tv_filter_sure);

        // Must run after the adapters and both buttons exist, since every listener is attached to
        // one of them.
        initListener();
    }

    private void initListener() {
        // Middle tap changes the group, which invalidates whatever the right and third columns
        // showed.
        middleAdapter.setOnItemClickListener((vo, view, position) -> {
            // A repeated tap on the current group is ignored, so the loaded right list and the
            // pending right index are not reset.
            if (mActionMiddleSelectPosition == position) return;
            if (mViewModel != null) mViewModel.firstFilterChange(position);
            mActionMiddleSelectPosition = position;
            // The old right index belongs to the previous group's list, so pending right selection
            // falls back to the first entry.
            mActionRightSelectPosition = 0;
            middleAdapter.refreshItem(position);
            if (mViewModel != null) {
                mViewModel.getAreaRightData(position);
            }
            setDistanceLayoutVisibility(GONE);
        });
        // No same-position check here, so tapping the current right entry again reloads the third
        // column and clears its selection.
        rightAdapter.setOnItemClickListener((vo, view, position) -> {
            rightAdapter.refreshItem(position);
            mActionRightSelectPosition = position;
            // Only "区域" and "地铁" entries load a third column; each clears its own kind of saved
            // selection, and any other group_type just moves the highlight.
            if ("区域".equals(vo.group_type)) {
                if (mViewModel != null) {
                    mViewModel.getAreaBizCircleData(vo.group_type, position);
                    mViewModel.resetSelectBizCircleData();
                }
            } else if ("地铁".equals(vo.group_type)) {
                if (mViewModel != null) {
                    mViewModel.getAreaBizCircleData(vo.group_type, position);
                    mViewModel.resetSelectSubwayData();
                }
            }
            setDistanceLayoutVisibility(GONE);
        });
        bizCircleAdapter.setOnItemClickListener((vo, view, position) -> {
            // ConfigVo.isMulti(vo.type) decides whether the tap toggles this item among several or
            // replaces a single selection.
            bizCircleAdapter.refreshItem(position, ConfigVo.isMulti(vo.type));

            if (TextUtils.equals(vo.group_type, "地铁")) {
                // For a station named S the distance title becomes "距离 S"; the container only
                // appears if setDistanceData put a picker in it.
                setDistanceTitleData("距离 " + vo.name);
                setDistanceLayoutVisibility(VISIBLE);
            } else {
                setDistanceLayoutVisibility(GONE);
            }
        });

        // Reset returns every position to 0 and reloads the columns, but it does not call
        // mClickListener, so the committed filter on the map stays in force until Sure.
        tv_filter_reset.setOnClickListener(v -> {
            resetStatus();
            if (mViewModel != null) {
                // The returned request string is not used here.
                mViewModel.getAreaFilterRequest(mConfirmedMiddleSelectPosition, mConfirmedRightSelectPosition);
                mViewModel.initMiddleRightData();
                mViewModel.getAreaRightData(mConfirmedMiddleSelectPosition);
                // Loads the third column for group type "不限" at index 0.
                mViewModel.getAreaBizCircleData("不限", 0);
                mViewModel.resetSelectBizCircleData();
                mViewModel.resetSelectSubwayData();
            }
            setDistanceLayoutVisibility(GONE);
            // Highlights are refreshed after the view model calls, both at index 0 because
            // resetStatus just zeroed the confirmed positions.
            middleAdapter.refreshItem(mConfirmedMiddleSelectPosition);
            rightAdapter.refreshItem(mConfirmedRightSelectPosition);
        });

        tv_filter_sure.setOnClickListener(v -> {
            // Committing first means a later setVisibility(VISIBLE) finds pending and confirmed
            // equal and does not roll anything back.
            mConfirmedMiddleSelectPosition = mActionMiddleSelectPosition;
            mConfirmedRightSelectPosition = mActionRightSelectPosition;
            String requestData = "";
            if (mViewModel != null) {
                // The request is built from the pending positions, which equal the confirmed ones
                // after the two lines above.
                requestData = mViewModel.getAreaFilterRequest(mActionMiddleSelectPosition, mActionRightSelectPosition);
                digLocation();
            }

            // Collects the distance options chosen in the picker; an option is kept only if it has
            // at least one child.
            List<ConfigVo> listSubway = new ArrayList<>();
            if (ll_distance.getChildCount() > 0) {
                for (int i = 0; i < ll_distance.getChildCount(); i++) {
                    // Only setDistanceData adds children to this container in this class, and each
                    // is a MapMultiFilterView, so the cast relies on that.
                    MapMultiFilterView filterView = (MapMultiFilterView) ll_distance.getChildAt(i);
                    ConfigVo checkedVo = filterView.getCurrentChooseOptions();
                    if (checkedVo != null && checkedVo.children != null && !checkedVo.children.isEmpty()) {
                        listSubway.add(checkedVo);
                        try {
                            // The first child's value becomes the global map circle radius, e.g.
                            // value "1000" sets 1000; a non-numeric value prints the stack trace
                            // and leaves the radius unchanged. With several kept options, the last
                            // one wins.
                            MapConstantUtil.MAP_CIRCLE_RADIUS = Integer.parseInt(checkedVo.children.get(0).value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // 房源过滤条件筛选完成，回调
            if (mClickListener != null) {
                // false and the subway list mark this as a panel confirmation; the refreshItem
                // methods use the two-argument form with their own fromSearch flag instead.
                mClickListener.onFilterClick(requestData, false, listSubway);
            }
        });
    }

    public void setFilterClickListener(MapFilterClickListener<String> clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Must be called before taps can reach the view model; mViewModel is set first, so the
     * observers and the listeners see the same instance.
     */
    public void setViewModel(LifecycleOwner lifecycleOwner, MapFilterViewModel viewModel) {
        mViewModel = viewModel;

        viewModel.getMiddleAreaList().observe(lifecycleOwner, list -> {
            // An empty or null middle list is ignored, so the previous groups stay on screen.
            if (!CollectionUtil.isEmpty(list)) {
                middleAdapter.initList(list);
            }
        });

        viewModel.getRightAreaList().observe(lifecycleOwner, list -> {
            // The right list is applied even when empty. A deferred search highlight is applied
            // only now, because the list it indexes into has just been replaced.
            rightAdapter.initList(list);
            if (fromSearch){
                rightAdapter.refreshItem(mConfirmedRightSelectPosition);
                fromSearch = false;
            }
        });

        viewModel.getBizCircleAreaList().observe(lifecycleOwner, list -> {
            // An empty third list hides the whole column instead of showing a blank one.
            if (!CollectionUtil.isEmpty(list)) {
                lv_bizCircle.setVisibility(VISIBLE);
                bizCircleAdapter.initList(list);
            } else {
                lv_bizCircle.setVisibility(GONE);
            }
        });
    }

    /**
     * Replaces the distance picker with one built from configVo and hides it until a station is
     * tapped.
     */
    public void setDistanceData(ConfigVo configVo) {
        setDistanceLayoutVisibility(GONE);
        ll_distance.removeAllViews();
        // With null input the container stays empty, so later requests to show it have no effect.
        if (configVo == null) return;
        MapMultiFilterView filterView = new MapMultiFilterView(mContext);
        filterView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        filterView.setData(configVo);
        filterView.setOnItemClickCallback(new OnFilterViewItemClickListener<ConfigVo>() {
            @Override
            public void onItemClick(ConfigVo config, View itemView, int position) {
                // Each tap in the picker posts a statistics event; a missing city code gives an
                // empty city_name.
                HashMap<String, Object> mapData = new HashMap<>();
                CityCodeVo cityCodeVo = ConfigRouter.getCityCode();
                mapData.put("city_name", cityCodeVo != null ? cityCodeVo.name : "");
                mapData.put("role_ucid", SpUserInfoUtils.getUserId());
                mapData.put("role", MapConstantUtil.MAP_ROLE);
                mapData.put("searchType", config.name);
                DigStatisticsManager.post("82216", "Module_Click", "alliance_app_rent", "xindituzhaofang", mapData);
            }
        });
        ll_distance.addView(filterView);
    }

    /**
     * Sets the same title on every picker in the container; it does nothing while the container is
     * empty.
     */
    public void setDistanceTitleData(String title) {
        if (ll_distance.getChildCount() > 0) {
            for (int i = 0; i < ll_distance.getChildCount(); i++) {
                MapMultiFilterView filterView = (MapMultiFilterView) ll_distance.getChildAt(i);
                filterView.setTitle(title);
            }
        }
    }

    /**
     * Restores the pending state to the confirmed state when the panel is shown, so unconfirmed
     * taps from the last opening do not persist.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Rollback runs only when the pending middle position differs from the confirmed one;
            // otherwise pending right selections stay as they are.
            if (mConfirmedMiddleSelectPosition != mActionMiddleSelectPosition) {
                if (mViewModel != null) {
                    mViewModel.initMiddleRightData();
                    mViewModel.getAreaRightData(mConfirmedMiddleSelectPosition);
                }
                middleAdapter.refreshItem(mConfirmedMiddleSelectPosition);
                rightAdapter.refreshItem(mConfirmedRightSelectPosition);
                mActionMiddleSelectPosition = mConfirmedMiddleSelectPosition;
                mActionRightSelectPosition = mConfirmedRightSelectPosition;
                setDistanceLayoutVisibility(GONE);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * VISIBLE is applied only when the container holds a picker; GONE and INVISIBLE are always
     * applied.
     */
    public void setDistanceLayoutVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (ll_distance.getChildCount() > 0) {
                ll_distance.setVisibility(visibility);
            }
        } else {
            ll_distance.setVisibility(visibility);
        }
    }

    /**
     * Zeroes all four positions only; callers refresh the adapters and the view model themselves,
     * as the Reset handler does.
     */
    public void resetStatus() {
        mConfirmedMiddleSelectPosition = 0;
        mConfirmedRightSelectPosition = 0;
        mActionMiddleSelectPosition = 0;
        mActionRightSelectPosition = 0;
    }

    /**
     * Same zeroing as resetStatus followed by the same reload steps as Reset, without hiding the
     * distance picker; the request string is again unused.
     */
    public void searchResetStatus(){
        mConfirmedMiddleSelectPosition = 0;
        mConfirmedRightSelectPosition = 0;
        mActionMiddleSelectPosition = 0;
        mActionRightSelectPosition = 0;
        if (mViewModel != null) {
            mViewModel.getAreaFilterRequest(0, 0);
            mViewModel.initMiddleRightData();
            mViewModel.getAreaRightData(mConfirmedMiddleSelectPosition);
            mViewModel.getAreaBizCircleData("不限", 0);
            mViewModel.resetSelectBizCircleData();
            mViewModel.resetSelectSubwayData();
        }
        middleAdapter.refreshItem(mConfirmedMiddleSelectPosition);
        rightAdapter.refreshItem(mConfirmedRightSelectPosition);
    }

    /**
     * Selects the right-column entry whose value equals value inside group groupType, confirms it
     * at once, and reports the resulting request through mClickListener.
     */
    public void refreshItemDistrict(String value, boolean fromSearch, int middlePosition, String groupType) {
        List<ConfigVo> list = new ArrayList<>();
        // groupType must not be null; a value other than "区域" or "地铁" leaves the list empty, so
        // nothing is selected but the callback still fires with the current confirmed positions.
        if (groupType.equals("区域")) {
            if (mViewModel != null) {
                list = mViewModel.getAreaFilterRightList();
            }
        } else if (groupType.equals("地铁")) {
            if (mViewModel != null) {
                list = mViewModel.getAreaFilterRightSubwayList();
            }
        }

        int z = 0;
        for (int i = 0; i < list.size(); i++) {
            ConfigVo vo = list.get(i);
            // The first matching entry wins, and the loop stops after it; entry values must not be
            // null.
            if (vo.value.equals(value)) {
                vo.hasSelected = true;
                mActionMiddleSelectPosition = middlePosition;
                mConfirmedMiddleSelectPosition = middlePosition;
                mActionRightSelectPosition = i;
                mConfirmedRightSelectPosition = i;
                lv_area.scrollToPosition(i);
                middleAdapter.refreshItem(mConfirmedMiddleSelectPosition);
                if (mViewModel != null) {
                    mViewModel.getAreaRightData(mConfirmedMiddleSelectPosition);
                }

                // When fromSearch is true, the right highlight is left to the right-list observer,
                // which applies it once getAreaRightData delivers the list.
                if (fromSearch){
                    this.fromSearch = true;
                }else{
                    rightAdapter.refreshItem(mConfirmedRightSelectPosition);
                }

                // A child whose value equals the same value loads the third column for this entry;
                // the child loop stops at that first hit.
                if (CollectionUtil.isNotEmpty(vo.children)) {
                    while (z < vo.children.size()) {
                        ConfigVo son = vo.children.get(z);
                        if (son.value.equals(value)) {
                            son.hasSelected = true;
                            if ("区域".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            } else if ("地铁".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            }
                            break;
                        }
                        z++;
                    }
                }
                break;
            }
        }

        String requestData = "";
        // Built from the confirmed positions, which keep their old values when no entry matched.
        if (mViewModel != null) requestData = mViewModel.getAreaFilterRequest(mConfirmedMiddleSelectPosition, mConfirmedRightSelectPosition);
        /* 过滤条件筛选完成，回调 */
        if (mClickListener != null) mClickListener.onFilterClick(requestData, fromSearch);

    }

    /**
     * Fixed to the "区域" list and middle position 0; it returns the request string instead of
     * calling mClickListener, and only a "区域" entry loads the third column.
     */
    public String refreshItemDistrict(String value) {

        List<ConfigVo> list = new ArrayList<>();
        if (mViewModel != null) {
            list = mViewModel.getAreaFilterRightList();
        }

        int z = 0;
        for (int i = 0; i < list.size(); i++) {
            ConfigVo vo = list.get(i);
            if (vo.value.equals(value)) {
                vo.hasSelected = true;
                mActionMiddleSelectPosition = 0;
                mConfirmedMiddleSelectPosition = 0;
                mActionRightSelectPosition = i;
                mConfirmedRightSelectPosition = i;
                middleAdapter.refreshItem(0);
                rightAdapter.refreshItem(mConfirmedRightSelectPosition);
                lv_area.scrollToPosition(i);
                rightAdapter.refreshItem(i);
                if (mViewModel != null) {
                    mViewModel.getAreaRightData(0);
                }
                if (CollectionUtil.isNotEmpty(vo.children)) {
                    while (z < vo.children.size()) {
                        ConfigVo son = vo.children.get(z);
                        if (son.value.equals(value)) {
                            son.hasSelected = true;
                            if ("区域".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            }
                            break;
                        }
                        z++;
                    }
                }
                break;
            }
        }
        // Without a view model no request can be built, so an empty string is returned.
        if (mViewModel != null)
            return mViewModel.getAreaFilterRequest(mConfirmedMiddleSelectPosition, mConfirmedRightSelectPosition);
        return "";
    }


    /**
     * Like refreshItemDistrict, but the child is matched by childValue instead of value, so both
     * the entry and one of its children are preselected.
     */
    public void refreshItemBizCircle(String value, String childValue, boolean fromSearch, int middleposition, String groupType) {
        List<ConfigVo> list = new ArrayList<>();
        if (groupType.equals("区域")) {
            if (mViewModel != null) {
                list = mViewModel.getAreaFilterRightList();
            }
        } else if (groupType.equals("地铁")) {
            if (mViewModel != null) {
                list = mViewModel.getAreaFilterRightSubwayList();
            }
        }

        int k = 0;
        for (int i = 0; i < list.size(); i++) {
            ConfigVo vo = list.get(i);
            if (vo.value.equals(value)) {
                vo.hasSelected = true;
                mActionMiddleSelectPosition = middleposition;
                mConfirmedMiddleSelectPosition = middleposition;
                mActionRightSelectPosition = i;
                mConfirmedRightSelectPosition = i;
                lv_area.scrollToPosition(i);
                middleAdapter.refreshItem(mConfirmedMiddleSelectPosition);
                if (mViewModel != null) {
                    mViewModel.getAreaRightData(mConfirmedMiddleSelectPosition);
                }

                if (fromSearch){
                    this.fromSearch = true;
                }else{
                    rightAdapter.refreshItem(mConfirmedRightSelectPosition);
                }



                if (CollectionUtil.isNotEmpty(vo.children)) {
                    while (k < vo.children.size()) {
                        ConfigVo son = vo.children.get(k);
                        if (son.value.equals(childValue)) {
                            son.hasSelected = true;
                            if ("区域".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            } else if ("地铁".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            }

                            // k is the child's index in vo.children, which is used as the scroll
                            // position in the third column.
                            lv_bizCircle.scrollToPosition(k);
                            break;
                        }
                        k++;
                    }
                }
                break;
            }
        }

        String requestData = "";
        if (mViewModel != null) requestData = mViewModel.getAreaFilterRequest(mConfirmedMiddleSelectPosition, mConfirmedRightSelectPosition);
        /* 过滤条件筛选完成，回调 */
        if (mClickListener != null) mClickListener.onFilterClick(requestData, fromSearch);
    }

    /**
     * Returning form of refreshItemBizCircle; it always highlights the right entry at once and
     * returns the request string instead of calling mClickListener.
     */
    public String refreshItemBizCircle(String value, String childValue, int middleposition, String groupType) {
        List<ConfigVo> list = new ArrayList<>();
        if (groupType.equals("区域")) {
            if (mViewModel != null) {
                list = mViewModel.getAreaFilterRightList();
            }
        } else if (groupType.equals("地铁")) {
            if (mViewModel != null) {
                list = mViewModel.getAreaFilterRightSubwayList();
            }
        }

        int k = 0;
        for (int i = 0; i < list.size(); i++) {
            ConfigVo vo = list.get(i);
            if (vo.value.equals(value)) {
                vo.hasSelected = true;
                mActionMiddleSelectPosition = middleposition;
                mConfirmedMiddleSelectPosition = middleposition;
                mActionRightSelectPosition = i;
                mConfirmedRightSelectPosition = i;
                lv_area.scrollToPosition(i);
                middleAdapter.refreshItem(mConfirmedMiddleSelectPosition);
                if (mViewModel != null) {
                    mViewModel.getAreaRightData(mConfirmedMiddleSelectPosition);
                }
                rightAdapter.refreshItem(mConfirmedRightSelectPosition);
                if (CollectionUtil.isNotEmpty(vo.children)) {
                    while (k < vo.children.size()) {
                        ConfigVo son = vo.children.get(k);
                        if (son.value.equals(childValue)) {
                            son.hasSelected = true;
                            if ("区域".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            } else if ("地铁".equals(vo.group_type)) {
                                if (mViewModel != null) {
                                    mViewModel.getAreaBizCircleData(vo.group_type, i);
                                }
                            }
                            lv_bizCircle.scrollToPosition(k);
                            break;
                        }
                        k++;
                    }
                }
                break;
            }
        }

        if (mViewModel != null)
            return mViewModel.getAreaFilterRequest(mConfirmedMiddleSelectPosition, mConfirmedRightSelectPosition);
        return "";
    }

    /**
     * Set through setFilterClickListener; the Sure handler and both callback-style refreshItem
     * methods check it for null before use.
     */
    private MapFilterClickListener<String> mClickListener;

    /**
     * Posts the location-filter click event with the current city's role and name and the selected
     * area name; it posts nothing when there is no view model or no current city.
     */
    private void digLocation() {
        if (mViewModel != null) {
            MapInitBean bean = mViewModel.getCurrentCity();
            if (bean != null) {
                HouseDigStaticsManager.postMapHouseFilterModuleClick(bean.role,
                        bean.cityName,
                        "位置",
                        mViewModel.getCurrentSelectedAreaName());
            }
        }
    }
}
