/*
 * Shows one group of "more filters" options in one of two styles. A styleType of 0 gives removable
 * chips whose clicks only pass the bean on. Any other styleType gives selectable options that
 * follow selectType ("radio" or "checkbox"). After a selection change the listener receives a
 * fresh list from getCurrentOption, and a statistics event picked by key is posted. When the last
 * option has type "date", clicking it opens a date picker; the chosen day is stored in value and
 * shown instead of the name.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.util.CommonDialogUtils;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class MoreFilterOptionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FilterChildrenBean> childrenBeanList;
    /**
     * Only "radio" and "checkbox" change flags in updateOptionData; any other value leaves them as
     * they are but still redraws.
     */
    private String selectType; //选择类型,多选还是单选
    private Context mContext;
    private FilterClickListener listener;
    /**
     * Also returned as the view type for every position, so all rows in one adapter share one
     * layout.
     */
    private int styleType;
    /**
     * Chooses the statistics event in digData, which calls key.equals, so it must be non-null for
     * selectable styles.
     */
    private String key;
    /**
     * Given to the date dialog as the earliest allowed value; maxLongTime below is the latest.
     */
    private final long minLongTime = 1577808000000L; // 2020-01-01 00:00:00的时间戳
    private final long maxLongTime = 7289539200000L; // 2200-12-31 00:00:00的时间戳

    public MoreFilterOptionItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Changing styleType here changes getItemViewType, so the RecyclerView creates holders of the
     * other layout rather than reusing the old ones.
     */
    public void setData(List<FilterChildrenBean> childrenBeanList, String selectType, int styleType, String key) {
        this.childrenBeanList = childrenBeanList;
        this.selectType = selectType;
        this.styleType = styleType;
        this.key = key;
        notifyDataSetChanged();
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*根据样式类型区分不同的viewholder*/
        if (styleType == 0) {
            // Style 0 is the list of chosen items that are removed on tap; every other value uses
            // the selectable option layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.business_selected_view_item, parent, false);
            return new DeleteViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.type_filter_view_item, parent, false);
            return new SelectViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, which matches styleType through the layout chosen in
        // onCreateViewHolder.
        if (holder instanceof SelectViewHolder) {
            bindSelectViewHolder((SelectViewHolder) holder, position);
        }else if(holder instanceof DeleteViewHolder){
            bindDeleteViewHolder((DeleteViewHolder)holder,position);
        }
    }

    /**
     * Chips change no flags and do not redraw; the listener decides what removing the bean means.
     */
    private void bindDeleteViewHolder(DeleteViewHolder holder, final int position) {
        final FilterChildrenBean childrenBean = childrenBeanList.get(position);
        holder.mOptionTv.setText(childrenBean.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                //此处为直接删除的列表，不需要修改数据且不需要埋点
                if (listener != null) {
                    listener.onFilterClick(childrenBean);
                }
            }
        });

    }

    private void bindSelectViewHolder(final SelectViewHolder viewHolder, final int position) {
        final FilterChildrenBean filterChildrenBean = childrenBeanList.get(position);
        //选中时，背景为filter_btn_bg_color，文字为品牌色
        int parentColorId = R.color.color_f8f8f9; //8f9
        int textColorId = R.color.color_222222;//222222

        //选中自定义入住时间且已有值时，显示所选日期
        if (position == childrenBeanList.size() - 1 && filterChildrenBean.isSelect && !TextUtils.isEmpty(filterChildrenBean.value)
                && filterChildrenBean.type.equals("date")) {
            // value holds the millisecond timestamp written by showDatePickDialog, shown here as
            // yyyy/MM/dd.
            viewHolder.optisionTv.setText(TimeUtil.stampToDate(filterChildrenBean.value, "yyyy/MM/dd"));
        } else {
            // A selected date option with no value yet still shows its name.
            viewHolder.optisionTv.setText(filterChildrenBean.name);
        }

        if (filterChildrenBean.isSelect) {
            parentColorId = R.color.filter_btn_bg_color;
            textColorId = R.color.main_color; //品牌色
        }

        viewHolder.optisionTv.setTextColor(mContext.getResources().getColor(textColorId));
        viewHolder.optisionTv.setBackgroundResource(parentColorId);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // The last "date" option always opens the picker, even when it is already
                // selected. Its flags change only on confirm, and the usual update, callback and
                // statistics steps are skipped here.
                if (position == childrenBeanList.size() - 1 && filterChildrenBean.type.equals("date")) { //显示日期弹框
                    showDatePickDialog(viewHolder.optisionTv, "入住时间", filterChildrenBean);
                    return;
                }

                // Order: flags are changed and redrawn, the listener gets the new selection, then
                // the statistics event is sent.
                updateOptionData(filterChildrenBean);

                if (listener != null) {
                    listener.onFilterClick(getCurrentOption());
                }

                digData(filterChildrenBean);

            }
        });
    }

    /**
     * Picks the event by key; keys not listed here post nothing.
     */
    private void digData(FilterChildrenBean bean){
        if (key.equals("label")){
            //1.标签
            HouseDigStaticsManager.postFilterMoreLable(bean.name);
        } else if (key.equals("houseGrade")){
            //2.物业
            HouseDigStaticsManager.postFilterMoreHouseGrade(bean.name);
        } else if (key.equals("houseAge")){
            //3.房龄
            HouseDigStaticsManager.postFilterMoreHouseAge(bean.name);
        } else if (key.equals("buildingType")){
            //4.建筑类型
            HouseDigStaticsManager.postFilterMoreBuildingType(bean.name);
        } else if (key.equals("rentPeriod")){
            //5.可租期限
            HouseDigStaticsManager.postFilterMoreRentPeriod(bean.name);
        } else if (key.equals("role")){
            //6.入住角色
            HouseDigStaticsManager.postFilterMoreRole(bean.name);
        } else if (key.equals("externalAppearance")){
            //7.小区外观
            HouseDigStaticsManager.postFilterMoreExternalAppearance(bean.name);
        } else if (key.equals("prospect")){
            //8.窗外景观
            HouseDigStaticsManager.postFilterMoreProspect(bean.name);
        } else if (key.equals("key")){
            //9.房源钥匙
            HouseDigStaticsManager.postFilterMoreKey(bean.name);
        } else if (key.equals("houseCurrentStatus")){
            //10.房源当前状态
            HouseDigStaticsManager.postFilterMoreHouseCurrentStatus(bean.name);
        } else if (key.equals("entryTime")){
            //11.房源可入住时间
            HouseDigStaticsManager.postFilterMoreEntryTime(bean.name);
        } else if (key.equals("delType")){
            //12.房源委托类型
            HouseDigStaticsManager.postFilterMoreDelType(bean.name);
        } else if (key.equals("fitment")){
            //13.装修
            HouseDigStaticsManager.postFilterMoreFitment(bean.name);
        } else if (key.equals("floor")){
            //14.楼层
            HouseDigStaticsManager.postFilterMoreFloor(bean.name);
        } else if (key.equals("orientation")){
            //15.朝向
            HouseDigStaticsManager.postFilterMoreOrientation(bean.name);
        }else if (key.equals("area")){
            //16.面积
            HouseDigStaticsManager.postFilterMoreArea(bean.name);
        }



    }

    /**
     * Applies one tap to the flags and redraws; every path ends in notifyDataSetChanged.
     */
    private void updateOptionData(FilterChildrenBean bean) {
        if (selectType.equals("radio")) {
            // In radio mode, tapping a selected option turns it off and leaves nothing selected.
            // For example, [A on, B off] becomes [A off, B off], while tapping B instead gives [A
            // off, B on]. A date option is not turned off here, so confirming a new date keeps it
            // selected.
            if (bean.isSelect && !bean.type.equals("date")) { //选项为选中状态，且非自定义时间的选项
                bean.isSelect = false;
                notifyDataSetChanged();
                return;
            }

            for (FilterChildrenBean childrenBean : childrenBeanList) {
                childrenBean.isSelect = false;
            }
            bean.isSelect = true;

        } else if (selectType.equals("checkbox")) {
            // Checkbox options toggle independently. This also applies to the date option, so
            // confirming a date while it is selected turns it off.
            bean.isSelect = !bean.isSelect;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return childrenBeanList == null ? 0 : childrenBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {

        return styleType;
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {
        private RoundTextView optisionTv; //选项的TextView

        public SelectViewHolder(View itemView) {
            super(itemView);
            optisionTv = itemView.findViewById(R.id.option_item_tv);
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        private TextView mOptionTv;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            mOptionTv = itemView.findViewById(R.id.business_selected_view_item_tv);
        }
    }


    /**
     * Builds a new list of the selected beans in adapter order; the list is empty when nothing is
     * selected. The beans are the adapter's own objects.
     */
    public List<FilterChildrenBean> getCurrentOption() {
        List<FilterChildrenBean> list = new ArrayList<>();
        for (FilterChildrenBean bean : childrenBeanList) {
            if (bean.isSelect) {
                list.add(bean);
            }
        }

        return list;
    }

    private void showDatePickDialog(final TextView textView, String dialogTitle, final FilterChildrenBean bean) {
        // The picker opens at the current time, within the min and max bounds.
        CommonDialogUtils.showDateDialog(mContext, minLongTime, maxLongTime, System.currentTimeMillis(), dialogTitle, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                // Pads month and day to two digits, so month 3 and day 7 become 03 and 07. This
                // matches the yyyy/MM/dd pattern parsed on the next line.
                String YeadMonthDay = year + "/" + (month < 10 ? "0" + month : month + "") + "/" + (day < 10 ? "0" + day : day + "");
                textView.setText(YeadMonthDay);
                // Stores the chosen day as a timestamp so that bindSelectViewHolder can later show
                // the same text through stampToDate.
                bean.value = TimeUtil.convertDateStringToTimeStamp(YeadMonthDay, "yyyy/MM/dd");
                //选中自定义入住时间
                updateOptionData(bean);
                // Posts a fixed label rather than going through digData, since the date option's
                // name is not what was chosen.
                HouseDigStaticsManager.postFilterMoreEntryTime("自定义");
                if (listener != null) {
                    listener.onFilterClick(getCurrentOption());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
