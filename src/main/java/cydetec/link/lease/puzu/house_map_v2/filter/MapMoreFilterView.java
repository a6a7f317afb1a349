/*
 * Shows a vertical stack of MapMultiFilterView rows, one per ConfigVo group, with a reset button
 * and a confirm button. setData builds the rows, and notifyDataChange later copies selection state
 * into those same rows by position. Reset returns every row to its default options and clears its
 * inputs. Confirm gathers each row's chosen options and sends the non-empty groups to the
 * listener, unless a row reports bad input. Hiding the view with GONE rolls every row back to its
 * last confirmed choices. Every method casts children to MapMultiFilterView by index, so the
 * layout must hold only such rows.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterClickListener;

public class MapMoreFilterView extends LinearLayout {

    private Context mContext;
    private LinearLayout mFilterLayout;
    private TextView mFilterResetText;
    private RoundTextView mFilterSureText;
    private MapFilterClickListener<List<ConfigVo>> mClickListener;
    private List<ConfigVo> mBeanList;

    public MapMoreFilterView(Context context) {
        super(context, null);
        initView(context);
    }

    public MapMoreFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * An empty or null list returns early, so the rows already built stay as they are.
     */
    public void setData(List<ConfigVo> filterBeanList){
        if (CollectionUtil.isEmpty(filterBeanList)){
            return;
        }

        // List.remove(Object) takes out only the first null, so it repeats until none remain, and
        // it changes the caller's list in place, not a copy.
        while (filterBeanList.contains(null)){
            filterBeanList.remove(null);
        }

        this.mBeanList = filterBeanList;
        mFilterLayout.removeAllViews();
        for (ConfigVo optionBean : mBeanList){
            //根据open标示记录是否需要显示“更多”按钮
            MapMultiFilterView multiFilterView = new MapMultiFilterView(mContext);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // Groups flagged open get show_more false, so they show all their options and no more
            // toggle.
            optionBean.show_more = !optionBean.open;
            // These derived flags must be set before the row's setData, which reads is_multi,
            // is_input and show_more.
            optionBean.is_multi = ConfigVo.isMulti(optionBean.type);
            optionBean.is_input = ConfigVo.isInput(optionBean.key);
            multiFilterView.setLayoutParams(layoutParams);
            multiFilterView.setData(optionBean);
            mFilterLayout.addView(multiFilterView);
        }
    }

    /**
     * 对外提供的刷新数据接口
     * @param filterBeanList 分类筛选信息
     */
    public void notifyDataChange(List<ConfigVo> filterBeanList){
        // Rows are matched to the list by position, so a size mismatch leaves every row untouched.
        if (CollectionUtil.isEmpty(filterBeanList)||mFilterLayout.getChildCount() != filterBeanList.size()){
            return;
        }
        try {
            mBeanList = filterBeanList;
            for (int i = 0; i < filterBeanList.size(); i++){
                MapMultiFilterView  multiFilterView = (MapMultiFilterView) mFilterLayout.getChildAt(i);
                multiFilterView.resetData(filterBeanList.get(i).children);
            }
        }catch (Exception e){
            return;
        }
    }

    private void initView(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.map_house_new_more_filter_view,this);
        mFilterLayout = findViewById(R.id.map_house_new_ll_more_filter_layout);
        mFilterResetText = findViewById(R.id.map_house_new_tv_filter_reset);
        mFilterResetText.setOnClickListener(view ->{
            resetStatus();
        });
        mFilterSureText = findViewById(R.id.map_house_new_tv_filter_sure);
        mFilterSureText.setOnClickListener(view ->{
            filterClick();
        });
    }

    /**
     * Restores each option's hasSelected to its default_value and empties the min/max inputs.
     */
    public void resetStatus(){
        if (mFilterLayout.getChildCount() > 0) {
            for (int i=0; i<mFilterLayout.getChildCount(); i++){
                MapMultiFilterView multiFilterView = (MapMultiFilterView) mFilterLayout.getChildAt(i);
                multiFilterView.resetData();
                multiFilterView.resetInputEt();
            }
        }
    }

    /**
     * Does nothing if no listener is set. Example: with three rows where the second has min 50 and
     * max 20, that row returns null and shows a toast, isEr becomes true, and the listener is not
     * called. Rows with nothing chosen have empty children and are left out of the list.
     */
    private void filterClick(){
        List<ConfigVo> map = new ArrayList<>();
        boolean isEr = false;//筛选信息异常
        if (mClickListener != null && mFilterLayout.getChildCount() > 0) {
            for (int i=0; i<mFilterLayout.getChildCount(); i++){
                MapMultiFilterView multiFilterView = (MapMultiFilterView) mFilterLayout.getChildAt(i);
                // Each getCurrentChooseOptions call also copies hasSelected into
                // isConfirmedChoosed for that row's options.
                if (multiFilterView.getCurrentChooseOptions() == null){
                    //input输入信息异常，不触发筛选操作
                    isEr = true;
                } else {
                    if (multiFilterView.getCurrentChooseOptions().children.size() > 0) {
                        map.add(multiFilterView.getCurrentChooseOptions());
                    }
                }
            }
            if (mClickListener != null && !isEr){
                mClickListener.onFilterClick(map,false);
            }
        }
    }

    /**
     * Same gathering as confirm but with no listener: a row with bad input is skipped instead of
     * stopping the whole result.
     */
    public List<ConfigVo> getFilterChooseData(){
        List<ConfigVo> myData = new ArrayList<>();
        if (mFilterLayout != null) {
            if (mFilterLayout.getChildCount() > 0) {
                for (int i = 0; i < mFilterLayout.getChildCount(); i++) {
                    MapMultiFilterView multiFilterView = (MapMultiFilterView) mFilterLayout.getChildAt(i);
                    if (multiFilterView != null) {
                        ConfigVo optionBean = multiFilterView.getCurrentChooseOptions();
                        if (optionBean != null){
                            if (CollectionUtil.isNotEmpty(optionBean.children)){
                                myData.add(optionBean);
                            }
                        }
                    }
                }
            }
        }
        return myData;
    }

    /**
     * 获取当前父布局中所有填充数据
     */
    public List<ConfigVo> getFilterData(){
        // getCurrentOptions returns each row's full option list regardless of selection. A row
        // whose setData returned early has a null option list and is skipped.
        List<ConfigVo> myData = new ArrayList<>();
        if (mFilterLayout != null) {
            if (mFilterLayout.getChildCount() > 0) {
                for (int i = 0; i < mFilterLayout.getChildCount(); i++) {
                    MapMultiFilterView view = (MapMultiFilterView) mFilterLayout.getChildAt(i);
                    ConfigVo optionBean = view.getCurrentOptions();
                        if (optionBean != null && optionBean.children != null){
                            myData.add(optionBean);
                        }
                }
            }
        }
        return myData;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE rolls back unconfirmed taps through updateData; INVISIBLE and VISIBLE keep the
        // current selection.
        if (visibility == View.GONE){
            if (mFilterLayout.getChildCount() > 0) {
                for (int i=0;i<mFilterLayout.getChildCount();i++){
                    MapMultiFilterView multiFilterView = (MapMultiFilterView) mFilterLayout.getChildAt(i);
                    multiFilterView.updateData();
                }
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * The listener receives the confirmed groups with false as its second argument.
     */
    public void setFilterClickListener(MapFilterClickListener<List<ConfigVo>> clickListener){
        this.mClickListener = clickListener;
    }
}
