/*
 * Builds a sliding drawer of map filter groups from a FilterBean, lets the user tick options and
 * type a min/max range, and on finish turns those choices into a key-to-value map plus a list of
 * chosen options for the finish listener. initViewWithData puts the group list into a
 * FilterAdapter. Each group row holds a SubFilterAdapter grid of options and, when the group has a
 * range, two text fields whose watchers write straight into the shared entities and into adapter
 * fields. Selection state lives on the OptionsEntity and range objects inside mFilterData, so
 * clearing, serializing and rebinding all act on the same objects. Finishing stores a JSON
 * snapshot that is restored each time the drawer opens, and closing without a delivered finish
 * clears the choices.
 */
package cydetec.link.lease.puzu.map.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.adapter.BaseListAdapter;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.CheckFiltersEntity;
import cydetec.link.lease.puzu.map.bean.data.FilterBean;
import cydetec.link.lease.puzu.map.bean.data.OptionsEntity;
import cydetec.link.lease.puzu.map.bean.data.RangeEntity;
import cydetec.link.lease.puzu.map.listener.FilterOptionItemClickListener;
import cydetec.link.lease.puzu.map.listener.OnMapFilterFinishListener;
import cydetec.link.lease.puzu.map.util.FilterOptionHelper;

/**
 * Drawer content for the map filter. onViewCreated must have found the list before
 * initViewWithData runs, because the latter uses mLvFilter.
 */
public class SlidingFilterView extends BaseSlidingFilterView<FilterBean> {

    /**
     * Option type strings compared with OptionsEntity.type in updateOptionData: radio allows one
     * choice per group, while select and checkbox toggle freely.
     */
    public final static String TYPE_CHECKBOX = "checkbox";
    public final static String TYPE_SELECT = "select";
    public final static String TYPE_RADIO = "radio";
    public final static String TYPE_RANGE = "range";

    private ListView mLvFilter;
    private TextView mHintTextView;
    private TextView mTvClear;
    private TextView mTvFinish;
    private FilterAdapter mFilterAdapter;
    private OnMapFilterFinishListener mOnMapFilterFinishListener;
    /**
     * Shared model: option isSelected flags and range prices are changed in place by the adapters,
     * by clearFilterOptions and by getFilterOptions.
     */
    private FilterBean mFilterData;
    /**
     * JSON snapshot of mFilterData taken on finish; null means there is no finished selection to
     * restore on open.
     */
    private String mHistoryFilterData;
    /**
     * When true, closing the drawer wipes all choices. It is set false only after a finish has
     * been passed to a listener, and reset to true on every open.
     */
    private boolean mIsclearOptions = true;
    private Context mContext;

    /**
     * The one- and two-argument constructors chain here with a null AttributeSet and a defStyle of
     * 0.
     */
    public SlidingFilterView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void setOnMapFilterFinishListener(OnMapFilterFinishListener listener) {
        mOnMapFilterFinishListener =  listener;
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
    }

    public SlidingFilterView(Context context) {
        this(context, null);
    }

