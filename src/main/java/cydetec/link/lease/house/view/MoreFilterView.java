/*
 * Shows a "more filters" panel: a RecyclerView of filter groups backed by a shared list of
 * FilterChildrenBean trees, plus a reset button and a confirm button. The adapter's callbacks
 * merge selected params into paramsMap. While anything is selected, the inherited getHouseTatol is
 * called with that map, and onFilterHouseTotalListener relabels the confirm button with a count.
 * Tapping the district entry opens BusinessFilterSelectView in a full-screen PopupWindow, and on
 * dismiss its selection replaces moreFiltersList. resetMap and getInputData walk moreFiltersList
 * with no null check, so setData must have supplied a list before the buttons are used.
 */
package cydetec.link.lease.house.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.adapter.MoreFilterViewAdapter;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.HouseTotalLinstener;
import cydetec.link.lease.house.listener.MoreFilterDataLinstener;
import cydetec.link.lease.house.listener.RemoveDataLinstener;

public class MoreFilterView extends BaseFilterView {

    /**
     * Accumulates filter params across adapter callbacks and confirm clicks. Entries are never
     * removed: resetData and resetMap only blank values to empty strings, so every key once added
     * stays in the map.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    private RecyclerView moreFilterRv;
    private MoreFilterViewAdapter moreFilterViewAdapter;
    private RoundTextView sureTv, resetTv;
    /**
     * The same bean objects are shared with the adapter and the business picker and are changed in
     * place (isSelect, leftValue, rightValue). The whole list is replaced when the picker popup is
     * dismissed.
     */
    private List<FilterChildrenBean> moreFiltersList;
    private MoreFilterDataLinstener moreFilterDataLinstener;
    private Context mCotext;
    private Activity activity;
    /**
     * Created lazily on the first district tap and then reused, so the picker keeps its state
     * between popups.
     */
    public BusinessFilterSelectView businessFilterSelectView;

    /**
     * Set to null only by dismissMenuPop. A popup closed by an outside touch stays cached and is
     * shown again on the next tap.
     */
    private PopupWindow mMenuPop;
    private RelativeLayout topLayout;

    public MoreFilterView(Context context) {
        super(context, null);
    }

