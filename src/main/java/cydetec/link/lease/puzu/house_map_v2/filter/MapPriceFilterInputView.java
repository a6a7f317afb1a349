/*
 * Provides the price part of a map filter panel: a three-column grid of preset price chips plus
 * two text fields for a typed low and high price. Each chip ConfigVo carries a pending flag
 * (hasSelected) and a committed flag (isConfirmedChoosed), and both are changed in place before
 * notifyDataSetChanged asks the adapter to rebind. Tapping a chip empties the typed fields, and a
 * typed nonzero value clears the chips once a field loses focus, so the two inputs normally
 * exclude each other. setData must run before the other calls have anything to act on.
 * getChooseData commits the pending flags and returns the chosen chips, or a synthesized range
 * item built from the typed text.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.adapter.MapPriceAdapter;

public class MapPriceFilterInputView extends RelativeLayout {

    private RecyclerView mRecyclerView;
    private MapPriceAdapter priceAdapter;
    private EditText mPriceLowEt;
    private EditText mPriceHighEt;

    //初始数据
    private List<ConfigVo> mActionList;
    /**
     * Parent price config from setData; its key is stamped onto every item getChooseData returns.
     */
    private ConfigVo mPriceVo;

    private Context mContext;
    /**
     * Typed low and high prices, parsed when a field loses focus; empty or unparsable text counts
     * as 0.
     */
    private float mLowPrice, mHighPrice;
    /**
     * Typed bounds parsed again at confirm time in getChooseData, so text entered while a field
     * still has focus is also read.
     */
    private float mLeftProgressValue;
    private float mRightProgressValue;

    public MapPriceFilterInputView(Context context) {
        super(context, null);
        initView(context);
    }

    public MapPriceFilterInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        View inflate = View.inflate(context, R.layout.map_house_new_item_price_filter_input_view, this);

        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.map_house_new_rv_price_list);
        // Three columns, with the same count passed to the 12dp spacing decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 12),
                3));

        priceAdapter = new MapPriceAdapter(context);
        mRecyclerView.setAdapter(priceAdapter);
        priceAdapter.setOnFilterItemClick((t, view, position) -> updatePriceData(t, position));

        mPriceLowEt = (EditText) inflate.findViewById(R.id.map_house_new_et_low_price);
        mPriceHighEt = (EditText) inflate.findViewById(R.id.map_house_new_et_high_price);

        initListener();
    }

    public void setPriceEtHint(String low, String height) {
        mPriceLowEt.setHint(low);
        mPriceHighEt.setHint(height);
    }

    private void initListener() {
        // Focusing either field restores the default chips; leaving it re-checks the typed values
        // to decide whether the chips stay.
        mPriceLowEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                resetView();
            } else {
                checkValueUpdateView();
            }
        });
        mPriceHighEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                resetView();
            } else {
                checkValueUpdateView();
            }
        });
    }

    public void setData(ConfigVo actionData) {
        // Null input or a config with no children is ignored and keeps any list set earlier.
        if (actionData == null || CollectionUtil.isEmpty(actionData.children)) {
            return;
        }
        mPriceVo = actionData;
        mActionList = mPriceVo.children;
        for (int index = 0; index < mActionList.size(); index++) {
            ConfigVo child = mActionList.get(index);
            // Both pending and committed flags start from the server default, so refreshView and
            // resetView both land on the defaults until the first confirm.
            child.hasSelected = child.default_value;
            child.isConfirmedChoosed = child.default_value;
        }
        priceAdapter.initList(mActionList);
    }

    private void updatePriceData(ConfigVo child, int position) {
        // Choosing a chip discards typed prices and hides the keyboard before the selection
        // changes.
        resetPriceEt();
        // Tapping the already selected chip deselects it, leaving no chip selected.
        if (child.hasSelected) {
            child.hasSelected = false;
            priceAdapter.notifyDataSetChanged();
            return;
        }

        // Single choice: every chip is cleared and only the tapped one is set.
        Iterator<ConfigVo> iterator = mActionList.iterator();
        while (iterator.hasNext()) {
            ConfigVo next = iterator.next();
            next.hasSelected = false;
        }
        child.hasSelected = true;
        priceAdapter.notifyDataSetChanged();
    }


    private void checkValueUpdateView() {
        try {
            // Example: "abc" throws NumberFormatException and becomes 0, the same as an empty
            // field.
            mLowPrice = Float.parseFloat(TextUtils.isEmpty(mPriceLowEt.getText().toString()) ? "0" : mPriceLowEt.getText().toString());
        } catch (Exception e) {
            mLowPrice = 0;
        }
        try {
            mHighPrice = Float.parseFloat(TextUtils.isEmpty(mPriceHighEt.getText().toString()) ? "0" : mPriceHighEt.getText().toString());
        } catch (Exception e) {
            mHighPrice = 0;
        }


        // Example: low "1500" with high empty gives 1500 and 0, so the chips are cleared; typing
        // "0" in both restores the default chips instead.
        if (mLowPrice != 0 || mHighPrice != 0) {
            clearView();
        } else {
            resetView();
        }
    }

    public void clearView() {
        if (mActionList != null) {
            for (int index = 0; index < mActionList.size(); index++) {
                ConfigVo child = mActionList.get(index);
                child.hasSelected = false;
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * Sets pending flags back to default_value while leaving the committed flags as they are.
     */
    public void resetView() {
        if (mActionList != null) {
            for (int index = 0; index < mActionList.size(); index++) {
                ConfigVo child = mActionList.get(index);
                child.hasSelected = child.default_value;
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * Empties both fields and drops their focus; setText fires no focus change here, so the chips
     * are left alone.
     */
    public void resetPriceEt() {
        mLowPrice = 0;
        mHighPrice = 0;
        mPriceLowEt.setText("");
        mPriceHighEt.setText("");
        mPriceLowEt.clearFocus();
        mPriceHighEt.clearFocus();
        closeInputMethod();
    }


    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether the input method is active at all, so both
        // hide calls run only then.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mPriceHighEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            imm.hideSoftInputFromWindow(mPriceLowEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 重置
     */
    public void resetData() {
        // Nothing is reset before setData has supplied a non-empty list.
        if (CollectionUtil.isEmpty(mActionList)) {
            return;
        }
        resetView();
        resetPriceEt();
    }


    /**
     * Unlike resetView, clears the committed flags too, so a later refreshView shows no chip
     * selected.
     */
    public void resetStatus() {
        if (mActionList == null || priceAdapter == null) {
            return;
        }
        for (int index = 0; index < mActionList.size(); index++) {
            ConfigVo child = mActionList.get(index);
            child.hasSelected = false;
            child.isConfirmedChoosed = false;
        }
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * Drops uncommitted chip taps by copying each committed flag back into the pending one.
     */
    public void refreshView() {
        if (mActionList == null||priceAdapter == null) {
            return;
        }
        for (int index = 0; index < mActionList.size(); index++) {
            ConfigVo child = mActionList.get(index);
            child.hasSelected = child.isConfirmedChoosed;
        }
        priceAdapter.notifyDataSetChanged();
    }


    public List<ConfigVo> getChooseData() {
        closeInputMethod();
        // A field that still has focus has had no focus-loss check, so the chip state is updated
        // from its text here first.
        if (mPriceLowEt.hasFocus() || mPriceHighEt.hasFocus()) {
            checkValueUpdateView();
        }
        List<ConfigVo> chooseList = new ArrayList<>();
        for (int index = 0; index < mActionList.size(); index++) {
            ConfigVo child = mActionList.get(index);
            // The commit happens before the range checks below, so it also stands when this method
            // returns null.
            child.isConfirmedChoosed = child.hasSelected;
            child.key = mPriceVo.key;
            if (child.isConfirmedChoosed) {
                chooseList.add(child);
            }
        }
        String minPrice = mPriceLowEt.getText().toString();
        String maxPrice = mPriceHighEt.getText().toString();
        try {
            mLeftProgressValue = Float.parseFloat(TextUtils.isEmpty(minPrice) ? "0" : minPrice);
        } catch (Exception e) {
            mLeftProgressValue = 0;
        }
        try {
            mRightProgressValue = Float.parseFloat(TextUtils.isEmpty(maxPrice) ? "0" : maxPrice);
        } catch (Exception e) {
            mRightProgressValue = 0;
        }
        // Zero on one side means only the other bound was typed; -1 marks the open end.
        if (mRightProgressValue == 0 || mLeftProgressValue == 0) {
            //只输入了一边的值
            if (mRightProgressValue == 0 && mLeftProgressValue == 0) {
                resetPriceEt();
                return chooseList;
            }
            ConfigVo dataBean = new ConfigVo();
            if (mRightProgressValue == 0) {
                // Example: min "1500", max empty gives name "1500--1", data (1500, -1) and value
                // "1500:-1"; max "3000" alone gives "-1-3000", (-1, 3000) and "-1:3000".
                dataBean.name = minPrice + "--1";
                dataBean.data = new ConfigVo.DataBean(mLeftProgressValue, -1);
                dataBean.value = minPrice + ":-1";
            } else {
                dataBean.name = "-1" + "-" + maxPrice;
                dataBean.data = new ConfigVo.DataBean(-1, mRightProgressValue);
                dataBean.value = "-1" + ":" + maxPrice;
            }
            dataBean.key = mPriceVo.key;
            chooseList.add(dataBean);
            return chooseList;
        }

        // Example: min "3000" with max "1000" shows a toast and returns null, which callers treat
        // as invalid input.
        if (mLeftProgressValue > mRightProgressValue) {
            ToastUtilWrapper.toast("价格最小值不能高于价格最大值");
            return null;
        }

        // Example: "1000" and "3000" give name "1000-3000", data (1000, 3000) and value
        // "1000:3000", added after any committed chips.
        ConfigVo dataBean = new ConfigVo();
        dataBean.name = minPrice + "-" + maxPrice;
        dataBean.data = new ConfigVo.DataBean(mLeftProgressValue, mRightProgressValue);
        dataBean.value = minPrice + ":" + maxPrice;
        dataBean.key = mPriceVo.key;
        chooseList.add(dataBean);

        return chooseList;
    }
}
