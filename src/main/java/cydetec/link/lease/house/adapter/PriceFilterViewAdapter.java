/*
 * Shows price filter options as a RecyclerView list of tappable labels where at most one is
 * selected. setData stamps each bean with the filter key and preselects a leading "不限" entry. Each
 * bind colours a label from the bean's isSelect flag, and a tap changes the selection through
 * updateOptionData, reports the position to the listener and posts a statistic. Selection lives
 * only in the beans' isSelect flags: getCurrentOption reads it back and UpdateData restores it
 * from copies.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Iterator;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

/**
 * 描述: 标签适配器
 */
public class PriceFilterViewAdapter extends RecyclerView.Adapter<PriceFilterViewAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setData runs, so getItemCount reports 0 before then. It is the caller's list
     * itself, so later isSelect writes and UpdateData's clear change that same list object.
     */
    private List<FilterChildrenBean> priceBeanList;//数据
    /**
     * Optional; a tap with no listener set still updates the selection and posts the statistic.
     */
    private FilterClickListener listener;

    public PriceFilterViewAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(FilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * 加载数据
     *
     * @param byPriceBean 租金或者售价的子节点list
     */
    public void setData(List<FilterChildrenBean> byPriceBean, String key) {
        this.priceBeanList = byPriceBean;
        //默认选中“不限”
        for (int i = 0; i < priceBeanList.size(); i++) {
            FilterChildrenBean bean = priceBeanList.get(i);
            // Only index 0 can start selected, and only when its name is "不限"; its value is also
            // emptied. Example: ["不限", "0-2000", "2000-3000"] leaves index 0 selected and the
            // other two cleared, while a first entry with any other name leaves every item
            // unselected. Every item gets the same key.
            if (i == 0 && bean.name.equals("不限")) {
                bean.isSelect = true;
                bean.key = key;
                bean.value = "";
            } else {
                bean.isSelect = false;
                bean.key = key;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.type_filter_view_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FilterChildrenBean bean = priceBeanList.get(position);
        // Colours are picked on each bind, so every row is repainted from isSelect on each
        // notifyDataSetChanged rather than keeping its last look.
        int optionBgColorId = bean.isSelect ? R.color.filter_btn_bg_color : R.color.color_f8f8f9;
        int textColorId = bean.isSelect ? R.color.main_color : R.color.color_222222;
        holder.optionTextView.setText(bean.name);
        holder.optionTextView.setBackgroundResource(optionBgColorId);
        holder.optionTextView.setTextColor(mContext.getResources().getColor(textColorId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped before any selection
                // change, callback or statistic.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The position captured at bind is passed on; every selection change calls
                // notifyDataSetChanged, which rebinds all rows with fresh positions.
                updateOptionData(bean, position);
                if (listener != null) {
                    // The listener gets only the index. It can call getCurrentOption to read the
                    // selected bean, which after a deselecting tap is an empty bean.
                    listener.onFilterClick(position);
                }
                HouseDigStaticsManager.postFilterMorePrice(bean.name);
            }
        });
    }

    private void updateOptionData(FilterChildrenBean bean, int position) {
        //再次点击已选中的项则取消选中，否则单选该项
        if (bean.isSelect) {
            // Tapping the selected label clears it and leaves nothing selected; tapping another
            // one clears all flags first, so at most one stays true. Example: with index 2
            // selected, tapping 4 leaves only 4 selected, and tapping 4 again leaves none.
            bean.isSelect = false;
            notifyDataSetChanged();
        } else {
            for (FilterChildrenBean child : priceBeanList) {
                child.isSelect = false;
            }
            bean.isSelect = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 获取当前选中的标签
     */
    public FilterChildrenBean getCurrentOption() {
        // Falls back to a fresh empty bean, so callers never get null but must treat its null name
        // and key as no selection. A found bean is returned live, not copied.
        FilterChildrenBean optionData = new FilterChildrenBean();
        for (FilterChildrenBean bean : priceBeanList) {
            if (bean.isSelect) {
                optionData = bean;
                break;
            }
        }
        return optionData;
    }

    //更新选中状态
    public void UpdateData(List<FilterChildrenBean> priceBean, String key) {
        // Rebuilds the list from copies so the passed beans are not tied to later taps. isSelect
        // is kept, which lets a saved selection be redrawn, while key is replaced by the given
        // one. children is shared by reference, not copied.
        priceBeanList.clear();
        for (FilterChildrenBean bean : priceBean) {
            FilterChildrenBean updateData = new FilterChildrenBean();
            updateData.isSelect = bean.isSelect;
            updateData.rightValue = bean.rightValue;
            updateData.leftValue = bean.leftValue;
            updateData.name = bean.name;
            updateData.key = key;
            updateData.children = bean.children;
            updateData.value = bean.value;
            updateData.defaultCity = bean.defaultCity;
            updateData.isOpen = bean.isOpen;
            updateData.type = bean.type;
            priceBeanList.add(updateData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The null check covers the time before setData.
        return priceBeanList == null ? 0 : priceBeanList.size();
    }

    /**
     * Uses the same item layout as the type filter adapter; the text view is looked up once per
     * holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundTextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = (RoundTextView) itemView.findViewById(R.id.option_item_tv);
        }
    }
}
