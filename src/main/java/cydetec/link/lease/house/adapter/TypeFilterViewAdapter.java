/*
 * Shows filter options as tappable labels where several can be selected and the first entry stands
 * for "不限". setData stamps the filter key on each bean, empties the first one's value and keeps
 * the incoming isSelect flags. A tap toggles the selection through updateOptionData, hands the
 * full selected list to the listener and posts a statistic chosen by bedRoomType. setUpdateData
 * replaces the list with copies to restore a saved selection.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class TypeFilterViewAdapter extends RecyclerView.Adapter<TypeFilterViewAdapter.ViewHolder> {
    private Context mContext;
    private List<FilterChildrenBean> childrenBeanList;//数据
    private FilterClickListener listener;
    /**
     * Picks the statistic call on each click: "001" and "002" route the tapped name to the first
     * or second argument, and any other value posts nothing.
     */
    private String bedRoomType;

    public TypeFilterViewAdapter(Context context) {
        this.mContext = context;
    }

    public void setFilterClickListener(FilterClickListener filterClickListener) {
        listener = filterClickListener;
    }

    /**
     * 加载数据
     *
     * @param byTypeChildren 户型 朝向 楼层 卧室数量的子节点list
     */
    public void setData(List<FilterChildrenBean> byTypeChildren, String key, String bedRoomType) {
        // An empty list returns before anything is stored, so the previous list and bedRoomType
        // stay in place.
        if (CollectionUtil.isEmpty(byTypeChildren)) {
            return;
        }
        this.bedRoomType = bedRoomType;
        //第一项为“不限”，清空其值
        for (int i = 0; i < byTypeChildren.size(); i++) {
            FilterChildrenBean bean = byTypeChildren.get(i);
            // Index 0 has its value emptied whatever its name, unlike the price adapter, which
            // checks the name. isSelect is left as the caller set it.
            if (i == 0) {
                bean.key = key;
                bean.value = "";
            } else {
                bean.key = key;
            }
        }
        // The caller's list is kept, not copied, so later selection writes and setUpdateData's
        // clear act on it.
        this.childrenBeanList = byTypeChildren;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.type_filter_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FilterChildrenBean filterChildrenBean = childrenBeanList.get(position);
        int optionBgColorId = filterChildrenBean.isSelect ? R.color.filter_btn_bg_color : R.color.color_f8f8f9;
        int textColorId = filterChildrenBean.isSelect ? R.color.main_color : R.color.color_222222;
        holder.optionTextView.setText(filterChildrenBean.name);
        holder.optionTextView.setBackgroundResource(optionBgColorId);
        holder.optionTextView.setTextColor(mContext.getResources().getColor(textColorId));
        //传递全部筛选信息
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bridge returns 1, the click is dropped before any change.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                updateOptionData(filterChildrenBean, position);
                if (listener != null) {
                    // The listener receives the selected beans, which may be an empty list after a
                    // deselect.
                    listener.onFilterClick(getCurrentOption());
                }
                //埋点
                if (bedRoomType.equals("001")) {
                    HouseDigStaticsManager.postFilterMoreAppBedRoom(filterChildrenBean.name, "");
                } else if (bedRoomType.equals("002")) {
                    HouseDigStaticsManager.postFilterMoreAppBedRoom("", filterChildrenBean.name);
                }
            }
        });
    }

    private void updateOptionData(FilterChildrenBean bean, int position) {
        //切换点击项的选中状态
        bean.isSelect = !bean.isSelect;
        // Selecting index 0 clears all the others; selecting any other item clears index 0;
        // deselecting changes nothing else, so every item can end unselected. Example: with 1 and
        // 2 selected, tapping 0 leaves only 0, tapping 3 then leaves only 3, and tapping 3 again
        // leaves none.
        final boolean isSelected = bean.isSelect;
        if (isSelected) {
            if (position == 0) {
                //点击的是“不限”,其余项取消选中
                for (int i = 1; i < childrenBeanList.size(); i++) {
                    FilterChildrenBean child = childrenBeanList.get(i);
                    child.isSelect = false;
                }
            } else {
                //点击的非“不限”，将“不限”变成不选择
                FilterChildrenBean unlimitedData = childrenBeanList.get(0);
                unlimitedData.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 筛选List
     */
    public List<FilterChildrenBean> getCurrentOption() {
        // Collects the selected beans into a new list in list order; the beans themselves are the
        // live ones the adapter holds.
        List<FilterChildrenBean> typeDataList = new ArrayList<>();
        for (FilterChildrenBean typeData : childrenBeanList) {
            if (typeData.isSelect) {
                typeDataList.add(typeData);
            }
        }
        return typeDataList;
    }


    //更新选中状态
    public void setUpdateData(List<FilterChildrenBean> byTypeChildren, String key, String bedRoomType) {

        // Clears the list stored by setData, so setData must have stored one first. The copies
        // carry only isSelect, name, value, type and the new key; other fields such as children
        // stay at their defaults.
        this.bedRoomType = bedRoomType;
        childrenBeanList.clear();
        for (FilterChildrenBean bean : byTypeChildren) {
            FilterChildrenBean updateData = new FilterChildrenBean();
            updateData.isSelect = bean.isSelect;
            updateData.name = bean.name;
            updateData.key = key;
            updateData.value = bean.value;
            updateData.type = bean.type;
            childrenBeanList.add(updateData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The null check covers the time before a non-empty setData.
        return childrenBeanList == null ? 0 : childrenBeanList.size();
    }

    /**
     * Uses the same item layout and view id as the price adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundTextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = (RoundTextView) itemView.findViewById(R.id.option_item_tv);
        }
    }
}
