/*
 * One filter drop-down panel: its option type picks the price, room or more list out of a
 * FilterBean, a FilterAdapter shows that list, and the Clear and Finish buttons act on the same
 * entity objects the adapter edits. On Finish, getFilterOptions turns the selected option keys and
 * any custom range into a map from filter key to value string, and records display names in
 * selectedOptions. getFilterMenuName and getMenuSelectedState then read those names, and the
 * result goes to the listener method for the type. selectedOptions is shared scratch state, so
 * every path clears it after reading. setFilterOptionType must come before initViewWithData, and
 * the listener and activity must be set before a button is used.
 */
package cydetec.link.lease.puzu.map.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.adapter.FilterAdapter;
import cydetec.link.lease.puzu.map.bean.data.CheckFiltersEntity;
import cydetec.link.lease.puzu.map.bean.data.FilterBean;
import cydetec.link.lease.puzu.map.bean.data.OptionsEntity;
import cydetec.link.lease.puzu.map.listener.FilterMenuUpdtateListener;
import cydetec.link.lease.puzu.map.util.FilterOptionHelper;

public class FilterOptionsView extends BaseViewCard<FilterBean> {

    public static final String TYPE_SELECT = "select";
    public static final String TYPE_RANGE = "range";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_CHECKBOX = "checkbox";
    /**
     * Default tab titles that getFilterMenuName uses when nothing is selected; FILTER_HEADER_MUTIL
     * replaces the title when two or more options are chosen.
     */
    public static final String FILTER_HEADER_RENT_PRICE = "租金";
    public static final String FILTER_HEADER_ROOM = "户型";
    public static final String FILTER_HEADER_MUTIL = "多选";
    public static final String FILTER_HEADER_MORE = "更多";
    /**
     * The three type values choose the list in getTargetList and the listener method in
     * doUpdateFilterMenu; any other value yields no list and no update.
     */
    public static final int FILTER_TYPE_PRICE = 0;
    public static final int FILTER_TYPE_ROOM = 1;
    public static final int FILTER_TYPE_MORE = 2;

    private ListView mLvFilter;
    private TextView mTvClear;
    private TextView mTvFinish;
    private FilterAdapter mFilterAdapter;

    private final Context mContext;

    // 记录选中的筛选项名称
    private List<String> selectedOptions = new ArrayList<>();

    private FilterBean mFilterData;
    private Activity mActivity;
    private int mFilterOptionType;
    private FilterMenuUpdtateListener mFilterMenuListener;

    public FilterOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public FilterOptionsView(Context context) {
        this(context, null);
    }

    public FilterOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFilterOptionType(int type) {
        mFilterOptionType = type;
    }

