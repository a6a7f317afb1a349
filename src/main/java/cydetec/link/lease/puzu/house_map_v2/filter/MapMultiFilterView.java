/*
 * Shows one filter group: a title, a four-column grid of options through MapMultiAdapter, an
 * optional min/max input pair, and a more/close toggle. Selection state lives on the option
 * objects themselves. hasSelected is the tapped state, isConfirmedChoosed is the last state
 * committed by getCurrentChooseOptions, and default_value is the target of a reset. updateData
 * rolls hasSelected back to the committed state, and resetData returns it to the defaults. setData
 * must run first, because the click handler and both getters dereference mActionOptionBean.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.SoftInputUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.adapter.MapMultiAdapter;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnFilterViewItemClickListener;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapHouseDividerGridItemDecoration;

/**
 * 更多筛选各筛选项的实现具体类
 */

public class MapMultiFilterView extends LinearLayout {
    private String TAG = "MapMultiFilterView";
    private Context mContext;
    private TextView mTitleTextView;
    private RecyclerView mRecyclerView;
    private OnFilterViewItemClickListener<ConfigVo> mOnItemClickCallback;
    private LinearLayout mLayoutEdit,mMoreLayout;
    private EditText mEditLeft, mEditRight;
    private TextView mTvMore;

    /**
     * 更多按钮的箭头图标
     */
    private ImageView mImageView;

    /**
     * 该筛选项，是否支持多选标识
     */
    private boolean mIsMulti;

    /**
     * mActionList该筛选项的所有筛选选项列表数据
     */
    private ArrayList<ConfigVo> mActionList;

    /**
     * 选项数据封装类
     */
    private ConfigVo mActionOptionBean = null;

    /**
     * 默认试显示的筛选数据
     */
    private List<ConfigVo> mHiddenActionList;
    private MapMultiAdapter mapMultiAdapter;
    /**
     * The progress values hold the last successfully parsed inputs and persist between calls;
     * mLeftValue and mRightValue are written by resetInputEt and checkValueUpdateView.
     */
    private float mLeftValue,mRightValue,mLeftProgressValue,mRightProgressValue;
    public MapMultiFilterView(Context context) {
        super(context,null);
        initView(context);
    }

    public MapMultiFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;
        View.inflate(context, R.layout.map_house_new_multi_filter_view,this);
        mMoreLayout = findViewById(R.id.map_house_new_ll_more_arrow);
        mImageView = findViewById(R.id.map_house_new_iv_arrow);
        mTvMore = findViewById(R.id.map_house_new_tv_more);
        mTitleTextView = findViewById(R.id.map_house_new_tv_title_text);
        mLayoutEdit = findViewById(R.id.map_house_new_edit_layout);
        mEditLeft = findViewById(R.id.map_house_new_et_left_more);
        mEditRight = findViewById(R.id.map_house_new_et_right_more);
        mRecyclerView = findViewById(R.id.map_house_new_rv_desc_list);
        // Four columns match the four items shown while the group is collapsed.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MapHouseDividerGridItemDecoration(DensityUtil.dip2px(mContext,6)));
        mapMultiAdapter = new MapMultiAdapter(context);
        mRecyclerView.setAdapter(mapMultiAdapter);

        // The external callback runs before updateOptionData, so it sees the option's hasSelected
        // as it was before this tap.
        mapMultiAdapter.setOnFilterItemClick((optionBean, view, position) -> {
            if (mOnItemClickCallback != null){
                mOnItemClickCallback.onItemClick(optionBean,view,position);
            }
            updateOptionData(optionBean, position);
        });