    public MoreFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this view and wires every adapter and button listener. The confirm
     * button starts with tag 1.
     */
    @Override
    public void initView(Context context) {
        this.mCotext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.more_filter_view, this);
        topLayout = findViewById(R.id.more_filter_top_layout);
        moreFilterRv = view.findViewById(R.id.more_fiilter_rv);
        moreFilterRv.setLayoutManager(new LinearLayoutManager(context));
        // Any scroll state change hides the soft keyboard for the activity given to setActivity,
        // so the area and floor text fields lose their input window while the list moves.
        moreFilterRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SoftInputUtil.hideInputWindow(activity);
            }
        });

        moreFilterViewAdapter = new MoreFilterViewAdapter(context);
        moreFilterRv.setAdapter(moreFilterViewAdapter);
        sureTv = view.findViewById(R.id.sure_tv);
        // Tag 1 means the button shows the plain label. Tag 2, set by onFilterHouseTotalListener,
        // means it shows a count. The click handler posts a different analytics event for each
        // tag.
        sureTv.setTag(1);
        resetTv = view.findViewById(R.id.reset_tv);
        moreFilterViewAdapter.setFilterClickListener(new FilterClickListener<Integer>() {
            @Override
            public void onFilterClick(Integer integer) {
                //商圈选择器
                initPopuptWindow();
            }
        });
        // Each adapter change is merged into paramsMap first. If nothing in moreFiltersList is
        // selected, the button falls back to the plain label and tag 1. Otherwise a new total is
        // requested with the full merged map.
        moreFilterViewAdapter.setHouseTotalLinstener(new HouseTotalLinstener() {
            @Override
            public void onHouseTotalLinstener(Map<String, String> params) {
                topLayout.requestLayout();
                paramsMap.putAll(params);
                if (!getFilterSelecedState(moreFiltersList)) {
                    sureTv.setText("查看房源");
                    sureTv.setTag(1);
                } else {
                    getHouseTatol(paramsMap);
                }
            }
        });
        // Matching is by value, so every selected district or sub-area whose value equals the
        // removed chip is unselected. The picker then shows the same state the next time it opens.
        moreFilterViewAdapter.setRemoveDataLinstener(new RemoveDataLinstener() {
            @Override
            public void onRemoveDataLinstener(FilterChildrenBean filterChildrenBean) {
                //从已选标签移除,移除tag的同时更新商圈页面的选中状态
                List<FilterChildrenBean> selectBusinessList = getSelectBusinessData(moreFiltersList);
                for (FilterChildrenBean selectBusinessData : selectBusinessList) {
                    if (selectBusinessData.value.equals(filterChildrenBean.value)) {
                        selectBusinessData.isSelect = false;
                    }
                }
            }
        });

        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click here, without resetting
                // anything.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                HouseDigStaticsManager.postNewHouseListAndFilter("30772");
                // Order matters. The adapter clears its own state first. Then resetData clears the
                // shared beans and blanks every paramsMap value. Then resetMap blanks each key of
                // the inherited request params that matches a filter key on any of three levels.
                moreFilterViewAdapter.resetData();
                resetData();
                resetMap(getRequestParams());
                sureTv.setText("查看房源");
                sureTv.setTag(1);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The tag shows whether a count was displayed, and it picks which analytics event
                // is posted.
                if ((int) sureTv.getTag() == 2) {
                    HouseDigStaticsManager.postNewHouseListAndFilter("30774");
                } else {
                    HouseDigStaticsManager.postNewHouseListAndFilter("30773");
                }
                // Typed ranges are read only at confirm time. A key mapped to an empty string is
                // still merged, which blanks an old range left in paramsMap.
                if (getInputData().size() > 0) {
                    paramsMap.putAll(getInputData());
                }
                if (moreFilterDataLinstener != null) {
                    moreFilterDataLinstener.onMoreFilterParamsAndBackValueLinstener(paramsMap, moreFiltersList, getFilterSelecedState(moreFiltersList));
                }
            }
        });
    }

    //获取面积和楼层输入框的值
    private Map<String, String> getInputData() {
        // Builds area and floor params from the adapter's two pairs of text fields as
        // "left:right": for example, 50 and 90 give area=50:90. The same bounds are copied into
        // the matching bean. If either field of a pair is empty, the key is sent as an empty
        // string to clear it. The exception is when a preset option in that group is selected:
        // then the key is left out, so the preset's value already in paramsMap survives.
        Map<String, String> params = new HashMap<>();
        if (moreFilterViewAdapter.getAreaRightEt() != null && moreFilterViewAdapter.getAreaRightEt() != null) {
            String leftStr = moreFilterViewAdapter.getAreaLeftEt().getText().toString();
            String rightStr = moreFilterViewAdapter.getAreaRightEt().getText().toString();
            // Both bounds are required; a single filled field counts as no typed range.
            if (!TextUtils.isEmpty(leftStr) && !TextUtils.isEmpty(rightStr)) {
                params.put("area", leftStr + ":" + rightStr);
                for (FilterChildrenBean area : moreFiltersList) {
                    if (area.key.equals("area")) {
                        area.leftValue = leftStr;
                        area.rightValue = rightStr;
                    }
                }
            } else {
                //如果区域其他条件有值则返回有值的params
                if (!hasArearSelect(moreFiltersList)) {
                    // Example: both fields empty and no preset area option selected gives area=""
                    // and clears the area bean's bounds.
                    params.put("area", "");
                    for (FilterChildrenBean area : moreFiltersList) {
                        if (area.key.equals("area")) {
                            area.leftValue = "";
                            area.rightValue = "";
                        }
                    }
                }
            }
        }

        // Same rules as area: 3 and 10 give floor=3:10, and an empty field with no selected floor
        // preset sends floor="".
        if (moreFilterViewAdapter.getFloorLeftEt() != null && moreFilterViewAdapter.getFloorRightEt() != null) {
            String floorLeftStr = moreFilterViewAdapter.getFloorLeftEt().getText().toString();
            String floorRightStr = moreFilterViewAdapter.getFloorRightEt().getText().toString();
            if (!TextUtils.isEmpty(floorLeftStr) && !TextUtils.isEmpty(floorRightStr)) {
                params.put("floor", floorLeftStr + ":" + floorRightStr);
                for (FilterChildrenBean area : moreFiltersList) {
                    if (area.key.equals("floor")) {
                        area.leftValue = floorLeftStr;
                        area.rightValue = floorRightStr;
                    }
                }
            } else {
                //如果楼层其他条件有值则返回有值的params
                if (!hasFloorSelect(moreFiltersList)) {
                    params.put("floor", "");
                    for (FilterChildrenBean area : moreFiltersList) {
                        if (area.key.equals("floor")) {
                            area.leftValue = "";
                            area.rightValue = "";
                        }
                    }
                }
            }
        }
        return params;
    }

    @Override
    public void setData(List<FilterChildrenBean> list, String keyStr) {
        // The adapter gets the same list instance, so later in-place bean changes are visible to
        // it. keyStr is ignored.
        this.moreFiltersList = list;
        moreFilterViewAdapter.setData(moreFiltersList);
    }

    /**
     * Collapses every group and clears selection and bounds on groups and their direct children.
     * Third-level beans are left as they are. paramsMap keeps its keys but all values become
     * empty, and then the adapter is rebound.
     */
    public void resetData() {

        if (moreFiltersList != null) {
            for (FilterChildrenBean item : moreFiltersList) {
                item.isOpen = false;
                item.leftValue = "";
                item.rightValue = "";
                List<FilterChildrenBean> children = item.children;
                for (FilterChildrenBean child : children) {
                    child.isSelect = false;
                    child.leftValue = "";
                    child.rightValue = "";
                }
            }
        }
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                entry.setValue("");
            }
        }
        moreFilterViewAdapter.setData(moreFiltersList);
    }

    @Override
    public void setData(HouseListFilterBean.RentTypeBean rentTypeBean) {

    }

    @Override
    public void setFilterClickListener(FilterClickListener filterClickListener) {
    }

    @Override
    public void onFilterHouseTotalListener(int count) {
        // Example: a count of 12 gives "查看12套房源", and tag 2 makes the next confirm click post the
        // count-shown event.
        sureTv.setText("查看" + count + "套房源");
        sureTv.setTag(2);
    }

    public void setMoreFilterDataLinstener(MoreFilterDataLinstener moreFilterDataLinstener) {
        this.moreFilterDataLinstener = moreFilterDataLinstener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //筛选选择商圈
    protected void initPopuptWindow() {
        if (businessFilterSelectView == null) {
            businessFilterSelectView = new BusinessFilterSelectView(mCotext);
        }
        // The picker receives the current list on each open, so it starts from the latest
        // selection.
        businessFilterSelectView.setData(moreFiltersList);

        // The picker's callback only closes the popup. The selection itself is read back in the
        // dismiss listener.
        businessFilterSelectView.setFilterClickListener(new FilterClickListener<List<FilterChildrenBean>>() {
            @Override
            public void onFilterClick(List<FilterChildrenBean> dataObject) {
                dismissMenuPop();
            }
        });
        if (mMenuPop == null) {
            mMenuPop = new PopupWindow(businessFilterSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mMenuPop.setFocusable(true);
        // A background drawable together with focusable lets an outside touch or the back key
        // dismiss the popup.
        mMenuPop.setBackgroundDrawable(new ColorDrawable());
        mMenuPop.setAnimationStyle(R.style.popupWindowAnimRight);
        //某一个view显示的位置
        mMenuPop.showAtLocation(this, Gravity.TOP, 200, 50);
        // Reattached on every show. On any dismissal, moreFiltersList is swapped for the picker's
        // data and the adapter receives the new district selection.
        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (businessFilterSelectView != null) {
                    moreFiltersList = businessFilterSelectView.getSelectMoreFilterData();
                    moreFilterViewAdapter.setBusinessSelectedData((moreFiltersList));
                }
            }
        });
    }

    /**
     * Returns null for a null or empty list. Returns an empty list unless the first group is named
     * "商圈" with key districtId. A sub-area counts only if it is selected, is not "不限", and sits
     * under a selected district that is not "不限". If no sub-area qualifies, the last such selected
     * district is returned alone. Example: district A with X and "不限" selected gives [X]; A with
     * only "不限" selected below gives [A].
     */
    public List<FilterChildrenBean> getSelectBusinessData(List<FilterChildrenBean> moreFiltersList) {
        if (CollectionUtil.isEmpty(moreFiltersList)) return null;
        List<FilterChildrenBean> selectData = new ArrayList<>();
        FilterChildrenBean data = moreFiltersList.get(0);
        if (data.name.equals("商圈") && data.key.equals("districtId")) {
            List<FilterChildrenBean> children = data.children;
            FilterChildrenBean selectedDistrict = null;
            for (int i = 0; i < children.size(); i++) {
                FilterChildrenBean filterChildrenBean = children.get(i);
                if (filterChildrenBean.isSelect && !filterChildrenBean.name.equals("不限")) {
                    selectedDistrict = filterChildrenBean;
                }
                if (filterChildrenBean.isSelect && !filterChildrenBean.name.equals("不限")) {
                    List<FilterChildrenBean> subAreas = filterChildrenBean.children;
                    for (int i2 = 0; i2 < subAreas.size(); i2++) {
                        FilterChildrenBean subArea = subAreas.get(i2);
                        if (subArea.isSelect && !subArea.name.equals("不限")) {
                            selectData.add(subArea);
                        }
                    }
                }
            }
            if (selectData.size() == 0 && selectedDistrict != null) {
                selectData.add(selectedDistrict);
            }
        }
        return selectData;
    }

    //更多筛选内是否有已选条件
    private boolean getFilterDataHasSelect(List<FilterChildrenBean> moreFiltersList) {

        if (CollectionUtil.isEmpty(moreFiltersList))
            return false;

        boolean hasSelect = false;
        for (FilterChildrenBean item : moreFiltersList) {
            //选中面积和楼层
            List<FilterChildrenBean> filterChildrens = item.children;
            if (!TextUtils.isEmpty(item.leftValue) && !TextUtils.isEmpty(item.rightValue)) {
                hasSelect = true;
                break;
            }
            for (FilterChildrenBean child : filterChildrens) {
                if ((child.isSelect && !child.name.equals("不限")) || (!TextUtils.isEmpty(child.leftValue) && !TextUtils.isEmpty(child.rightValue))) {
                    hasSelect = true;
                    break;
                }
            }
        }
        return hasSelect;
    }

    public boolean getFilterSelecedState(List<FilterChildrenBean> moreFiltersList) {
        //商圈或者更多筛选 只要其中一项有选中，就显示有选中的状态
        boolean hasBusinessSelect = !CollectionUtil.isEmpty(getSelectBusinessData(moreFiltersList));
        boolean hasFilterSelect = getFilterDataHasSelect(moreFiltersList);
        // Same as hasBusinessSelect || hasFilterSelect.
        return hasBusinessSelect ? true : hasFilterSelect ? true : false;
    }

    //参数重置（更多筛选里面的条件村起来，重置要把map中所有key的值为空）
    private void resetMap(Map<String, String> params) {
        // Only keys present in params are blanked, whether they come from a group, a child or a
        // grandchild. filter_delType is blanked separately when params holds it.
        if (params != null) {
            for (FilterChildrenBean bean : moreFiltersList) {
                if (params.containsKey(bean.key)) {
                    paramsMap.put(bean.key, "");
                }
                List<FilterChildrenBean> children = bean.children;
                for (FilterChildrenBean child : children) {
                    if (params.containsKey(child.key)) {
                        paramsMap.put(child.key, "");
                    }
                    List<FilterChildrenBean> lastChildern = child.children;
                    for (FilterChildrenBean lastchild : lastChildern) {
                        if (params.containsKey(lastchild.key)) {
                            paramsMap.put(lastchild.key, "");
                        }
                    }
                }
            }

            if (params.containsKey("filter_delType")) {
                paramsMap.put("filter_delType", "");
            }
        }
    }

    /**
     * True when the floor group has any selected preset child. getInputData uses this to decide
     * whether empty typed floor bounds should clear the floor key.
     */
    public boolean hasFloorSelect(List<FilterChildrenBean> moreFiltersList) {
        if (CollectionUtil.isEmpty(moreFiltersList))
            return false;

        boolean hasSelect = false;
        for (FilterChildrenBean item : moreFiltersList) {
            if ((item.key.equals("floor") && !CollectionUtil.isEmpty(item.children))) {
                List<FilterChildrenBean> filterChildrens = item.children;
                for (FilterChildrenBean child : filterChildrens) {
                    if (child.isSelect) {
                        hasSelect = true;
                        break;
                    }
                }
            }
        }
        return hasSelect;
    }

    /**
     * Same check as hasFloorSelect for the area group, used by getInputData for the area key.
     */
    public boolean hasArearSelect(List<FilterChildrenBean> moreFiltersList) {
        if (CollectionUtil.isEmpty(moreFiltersList))
            return false;

        boolean hasSelect = false;
        for (FilterChildrenBean item : moreFiltersList) {
            if ((item.key.equals("area") && !CollectionUtil.isEmpty(item.children))) {
                List<FilterChildrenBean> filterChildrens = item.children;
                for (FilterChildrenBean child : filterChildrens) {
                    if (child.isSelect) {
                        hasSelect = true;
                        break;
                    }
                }
            }
        }
        return hasSelect;
    }

    /**
     * Dropping the reference makes the next district tap build a new PopupWindow around the reused
     * picker.
     */
    private void dismissMenuPop() {
        if (mMenuPop != null) {
            mMenuPop.dismiss();
            mMenuPop = null;
        }
    }

}
