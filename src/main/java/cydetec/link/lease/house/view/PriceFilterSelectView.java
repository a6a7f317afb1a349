/*
 * A price filter panel that pairs a three-column grid of preset price tags with two text fields
 * for a custom low and high price. Picking a tag, or pressing Done in either field, asks the base
 * class for a matching house count through getHouseTatol, and onFilterHouseTotalListener then
 * shows that count on the confirm button. The confirm button hands the listener one
 * FilterChildrenBean: the custom range if both fields are filled, otherwise the adapter's current
 * option, otherwise an unlimited bean. backValueList keeps a copy of the tag states from setData
 * and from the last confirm. Hiding the view restores the grid and the request params from that
 * copy, so choices that were never confirmed are dropped.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.adapter.PriceFilterViewAdapter;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.utils.SpaceItemDecoration;

public class PriceFilterSelectView extends BaseFilterView {
    private Context mContext;
    private LinearLayout priceFilterLayout;
    private EditText lowEt;
    private EditText hightEt;
    private RecyclerView recyclerView;
    private RoundTextView filterTv;
    private PriceFilterViewAdapter priceFilterViewAdapter;
    private FilterClickListener listener;
    private List<FilterChildrenBean> priceBeanList;
    //获取左输入框内容
    private String leftValue;
    //获取右输入框内容
    private String rightValue;
    /**
     * Copies of the tag beans as last confirmed, or as reset by setData. setVisibility(GONE)
     * rebinds the grid from these copies.
     */
    private List<FilterChildrenBean> backValueList;
    /**
     * Filter condition name passed to setData; used as the key of custom-range and unlimited beans
     * and of the request param.
     */
    private String key;

    public PriceFilterSelectView(Context context) {
        super(context, null);
    }

    public PriceFilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // find children of this view.
        View view = View.inflate(mContext, R.layout.price_filter_view, this);
        priceFilterLayout = view.findViewById(R.id.price_filter_view_layout);
        lowEt = view.findViewById(R.id.low_price_et);
        hightEt = view.findViewById(R.id.hight_price_et);

        setFocusChangeListener(lowEt);
        setFocusChangeListener(hightEt);
        setOnEditorActionListener(lowEt, hightEt);

        recyclerView = view.findViewById(R.id.multi_price_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        int space = DensityUtil.dip2px(mContext, 9);
        // The decoration's column count of 3 matches the grid's span count, with 9dp spacing
        // converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, 3));
        priceFilterViewAdapter = new PriceFilterViewAdapter(mContext);
        //选中按钮条目的监听
        priceFilterViewAdapter.setListener(new FilterClickListener<Integer>() {
            @Override
            public void onFilterClick(Integer position) {
                Map<String, String> map = new HashMap<>();
                // A tag pick overrides any custom range, so focus moves to the container and both
                // fields are emptied and unfocused.
                priceFilterLayout.requestFocus();
                //隐藏键盘
                closeInputMethod();
                lowEt.setText("");
                lowEt.clearFocus();
                hightEt.setText("");
                hightEt.clearFocus();
                //position == 0表示"不限" 全部按键默认的都是“不限”
                //isSelect判断按钮有没有选中
                if (position == 0 || !priceBeanList.get(position).isSelect) {
                    filterTv.setText("查看房源");
                    filterTv.setTag(1);
                    map.remove(priceBeanList.get(position).key);//移除key
                    //同时移除getRequestParams()中对应的key
                    if (getRequestParams() != null) {
                        getRequestParams().remove(priceBeanList.get(position).key);
                    }
                } else {
                    map.put(priceBeanList.get(position).key, priceBeanList.get(position).value);
                    getHouseTatol(map);
                }
            }
        });
        recyclerView.setAdapter(priceFilterViewAdapter);

        filterTv = view.findViewById(R.id.filter_ok_tv);
        // Tag 1 means the button shows no count; onFilterHouseTotalListener sets tag 2. Only a
        // click while the tag is 2 posts the statistics event.
        filterTv.setTag(1);
        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (((Integer) filterTv.getTag()) == 2)
                    HouseDigStaticsManager.postNewHouseListAndFilter("30769");
                if (listener != null) {
                    leftValue = "";
                    rightValue = "";
                    //更新backValueList数据
                    updateBackValue(priceBeanList);
                    leftValue = lowEt.getText().toString();
                    rightValue = hightEt.getText().toString();

                    //需要传递出去的参数设置
                    FilterChildrenBean bean = new FilterChildrenBean();
                    // Fields 1000 and 3000 give the value "1000:3000" and the name "1000-3000元".
                    bean.value = leftValue + ":" + rightValue;//特殊处理
                    bean.name = leftValue + "-" + rightValue + "元";
                    bean.key = key;

                    //左右输入框都有内容就将bean传递出去
                    if (!TextUtils.isEmpty(leftValue) && !TextUtils.isEmpty(rightValue)) {
                        listener.onFilterClick(bean);
                        HouseDigStaticsManager.postFilterMorePrice(bean.name);
                    } else {
                        FilterChildrenBean current = priceFilterViewAdapter.getCurrentOption();
                        // The current option counts only when its name and key are both non-empty.
                        // Otherwise an unlimited bean goes out, with an empty value and this
                        // panel's key.
                        if (!TextUtils.isEmpty(current.name) && !TextUtils.isEmpty(current.key)) {
                            listener.onFilterClick(priceFilterViewAdapter.getCurrentOption());
                        } else {
                            FilterChildrenBean unlimitedBean = new FilterChildrenBean();
                            unlimitedBean.value = "";
                            unlimitedBean.name = "不限";
                            unlimitedBean.key = key;
                            listener.onFilterClick(unlimitedBean);
                        }
                    }
                }
                // The keyboard is closed whether or not a listener is set.
                closeInputMethod();
            }
        });

    }

    @Override
    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    /*
        priceBeanList：标签集合
        key: 筛选条件名字
     */
    @Override
    public void setData(List<FilterChildrenBean> priceBeanList, String key) {
        // The snapshot is built from the incoming list before anything else, then the grid,
        // button, fields and saved values are all reset.
        processBackValue(priceBeanList);
        this.priceBeanList = priceBeanList;
        this.key = key;
        priceFilterViewAdapter.setData(this.priceBeanList, key);
        filterTv.setText("查看房源");
        filterTv.setTag(1);
        lowEt.setText("");
        lowEt.clearFocus();
        hightEt.setText("");
        hightEt.clearFocus();
        leftValue = "";
        rightValue = "";
    }

    private void processBackValue(List<FilterChildrenBean> list) {
        // For a null or empty list, the previous snapshot is kept.
        if (CollectionUtil.isEmpty(list)) return;
        backValueList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            FilterChildrenBean bean = list.get(j);
            FilterChildrenBean copy = new FilterChildrenBean();
            copy.rightValue = bean.rightValue;
            copy.leftValue = bean.leftValue;
            copy.name = bean.name;
            // Only a first item named "不限" starts out selected; every other copy is cleared,
            // whatever its own isSelect says.
            if (bean.name.equals("不限") && j == 0) {
                copy.isSelect = true;
            } else {
                copy.isSelect = false;
            }
            copy.key = bean.key;
            copy.children = bean.children;
            copy.value = bean.value;
            copy.defaultCity = bean.defaultCity;
            copy.isOpen = bean.isOpen;
            copy.type = bean.type;
            backValueList.add(copy);
        }
    }

    /**
     * Unlike processBackValue, this copies isSelect unchanged, recording the user's tag choice at
     * confirm time.
     */
    private void updateBackValue(List<FilterChildrenBean> list) {
        backValueList = new ArrayList<>();
        for (FilterChildrenBean bean : list) {
            FilterChildrenBean copy = new FilterChildrenBean();
            copy.isSelect = bean.isSelect;
            copy.rightValue = bean.rightValue;
            copy.leftValue = bean.leftValue;
            copy.name = bean.name;
            copy.key = bean.key;
            copy.children = bean.children;
            copy.value = bean.value;
            copy.defaultCity = bean.defaultCity;
            copy.isOpen = bean.isOpen;
            copy.type = bean.type;
            backValueList.add(copy);
        }
    }

    @Override
    public void setData(HouseListFilterBean.RentTypeBean filterBean) {

    }

    @Override
    public void onFilterHouseTotalListener(int filterHouseTotal) {
        // A total of 12 shows "查看12套房源", and the tag becomes 2 so the next confirm posts the
        // statistics event.
        filterTv.setTag(2);
        filterTv.setText("查看" + filterHouseTotal + "套房源");
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields' windows are asked to hide the keyboard, and only when the input method
        // reports being active.
        boolean isOpen = imm.isActive();
        if (isOpen == true) {
            imm.hideSoftInputFromWindow(lowEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(hightEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void setFocusChangeListener(EditText editText) {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing either field deselects the current tag option (when it has a name and
                // key), refreshes the grid and resets the button text. A custom range therefore
                // replaces a tag.
                if (hasFocus) {
                    FilterChildrenBean current = priceFilterViewAdapter.getCurrentOption();
                    if (!TextUtils.isEmpty(current.name) && !TextUtils.isEmpty(current.key)) {
                        priceFilterViewAdapter.getCurrentOption().isSelect = false;
                        priceFilterViewAdapter.notifyDataSetChanged();
                        filterTv.setText("查看房源");
                    }
                }
            }
        });
    }

    /**
     * Either field's Done action reads both fields and requests a count under key as "low:high".
     * An empty field still goes in, for example ":3000". Returning false lets the editor's default
     * handling of the action run too.
     */
    public void setOnEditorActionListener(final EditText leftEt, final EditText rightEt) {
        leftEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) //按下完成
                {
                    String lowPrice = leftEt.getText().toString();
                    String highPrice = rightEt.getText().toString();
                    Map map = new HashMap();
                    map.put(key, lowPrice + ":" + highPrice);
                    HouseDigStaticsManager.postFilterMorePrice("自定义");
                    getHouseTatol(map);
                }
                return false;
            }
        });

        rightEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) //按下完成
                {
                    String lowPrice = leftEt.getText().toString();
                    String highPrice = rightEt.getText().toString();
                    Map map = new HashMap();
                    map.put(key, lowPrice + ":" + highPrice);
                    HouseDigStaticsManager.postFilterMorePrice("自定义");
                    getHouseTatol(map);
                }
                return false;
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // When hidden, the request param is rebuilt from the snapshot, the grid is rebound to it,
        // and the fields get back the values saved at confirm. getSelectedData runs first and may
        // clear those saved values.
        if (visibility == GONE) {
            if (getRequestParams() != null) {
                getRequestParams().put(key, getSelectedData(backValueList));
            }
            //从新绑定并刷新数据
            priceFilterViewAdapter.UpdateData(backValueList, key);
            //还原左右输入框数据
            if (!TextUtils.isEmpty(leftValue) && !TextUtils.isEmpty(rightValue)) {
                lowEt.setText(leftValue);
                hightEt.setText(rightValue);
            }
        }
    }

    /**
     * The value of the last selected item wins. Any selected item also clears both fields and the
     * saved values, so the custom range comes back only when nothing is selected: no selection
     * with saved 1000 and 3000 returns "1000:3000", and otherwise the result is an empty string.
     */
    public String getSelectedData(List<FilterChildrenBean> list) {
        boolean hasCurrentItemSelected = false;
        String value = "";
        for (FilterChildrenBean all : list) {
            if (all.isSelect) {
                hasCurrentItemSelected = true;
                value = all.value;
            }
        }
        //若 给了value 就清楚掉 输入数据
        if (hasCurrentItemSelected) {
            lowEt.setText("");
            hightEt.setText("");
            //左右输入框数据也不保留
            leftValue = "";
            rightValue = "";
        }
        if (!TextUtils.isEmpty(leftValue) && !TextUtils.isEmpty(rightValue)) {
            return leftValue + ":" + rightValue;
        }
        return value;
    }
}