    public void setFilterMenuUpdtateListener(FilterMenuUpdtateListener filterMenuUpdtateListener) {
        mFilterMenuListener = filterMenuUpdtateListener;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected void onViewCreated(View view) {
        // These view fields have no initializer because they are assigned during the super
        // constructor; an initializer would run afterwards and reset them to null.
        mLvFilter = view.findViewById(R.id.lv_filter);
        mTvClear = view.findViewById(R.id.tv_clear);
        mTvFinish = view.findViewById(R.id.tv_finish);
        // 清空筛选内容
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed here and the panel
                // does nothing.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onTvClearClicked();
                // Hiding the soft keyboard uses mActivity, so setActivity must be called before
                // the panel is shown.
                SoftInputUtil.hideInputWindow(mActivity);
            }
        });

        // 使用筛选内容进行筛选
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                onTvFinishClicked();
                SoftInputUtil.hideInputWindow(mActivity);
            }
        });
    }

    /**
     * Clearing only resets the model and the list; the tab title and the active filter stay as
     * they were until Finish is pressed.
     */
    private void onTvClearClicked() {
        // 清空筛选项
        clearFilterOptions();

    }

    private void onTvFinishClicked() {
        // 获取已选中的筛选项
        Map<String, String> mapSelected = getFilterOptions();
        // A null map means the custom range input failed the helper's check: the names recorded so
        // far are dropped, and the panel stays open with no update sent.
        if (mapSelected == null) {
            selectedOptions.clear();
            return;
        }
        doUpdateFilterMenu(getFilterMenuName(), mapSelected, getMenuSelectedState());
        selectedOptions.clear();
    }

    @Override
    protected int onBindLayoutId() {
         return R.layout.house_map_list_filter_options_view;
    }

    @Override
    public void initViewWithData(FilterBean data) {
        if (data != null) {
            this.mFilterData = data;
            // A fresh adapter is built for each non-null data set; null data leaves the previous
            // list in place.
            mFilterAdapter = new FilterAdapter(mContext);
            mLvFilter.setAdapter(mFilterAdapter);
            mFilterAdapter.setDatas(getTargetList());
        }

    }

    /**
     * One recorded name becomes the title itself, two or more give the multi-select title, and
     * none fall back to the default header for the panel's type.
     */
    private String getFilterMenuName() {
        if (selectedOptions.size() > 1) {
            return FILTER_HEADER_MUTIL;
        } else if (selectedOptions.size() == 1) {
            return selectedOptions.get(0);
        }
        if (mFilterOptionType == FILTER_TYPE_PRICE) {
            return FILTER_HEADER_RENT_PRICE;
        } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
            return FILTER_HEADER_ROOM;
        } else {
            return FILTER_HEADER_MORE;
        }
    }

    private void doUpdateFilterMenu(String title, Map<String, String> mapSelected, String menuSelectedState) {
        if (mFilterOptionType == FILTER_TYPE_PRICE) {
            mFilterMenuListener.updatePriceFilterMenu(title, mapSelected, menuSelectedState);
        } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
            mFilterMenuListener.updateRoomFilterMenu(title, mapSelected, menuSelectedState);
        } else if (mFilterOptionType == FILTER_TYPE_MORE) {
            mFilterMenuListener.updateMoreFilterMenu(title, mapSelected, menuSelectedState);
        }
    }

    /**
     * Badge text is empty when nothing is selected and is otherwise the count, so three selections
     * give "3".
     */
    private String getMenuSelectedState() {
        if (selectedOptions.isEmpty()) {
            return "";
        }
        return String.valueOf(selectedOptions.size());
    }

    /**
     * Returns null when the type matches none of the three constants.
     */
    private List<CheckFiltersEntity> getTargetList() {
        List<CheckFiltersEntity> list = null;
        if (mFilterOptionType == FILTER_TYPE_PRICE) {
            list = mFilterData.getPriceFilters();
        } else if (mFilterOptionType == FILTER_TYPE_ROOM) {
            list = mFilterData.getRoomFilters();
        } else if (mFilterOptionType == FILTER_TYPE_MORE) {
            list = mFilterData.getMoreFilters();
        }
        return list;
    }

    /**
     * Resets every option's isSelected and both range prices to null in place, so the entities the
     * adapter shows change directly; it expects range.min and range.max to exist whenever range
     * does.
     */
    public void clearFilterOptions() {
        if (mFilterData != null && CollectionUtil.isNotEmpty(getTargetList())) {
            for (CheckFiltersEntity checkFiltersEntity : getTargetList()) {
                if (checkFiltersEntity != null && CollectionUtil.isNotEmpty(checkFiltersEntity.options)) {
                    for (OptionsEntity optionsEntity : checkFiltersEntity.options) {
                        optionsEntity.isSelected = false;
                    }
                }
                if (checkFiltersEntity != null && checkFiltersEntity.range != null) {
                    checkFiltersEntity.range.min.price = null;
                    checkFiltersEntity.range.max.price = null;
                }
            }
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }
        selectedOptions.clear();
    }

    /**
     * 如果是多选，多个选中 key 之间用逗号拼接
     * 如果是自定义输入框：
     * 两个都没填，表示不筛选
     * 只输入一个：提示 XX 选项输入不完整，进行不了筛选，请先完成输入
     * 将两个都输入了：继续筛选，但需要进行最大值和最小值的校验
     *
     * @return 选中的筛选项，自定义输入无效时返回 null
     */
    private Map<String, String> getFilterOptions() {
        // Only entries with a non-empty options list are walked, so an entry that has a range but
        // no options is skipped entirely. One builder is reused across entries and emptied after
        // each one.
        Map<String, String> mapSelected = new HashMap<>();
        StringBuilder sbBuilder = new StringBuilder();
        List<CheckFiltersEntity> targetList = getTargetList();
        if (mFilterData != null && CollectionUtil.isNotEmpty(targetList)) {
            for (CheckFiltersEntity optionTypeCheckFiltersEntity : targetList) {
                if (optionTypeCheckFiltersEntity != null && CollectionUtil.isNotEmpty(optionTypeCheckFiltersEntity.options)) {
                    String type = optionTypeCheckFiltersEntity.key;
                    String menuName = optionTypeCheckFiltersEntity.name;

                    // 当筛选项为 range 结构有效时，先将该条目下 options 列表中的 item 设为非选中状态
                    if (optionTypeCheckFiltersEntity.range != null && optionTypeCheckFiltersEntity.range.isValid()) {
                        for (OptionsEntity optionsEntity : optionTypeCheckFiltersEntity.options) {
                            optionsEntity.isSelected = false;

                        }
                    }

                    // 选项选中时，获取该选项所对应的 key
                    for (OptionsEntity optionsEntity : optionTypeCheckFiltersEntity.options) {
                        if (optionsEntity.isSelected) {
                            // Selected keys are joined with a trailing comma that is removed
                            // below; keys "a" and "b" become "a,b,".
                            sbBuilder.append(optionsEntity.key).append(",");
                            selectedOptions.add(optionsEntity.name);
                        }
                    }
                    // 处理范围（range）类型的自定义输入
                    if (optionTypeCheckFiltersEntity.range != null && optionTypeCheckFiltersEntity.range.isValid()) {
                        String leftRangeValue = optionTypeCheckFiltersEntity.range.min.price;
                        String rightRangeValue = optionTypeCheckFiltersEntity.range.max.price;
                        if (FilterOptionHelper.isInvalidCustomInputs(menuName, leftRangeValue, rightRangeValue)) {
                            // Returning mid-loop leaves names from earlier entries in
                            // selectedOptions, which the callers clear.
                            return null;
                        }
                        // A range is sent only when both ends are filled; "1000" and "3000" add
                        // "1000:3000," to the value and "1000-3000" to the display names.
                        if (!TextUtils.isEmpty(leftRangeValue) && !TextUtils.isEmpty(rightRangeValue)) {
                            sbBuilder.append(leftRangeValue).append(":").append(rightRangeValue).append(",");
                            selectedOptions.add(optionTypeCheckFiltersEntity.range.min.price + "-" + optionTypeCheckFiltersEntity.range.max.price);
                        }
                    }
                    // 在选中option或range时，将选中项组成以逗号分隔的 option key 列表或 min:max 的形式加入结果集中
                    // 在未选中或未满足范围条件时为空
                    int sbLength = sbBuilder.length();
                    if (sbLength > 0) {
                        // deleteCharAt drops the trailing comma, so "a,b," becomes "a,b". The
                        // following delete uses the old length, one past the new end;
                        // StringBuilder clamps that, leaving the builder empty for the next entry.
                        mapSelected.put(type, sbBuilder.deleteCharAt(sbLength - 1).toString());
                        sbBuilder.delete(0, sbLength);
                    } else {
                        // Every processed key gets an entry, an empty string when nothing is
                        // chosen, so the result also shows which filters are unset; a repeated key
                        // keeps the last value.
                        mapSelected.put(type, "");
                    }
                }
            }
        }

        if (mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }
        return mapSelected;
    }


    /**
     * Recomputes the current selection and pushes the title and badge through updateFilterMenuTab,
     * which in MapHouseFilterView only sets the tab text and neither applies the filter nor closes
     * the menu.
     */
    public void initHistory(){
        mTvClear.setText(R.string.house_clear_options);
        Map<String, String> filterOptions = getFilterOptions();
        String menuTitle = getFilterMenuName();
        String menuSelectedState = getMenuSelectedState();
        selectedOptions.clear();
        mFilterMenuListener.updateFilterMenuTab(mFilterOptionType, menuTitle, filterOptions, menuSelectedState);
    }

}