        // Any scroll state change hides the soft keyboard, which casts the context to Activity, so
        // this view must be built with an Activity context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //23以上版本的关闭软键盘的回调
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    SoftInputUtil.hideInputWindow((Activity) mContext);
                }
            });
        }

        // Created once here; setData clears it and refills it with the first four options.
        mHiddenActionList = new ArrayList<>();
        mMoreLayout.setOnClickListener(view ->{
            // The toggle does nothing for fewer than five options, which matches setData showing
            // it only above four.
            if (mActionList == null || mActionList.size() < 5) {
                return;
            }
            if (mActionOptionBean == null) {
                return;
            }

            // is_spread is kept on the group bean, so a later setData with the same bean shows the
            // full list.
            if (mActionOptionBean.is_spread) {
                mActionOptionBean.is_spread = false;

                CharSequence moreText = getResources().getText(R.string.house_map_filter_more);
                SensitiveDataMonitor.monitor(moreText);
                mTvMore.setText(moreText);
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_filtter_more_close));

                // The collapsed list holds the same option objects as mActionList, so selections
                // carry over between the two views.
                mapMultiAdapter.initList(mHiddenActionList);
                mapMultiAdapter.notifyDataSetChanged();
            } else{
                mActionOptionBean.is_spread = true;

                CharSequence closeText = getResources().getText(R.string.house_map_filter_close);
                SensitiveDataMonitor.monitor(closeText);
                mTvMore.setText(closeText);
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_filtter_more_open));

                mapMultiAdapter.initList(mActionList);
                mapMultiAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Focusing either input resets the grid to its defaults. setData registers these listeners
     * again for every input group.
     */
    private void initListener(){
        mEditLeft.setOnFocusChangeListener((view, b) ->{
            if (b){
                resetData();
            }
        });
        mEditRight.setOnFocusChangeListener((view, b) ->{
            if (b){
                resetData();
            }
        });
    }

    /**
     * 用户点击后，更新数据
     * @param optionBean 修改过当前点击Item的数据对象
     * @param position 选择的position
     */
    private void updateOptionData(ConfigVo optionBean, int position){
        /**
         * optionBean为当前用户点击条件对象，position为选择的position
         * 如果同一筛选项只支持一个筛选数据，点击后，需要修改所有数据的状态
         */
        if (mActionOptionBean.is_input){
            // In an input group, tapping a grid option clears both inputs, so a typed range and a
            // newly tapped option do not stay together.
            resetInputEt();
        }
        if (mIsMulti) {
            optionBean.hasSelected = !optionBean.hasSelected;
            //支持多选，只需对当前Item数据状态进行切换即可
        } else {
                // Single mode: tapping the selected option clears it. Otherwise all options are
                // cleared and the tapped one is set. Example: with A, B and C where B is selected,
                // tapping C leaves only C selected.
                if (optionBean.hasSelected){
                    optionBean.hasSelected = false;
                    mapMultiAdapter.notifyDataSetChanged();
                    return;
                }
                // 如果是单选，需要把所有数据状态都置为false
                for (ConfigVo optionBeanTemp : mActionList) {
                    optionBeanTemp.hasSelected = false;
                }
                // 把当前点击对象置为选中
                optionBean.hasSelected = true;
        }
        mapMultiAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化该筛选项数据
     */
    public void setData(ConfigVo optionBean){
        // A null group or empty options leaves the view unchanged, and mActionOptionBean stays as
        // it was, which may be null.
        if (optionBean == null || CollectionUtil.isEmpty(optionBean.children)) {
            return;
        }
        //设置默认选中项
        for (ConfigVo optionBeanTemp : optionBean.children) {
            // default_value is only ever set to true here, so an option already marked as default
            // stays marked.
            if (TextUtils.equals(optionBeanTemp.value, optionBean.defaultValue)){
                optionBeanTemp.default_value=true;
            }
            // Both the committed state and the shown state start from the defaults.
            optionBeanTemp.isConfirmedChoosed = optionBeanTemp.default_value;
            //状态恢复为默认选中项,默认该状态下没有被选中
            optionBeanTemp.hasSelected = optionBeanTemp.default_value;
        }

        mActionOptionBean = optionBean;
        //初始化全局参数
        mActionList = optionBean.children;
        mIsMulti = optionBean.is_multi;
        String title = optionBean.name;
        SensitiveDataMonitor.monitor(title);
        mTitleTextView.setText(title);

        // setEtHint calls key.equals, so input groups need a non-null key.
        if (optionBean.is_input){
            mLayoutEdit.setVisibility(VISIBLE);
            initListener();
            setEtHint(optionBean.key);
        } else {
            mLayoutEdit.setVisibility(View.GONE);
        }

        // 大于四个才显示更多按钮
        if (mActionList.size()>4 && optionBean.show_more) {
            mHiddenActionList.clear();
            mMoreLayout.setVisibility(VISIBLE);
            CharSequence moreText = getResources().getText(R.string.house_map_filter_more);
            SensitiveDataMonitor.monitor(moreText);
            mTvMore.setText(moreText);
            mImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_filtter_more_close));
            // 初始化隐藏列表
            for (int i = 0; i < 4; i++) {
                mHiddenActionList.add(mActionList.get(i));
            }
        } else {
            mMoreLayout.setVisibility(View.GONE);
        }

        // The full list is shown when the group is expanded, has four or fewer options, or is an
        // open group.
        if (optionBean.is_spread || mActionList.size()<=4 || !optionBean.show_more) {
            mapMultiAdapter.initList(mActionList);
        } else {
            //未展开状态，默认显示4个，实际集合数据4个以上，执行此方法
            mapMultiAdapter.initList(mHiddenActionList);
        }
    }

    /**
     * An empty or null option list does nothing; otherwise each option returns to default_value.
     */
    public void resetData(){
        if (CollectionUtil.isEmpty(mActionList)){
            return;
        }
        for (ConfigVo optionBeanTemp : mActionList) {
            //状态恢复为默认选中项,默认该状态下没有被选中
            optionBeanTemp.hasSelected = optionBeanTemp.default_value;
        }
        mapMultiAdapter.notifyDataSetChanged();
    }

    /**
     * 其他筛选项点击重置后，需要重置此筛选项的UI类表示
     * @param optionBeansList 其他筛选项初始数据
     */
    public void resetData(List<ConfigVo> optionBeansList){
        // Copies only hasSelected by index; isConfirmedChoosed is unchanged, and lists of
        // different sizes are ignored.
        if (CollectionUtil.isEmpty(mActionList) || optionBeansList == null){
            return;
        }
        //判断集合大小是否发生变化，比如默认开关导致的集合大小
        if (optionBeansList.size() != mActionList.size()){
            return;
        }
        for (int i = 0; i < mActionList.size(); i++){
            mActionList.get(i).hasSelected = optionBeansList.get(i).hasSelected;
        }
        mapMultiAdapter.notifyDataSetChanged();
    }

    /**
     * 用户选择后点击完成后，返回给页面该筛选项的所有数据
     * @return 选择完成后的集合数据
     */
    public ConfigVo getCurrentOptions(){
        // Returns the group with all its options as children, plus data and value from the typed
        // range for input groups. It does not change isConfirmedChoosed. Example: left empty and
        // right "80" give data (-1, 80) and value "-1:80". Left "30" and right "80" give "30:80".
        // Left 90 with right 80 shows a toast and returns null. Both empty clear the inputs and
        // leave data and value unset.
        ConfigVo lastOptionBean = new ConfigVo();
        if (mActionOptionBean.is_input) {
            //输入框形式数据筛选
            String lastInputLeft = mEditLeft.getText().toString();
            String lastInputRight = mEditRight.getText().toString();
            String lastInputLeftHint = mEditLeft.getHint().toString();
            String lastInputRightHint = mEditRight.getHint().toString();
            // An empty field parses as 0. On a parse failure the exception is logged and a value
            // not yet reassigned keeps its earlier contents.
            try {
                mLeftProgressValue = Float.parseFloat(TextUtils.isEmpty(lastInputLeft) ? "0":lastInputLeft);
                mRightProgressValue = Float.parseFloat(TextUtils.isEmpty(lastInputRight) ? "0":lastInputRight);
            }catch (Exception e){
                Log.w(TAG, "数字解析错误: ",e );
            }
            // A typed "0" counts the same as an empty field, meaning an open end encoded as -1.
            if (mRightProgressValue == 0 || mLeftProgressValue == 0){
                if (mRightProgressValue == 0 && mLeftProgressValue == 0){
                    resetInputEt();
                    //双自适应情况
                }else {
                    ConfigVo optionBean = new ConfigVo();
                    if (mLeftProgressValue == 0){
                        //左侧为自适应
                        optionBean.name = "-1-"+lastInputRight;
                        optionBean.data = new ConfigVo.DataBean(-1,mRightProgressValue);
                        lastOptionBean.data = optionBean.data;
                        // The value string uses the typed text, as in getCurrentChooseOptions.
                        lastOptionBean.value = -1+":"+lastInputRight;
                    }else if(mRightProgressValue == 0){
                        //右侧为自适应
                        optionBean.name = lastInputLeft+"--1";
                        optionBean.data = new ConfigVo.DataBean(mLeftProgressValue,-1);
                        lastOptionBean.data = optionBean.data;
                        lastOptionBean.value = lastInputLeft+":"+-1;
                    }
                }
            }else {
                //左右都不是自适应的情况
                if (mLeftProgressValue > mRightProgressValue){
                    ToastUtil.toast(mContext,lastInputLeftHint +"不能高于"+lastInputRightHint);
                    return null;
                }
                ConfigVo optionBean = new ConfigVo();
                optionBean.name = lastInputLeft+"-"+lastInputRight;
                optionBean.data = new ConfigVo.DataBean(mLeftProgressValue,mRightProgressValue);
                lastOptionBean.data = optionBean.data;
                lastOptionBean.value = lastInputLeft+":"+lastInputRight;
            }
        }

        // children is the same list object as mActionList, so a caller changing it changes this
        // view's options.
        lastOptionBean.children = mActionList;
        lastOptionBean.is_multi = mActionOptionBean.is_multi;
        lastOptionBean.name = mActionOptionBean.name;
        lastOptionBean.key = mActionOptionBean.key;
        lastOptionBean.type = mActionOptionBean.type;
        return lastOptionBean;
    }

    /**
     * 获取当前该筛选项的所有选择的数据
     * @return 当前筛选项所选择的筛选选项
     */
    public ConfigVo getCurrentChooseOptions() {
        // First commits hasSelected into isConfirmedChoosed and stamps the group key on every
        // option, then collects the chosen ones. For input groups it appends one extra option for
        // the typed range. Example: with A chosen and 30 to 80 typed, children become A and an
        // option named "30-80" with value "30:80" and data (30, 80). The commit loop runs even
        // when an inverted range later returns null.
        ConfigVo lastOptionBean = new ConfigVo();
        ArrayList<ConfigVo> lastOptionBeans = new ArrayList<>();
        for (ConfigVo optionBean : mActionList) {
            optionBean.isConfirmedChoosed = optionBean.hasSelected;
            optionBean.key = mActionOptionBean.key;
            if (optionBean.isConfirmedChoosed) {
                lastOptionBeans.add(optionBean);
            }
        }
        if (mActionOptionBean.is_input){
            //输入框形式数据筛选
            String lastInputLeft = mEditLeft.getText().toString();
            String lastInputRight = mEditRight.getText().toString();
            String lastInputLeftHint = mEditLeft.getHint().toString();
            String lastInputRightHint = mEditRight.getHint().toString();
            try {
                mLeftProgressValue = Float.parseFloat(TextUtils.isEmpty(lastInputLeft) ? "0":lastInputLeft);
                mRightProgressValue = Float.parseFloat(TextUtils.isEmpty(lastInputRight) ? "0":lastInputRight);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (mRightProgressValue == 0 || mLeftProgressValue == 0){
                if (mRightProgressValue == 0 && mLeftProgressValue == 0){
                    resetInputEt();
                    //双自适应情况
                }else {
                    ConfigVo optionBean = new ConfigVo();
                    if (mLeftProgressValue == 0){
                        //左侧为自适应
                        optionBean.name = "-1-"+lastInputRight;
                        optionBean.data = new ConfigVo.DataBean(-1,mRightProgressValue);
                        optionBean.value = "-1"+":"+lastInputRight;
                        optionBean.key = mActionOptionBean.key;
                        lastOptionBeans.add(optionBean);
                    }else if(mRightProgressValue == 0){
                        //右侧为自适应
                        optionBean.name = lastInputLeft+"--1";
                        optionBean.data = new ConfigVo.DataBean(mLeftProgressValue,-1);
                        optionBean.value = lastInputLeft+":"+-1;
                        optionBean.key = mActionOptionBean.key;
                        lastOptionBeans.add(optionBean);

                    }
                }
            }else {
                //左右都不是自适应的情况
                if (mLeftProgressValue > mRightProgressValue){
                    ToastUtil.toast(mContext,lastInputLeftHint +"不能高于"+lastInputRightHint);
                    // Returning null is how MapMoreFilterView learns the input is invalid and
                    // holds back the confirm.
                    return null;
                }
                ConfigVo optionBean = new ConfigVo();
                optionBean.name = lastInputLeft+"-"+lastInputRight;
                optionBean.data = new ConfigVo.DataBean(mLeftProgressValue,mRightProgressValue);
                optionBean.value = lastInputLeft+":"+lastInputRight;
                optionBean.key = mActionOptionBean.key;
                lastOptionBeans.add(optionBean);
            }
        }

        lastOptionBean.children = lastOptionBeans;
        lastOptionBean.is_multi = mActionOptionBean.is_multi;
        lastOptionBean.name = mActionOptionBean.name;
        lastOptionBean.key = mActionOptionBean.key;
        lastOptionBean.type = mActionOptionBean.type;
        return lastOptionBean;
    }
    /***
     * 将选中状态恢复为最近确认的选择状态
     */
    public void updateData(){
        // Restores the last committed choices, which drops taps made since the last
        // getCurrentChooseOptions.
        if (CollectionUtil.isEmpty(mActionList)){
            return;
        }
        for (ConfigVo optionBean : mActionList) {
            optionBean.hasSelected = optionBean.isConfirmedChoosed;
        }
        mapMultiAdapter.notifyDataSetChanged();
    }

    /**
     * 设置对应输入框的提示文本
     * @param key 命中用以判断为哪一输入框
     */
    public void setEtHint(String key){
        // Only "area" and "floor" get hints and input types here; other keys keep those from the
        // layout. The floor inputs also accept a minus sign.
        if (key.equals("area")){
            mEditLeft.setHint("最小面积");
            mEditRight.setHint("最大面积");
            mEditRight.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditLeft.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (key.equals("floor")){
            mEditLeft.setHint("最低楼层");
            mEditRight.setHint("最高楼层");
            mEditRight.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
            mEditLeft.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }

    public void setTitle(String title) {
        SensitiveDataMonitor.monitor(title);
        mTitleTextView.setText(title);
    }

    /**清空EditText，左右值清为自适应
     *
     */
    public void resetInputEt(){
        // Zero stands for an open end, matching how empty fields are parsed.
        mLeftValue = 0;
        mRightValue = 0;
        mEditLeft.setText("");
        mEditRight.setText("");
        // Focus is cleared before the keyboard is hidden, so neither field stays active.
        mEditLeft.clearFocus();
        mEditRight.clearFocus();
        closeInputMethod();

    }

    public void setOnItemClickCallback(OnFilterViewItemClickListener<ConfigVo> itemClickCallback){
        this.mOnItemClickCallback = itemClickCallback;
    }

    /**
     * 关闭输入法方法
     */
    private void closeInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the input method is active, the keyboard is hidden for each field's window.
        boolean isOpen = inputMethodManager.isActive();
        if (isOpen) {
            inputMethodManager.hideSoftInputFromWindow(mEditLeft.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager.hideSoftInputFromWindow(mEditRight.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void checkValueUpdateView() {
        // Parses the fields like the getters do, but a NumberFormatException from Float.parseFloat
        // is not caught here.
        mLeftValue = Float.parseFloat(TextUtils.isEmpty(mEditLeft.getText().toString()) ? "0":mEditLeft.getText().toString());
        mRightValue = Float.parseFloat(TextUtils.isEmpty(mEditRight.getText().toString()) ? "0":mEditRight.getText().toString());
        //如果此时左右两侧均为0，说明此时用户未选择下方两侧视图，此时恢复下方视图默认状态
        if (mLeftValue == 0 && mRightValue == 0) {
            // This passes mActionList itself, so each hasSelected is copied onto itself, and then
            // the adapter is refreshed.
            resetData(mActionList);
        }
    }

}