    public SlidingFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onViewCreated(View contentView) {
        mLvFilter = contentView.findViewById(R.id.lv_filter);
        mTvClear = contentView.findViewById(R.id.tv_clear);
        mTvFinish = contentView.findViewById(R.id.tv_finish);
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click before anything is
                // cleared.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onTvClearClicked();
                // The keyboard is hidden after clearing because a range field may still hold
                // focus.
                SoftInputUtil.hideInputWindow(mActivity);
            }
        });

        // Top padding equal to the status bar height keeps the first group below the status bar.
        mLvFilter.setPadding(0, UIUtils.getStatusBarHeight(), 0, 0);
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
        // Any change of scroll state, including the return to idle, hides the keyboard.
        mLvFilter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                SoftInputUtil.hideInputWindow(mActivity);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.sliding_filter_layout;
    }

    @Override
    public void initViewWithData(FilterBean data) {
        // On null data or a null group list the call returns quietly and any earlier adapter stays
        // bound.
        if(data == null) {
            return;
        }
        if(data.getCheck_filters() == null) {
            return;
        }

        this.mFilterData = data;
        // A new adapter per call also resets the typed prices and range keys held in adapter
        // fields.
        mFilterAdapter = new FilterAdapter(mContext);
        mFilterAdapter.setDatas(mFilterData.getCheck_filters());
        if(!TextUtils.isEmpty(mFilterData.hint)) {
            // The earlier hint footer is removed first so that repeated calls don't stack several
            // hint rows.
            if(mLvFilter.getFooterViewsCount() > 0) {
                mLvFilter.removeFooterView(mHintTextView);
            }

            mHintTextView = (TextView) inflate(mContext, R.layout.filter_hint_text_layout, null);
            String hint = mFilterData.hint;
            SensitiveDataMonitor.monitor(hint);
            mHintTextView.setText(hint);
            mLvFilter.addFooterView(mHintTextView);
        }
        mLvFilter.setAdapter(mFilterAdapter);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The snapshot is restored before clearing is re-armed, so a reopened drawer shows the
        // last finished choices.
        initHistory();
        mIsclearOptions = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // After a delivered finish the flag is false, so the applied choices survive the close.
        if(mIsclearOptions) {
            clearFilterOptions();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    void onTvClearClicked() {
        clearFilterOptions();
    }

    /**
     * Persists the current choices, then builds the map and option list and hands both to the
     * listener.
     */
    void onTvFinishClicked() {
        if(mFilterData == null) {
            return;
        }
        // The snapshot is taken and saved under the preference key before validation, so it also
        // holds range values that getFilterOptions may then reject.
        mHistoryFilterData = GsonUtils.toJson(mFilterData);
        SPManager.getInstance().save("lease_house_map_filter_data",mHistoryFilterData);
        if(mFilterAdapter == null) {
            return;
        }
        Map<String, String> filterOptions = getFilterOptions();
        // Null means the typed range failed FilterOptionHelper's check; the listener is not called
        // and the flag stays true, so closing clears the choices.
        if(filterOptions == null) {
            return;
        }
        List<OptionsEntity> filterOptionsEntityList = getFilterOptionsEntityList();
        if(mOnMapFilterFinishListener != null) {
            // The flag is lowered before the callback so that a close triggered from the listener
            // keeps the choices.
            mIsclearOptions = false;
            mOnMapFilterFinishListener.onFinishFilter(filterOptions, filterOptionsEntityList);
        }


    }

    @Override
    public void initHistory() {
        // Parses the snapshot into a new FilterBean and rebinds the adapter to it. This relies on
        // initViewWithData having already created mFilterAdapter.
        if(mHistoryFilterData != null) {
            mFilterData = GsonUtils.getData(mHistoryFilterData, FilterBean.class);
            //重新加载数据
            mFilterAdapter.setDatas(mFilterData.getCheck_filters());
        }
    }

    @Override
    public void clearHistory() {
        // Drops only the in-memory snapshot; the saved preference entry is not touched here.
        if(mHistoryFilterData != null) {
            mHistoryFilterData = null;
        }

    }

    /**
     * Unselects every option and nulls both range prices in place. The refresh then rebinds rows,
     * so the range fields show empty text.
     */
    @Override
    public void clearFilterOptions() {
        //清空数据
        if(mFilterData != null && CollectionUtil.isNotEmpty(mFilterData.getCheck_filters())) {
            for (CheckFiltersEntity item : mFilterData.getCheck_filters()) {
                if(item != null) {
                    if(CollectionUtil.isNotEmpty(item.options)) {
                        for(OptionsEntity subItem : item.options) {
                            subItem.isSelected = false;
                        }
                    }
                    if(item != null && item.range != null) {
                        item.range.min.price = null;
                        item.range.max.price = null;
                    }

                }
            }
        }
        if(mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取筛选项
     */
    private Map<String, String> getFilterOptions() {
        // One entry per group that has a value, keyed by the group key, with comma-joined values.
        // Example: a group whose options "a" and "b" are ticked gives "a,b".
        Map<String, String> filterItemOptionMap = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        List<CheckFiltersEntity> filtersEntities = mFilterData.getCheck_filters();
        // Groups with no options are skipped completely, along with any range they carry.
        if (mFilterData != null && CollectionUtil.isNotEmpty(filtersEntities)) {
            for (CheckFiltersEntity entity : filtersEntities) {
                if(entity == null) {
                    continue;
                }
                if (CollectionUtil.isNotEmpty(entity.options)) {
                    String itemKey = entity.key;
                    String itemTitle = entity.name;
                    // A group with a valid range has all its options unselected first, so only its
                    // typed bounds can count. The refresh at the end makes those options show as
                    // unticked.
                    if (entity.range != null && entity.range.isValid()) { //有限制范围的筛选
                        for (OptionsEntity subItem : entity.options) {
                            subItem.isSelected = false;
                        }
                    }
                    for (OptionsEntity subItem : entity.options) {
                        if (subItem.isSelected) {
                            sb.append(subItem.key).append(",");
                        }
                    }
                    if (entity.range != null && entity.range.isValid()) {
                        String low = entity.range.min.price;
                        String high = entity.range.max.price;

                        // Once the helper reports the inputs invalid, the whole map is dropped and
                        // null returned, even if other groups were already added.
                        if(FilterOptionHelper.isInvalidCustomInputs(itemTitle, low, high)) {
                            return null;
                        }

                        // Both bounds must be non-empty; one bound alone adds nothing. Example:
                        // low "1000" and high "3000" append "1000:3000,".
                        if(!(TextUtils.isEmpty(low)) && !(TextUtils.isEmpty(high))) {
                            sb.append(low)
                                    .append(":")
                                    .append(high)
                                    .append(",");
                        }

                    }

                    // The builder is shared across groups, so it is emptied after each stored
                    // entry. Example: "1000:3000," loses its trailing comma and becomes
                    // "1000:3000".
                    int len = sb.length();
                    if (len > 0) {
                        filterItemOptionMap.put(itemKey, sb.deleteCharAt(len - 1).toString());
                        sb.delete(0, len);
                    }

                }
            }
        }
        if(mFilterAdapter != null) {
            mFilterAdapter.notifyDataSetChanged();
        }
        return filterItemOptionMap;
    }

    /**
     * 获取筛选项的List
     */
    private List<OptionsEntity> getFilterOptionsEntityList() {
        // Copies only the key and name of each selected option into new entities, so the returned
        // list does not share the model's objects.
        List<OptionsEntity> datas = new ArrayList<>();
        if (mFilterData != null && CollectionUtil.isNotEmpty(mFilterData.getCheck_filters())) {
            for (CheckFiltersEntity entity : mFilterData.getCheck_filters()) {
                if (entity != null && CollectionUtil.isNotEmpty(entity.options)) {
                    for (OptionsEntity subItem : entity.options) {
                        if (subItem.isSelected) {
                            OptionsEntity optionsEntity = new OptionsEntity();
                            optionsEntity.key = subItem.key;
                            optionsEntity.name = subItem.name;
                            datas.add(optionsEntity);
                        }
                    }


                }

            }
        }

        // The custom range entry is appended only when the adapter holds both a typed minimum and
        // a typed maximum.
        if(getCustomPriceOptionEntity() != null) {
            datas.add(getCustomPriceOptionEntity());
        }

        return datas;
    }

    /**
     * Builds the key from adapter fields in the order min key, min value, max key, max value.
     * Example: keys "lo" and "hi" with "1000" and "3000" give key "lo1000hi3000" and name
     * "1000:3000".
     */
    private OptionsEntity getCustomPriceOptionEntity() {
        if (!(TextUtils.isEmpty(mFilterAdapter.mMinPrice)) &&
                !(TextUtils.isEmpty(mFilterAdapter.mMaxPrice))) {
            OptionsEntity customOptionsEntity = new OptionsEntity();
            String minKey = mFilterAdapter.mMinPriceKey;
            String minValue = mFilterAdapter.mMinPrice;
            String maxKey = mFilterAdapter.mMaxPriceKey;
            String maxValue = mFilterAdapter.mMaxPrice;
            StringBuilder key = new StringBuilder();
            key.append(minKey).append(minValue)
                    .append(maxKey).append(maxValue);
            customOptionsEntity.key = key.toString();
            customOptionsEntity.name = new StringBuilder().append(mFilterAdapter.mMinPrice).append(":")
                    .append(mFilterAdapter.mMaxPrice).toString();
            return customOptionsEntity;
        } else {
            return null;
        }
    }

    private String getCustomRangeEntityValue() {
        if (!(TextUtils.isEmpty(mFilterAdapter.mMinPrice)) &&
                !(TextUtils.isEmpty(mFilterAdapter.mMaxPrice))) {
            RangeEntity rangeEntity = new RangeEntity();

            return new StringBuilder().append(mFilterAdapter.mMinPrice).append(":")
                    .append(mFilterAdapter.mMaxPrice).toString();
        } else {
            return null;
        }
    }


    /**
     * The price and key fields are shared by all rows, so with more than one range group they hold
     * whichever row was bound or edited last.
     */
    static class FilterAdapter extends BaseListAdapter<CheckFiltersEntity> {
        /**
         * Position of the most recently bound row that has a range.
         */
        private int mRangePriceIndex = 0;
        private String mMinPrice;
        private String mMaxPrice;
        private String mMinPriceKey;
        private String mMaxPriceKey;
        private Context mContext;

        public FilterAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(final int paramInt, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, paramInt);
            // a fresh item view is inflated every time, so text watchers never pile up on reused views
            convertView = mInflater.inflate(R.layout.filter_item_layout, parent, false);
            final ViewHolder holder = new ViewHolder(convertView);
            // Each row gets its own option adapter over the group's own OptionsEntity list, so
            // ticks write straight into mFilterData.
            holder.subFilterAdapter = new SubFilterAdapter(context);
            convertView.setTag(holder);
            final CheckFiltersEntity dataEntity = getItem(paramInt);
            if (dataEntity != null) {
                String name = dataEntity.name;
                SensitiveDataMonitor.monitor(name);
                holder.mTvTitle.setText(name);
                if (CollectionUtil.isNotEmpty(dataEntity.options)) {
                    holder.subFilterAdapter.setDatas(dataEntity.options);
                    holder.mGvFilter.setAdapter(holder.subFilterAdapter);
                }
                // Tapping any option in a range group empties both bounds in the model and in the
                // fields, then closes the keyboard. The setText calls fire the watchers below,
                // which store empty strings in the range and in the adapter fields.
                holder.subFilterAdapter.setOptionClick(new FilterOptionItemClickListener() {
                    @Override
                    public void optionItemClick() {
                        // Re-measures the row after a tap changes the option grid.
                        holder.mTopLayout.requestLayout();
                        if (dataEntity.range != null) {
                            dataEntity.range.min.price = null;
                            dataEntity.range.max.price = null;
                            holder.mEtLowPrice.setText("");
                            holder.mEtHighPrice.setText("");
                            holder.mEtLowPrice.clearFocus();
                            holder.mEtHighPrice.clearFocus();
                            closeInputMethod(holder.mEtLowPrice);
                            closeInputMethod(holder.mEtHighPrice);
                        }
                    }
                });
                // Range rows record their keys and show the two inputs; other rows hide the range
                // block.
                if (dataEntity.range != null) {
                    mRangePriceIndex = paramInt;
                    holder.mlPriceRange.setVisibility(View.VISIBLE);

                    if (dataEntity.range.min != null) {
                        mMinPriceKey = dataEntity.range.min.key;
                        setInputType(holder.mEtLowPrice, dataEntity.key);
                        // The watcher is added before setText below, so loading the stored price
                        // also copies it into mMinPrice.
                        holder.mEtLowPrice
                                .addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        mMinPrice = s.toString();
                                        dataEntity.range.min.price = mMinPrice;
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                });
                        holder.mEtLowPrice.setHint(dataEntity.range.min.name);
                        holder.mEtLowPrice.setText(dataEntity.range.min.price);
                    }
                    if (dataEntity.range.max != null) {
                        mMaxPriceKey = dataEntity.range.max.key;
                        // Input type is set before the hint and text, with the same group key rule
                        // as the low field.
                        setInputType(holder.mEtHighPrice, dataEntity.key);
                        holder.mEtHighPrice
                                .addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        mMaxPrice = s.toString();
                                        dataEntity.range.max.price = mMaxPrice;
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                });
                        holder.mEtHighPrice.setHint(dataEntity.range.max.name);
                        // With a null stored price the field shows as empty.
                        holder.mEtHighPrice.setText(dataEntity.range.max.price);
                    }

                } else {
                    holder.mlPriceRange.setVisibility(View.GONE);
                }

            }
            return convertView;
        }

        private void setInputType(EditText editText, String key) {
            // "price" and "buildArea" accept digits only, and "floor" also allows a minus sign.
            // Other keys keep the layout's input type.
            if (key.equals("price")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (key.equals("buildArea")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (key.equals("floor")) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }

        }

        /**
         * 关闭软键盘
         */
        private void closeInputMethod(EditText editText) {
            InputMethodManager imm = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The no-argument isActive reports whether any view is the input method target; if so,
            // the keyboard is hidden with HIDE_NOT_ALWAYS.
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        /**
         * Created fresh for each row, because FilterAdapter inflates a new view on every bind.
         */
        static class ViewHolder {
            TextView mTvTitle;
            NoScrollGridView mGvFilter;
            EditText mEtLowPrice;
            EditText mEtHighPrice;
            LinearLayout mlPriceRange;
            LinearLayout mTopLayout;
            SubFilterAdapter subFilterAdapter;


            ViewHolder(View itemView) {
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mGvFilter = (NoScrollGridView) itemView.findViewById(R.id.gv_filter);
                mEtLowPrice = (EditText) itemView.findViewById(R.id.et_low_price);
                mEtHighPrice = (EditText) itemView.findViewById(R.id.et_high_price);
                mlPriceRange = (LinearLayout) itemView.findViewById(R.id.ll_price_range);
                mTopLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
            }
        }

        /**
         * Recycles option cells through the view tag and applies the per-type selection rules when
         * an option is tapped.
         */
        static class SubFilterAdapter extends BaseListAdapter<OptionsEntity> {
            private FilterOptionItemClickListener optionItemClickListener;

            public SubFilterAdapter(Context context) {
                super(context);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.filter_option_layout, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                int textColor;
                final OptionsEntity option = getItem(position);
                if (option != null) {
                    holder.mCheckBox.setText(option.name);
                    holder.mCheckBox.setChecked(option.isSelected);
                    textColor = getFilterTextColor(option.isSelected);
                    holder.mCheckBox.setTextColor(textColor);
                    final ViewHolder finalHolder = holder;
                    // The listener is set again on every bind so that it captures the option and
                    // position now shown in this recycled cell.
                    holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }

                            finalHolder.mCheckBox.requestFocus();

                            // The row callback runs before the selection update, so range inputs
                            // are cleared whenever an option is tapped.
                            if (optionItemClickListener != null) {
                                optionItemClickListener.optionItemClick();
                            }
                            updateOptionData(option, position);
                        }
                    });
                }
                return convertView;
            }

            /**
             * Radio: tapping the selected option unselects it, leaving none selected; any other
             * tap unselects all, then selects the tapped one. Select/checkbox: toggles the option.
             * Other types only refresh.
             */
            private void updateOptionData(OptionsEntity option, int position) {
                if (option.type.equals(TYPE_RADIO)) {
                    if (option.isSelected) {
                        option.isSelected = false;
                        notifyDataSetChanged();
                        return;
                    }
                    for (OptionsEntity entity : getDatas()) {
                        entity.isSelected = false;
                    }
                    option.isSelected = true;

                } else if (option.type.equals(TYPE_SELECT) || option.type.equals(TYPE_CHECKBOX)) {
                    option.isSelected = !option.isSelected;
                    if (option.isSelected) {
                        // Example with [不限 on, A, B]: tapping A selects A and unselects 不限;
                        // tapping 不限 then leaves only 不限 selected. Unselecting an option never
                        // reselects position 0.
                        if (option.name.equals("不限") && position == 0) {  //选中全部
                            for (OptionsEntity entity : getDatas()) {
                                entity.isSelected = false;
                            }
                            getDatas().get(0).isSelected = true;
                        } else {  //选中单项

                            // The list can't be empty here because it holds the tapped option.
                            getDatas().get(0).isSelected = false;
                        }
                    }
                }

                notifyDataSetChanged();
            }

            private int getFilterTextColor(boolean isChosen) {
                // Selected options use main_color and the rest use main_text.
                return isChosen ? UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.main_text);
            }

            public void setOptionClick(FilterOptionItemClickListener listener) {
                optionItemClickListener = listener;
            }

            static class ViewHolder {
                CheckBox mCheckBox;

                ViewHolder(View itemView) {
                    mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_options);
                }
            }


        }
    }
}
