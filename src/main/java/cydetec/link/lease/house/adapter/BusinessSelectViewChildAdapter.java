/*
 * Shows filter options as a checklist whose first entry is a fallback that is selected whenever
 * nothing else is. The selection state is the isSelect flag on the caller's FilterChildrenBean
 * objects, which this adapter changes in place. setData picks index 0 when the list has no
 * selected entry. Each click tells the listener first, then toggles the bean and restores that
 * rule before redrawing, so the listener sees the flag as it was before the click.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class BusinessSelectViewChildAdapter extends RecyclerView.Adapter<BusinessSelectViewChildAdapter.ViewHolder> {

    private Context mContext;
    private List<FilterChildrenBean> childrenBeanList;
    /**
     * Optional; when null, clicks still change the selection but nobody is told.
     */
    private FilterClickListener listener;

    public BusinessSelectViewChildAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<FilterChildrenBean> childrenBeanList) {
        this.childrenBeanList = childrenBeanList;

        // A null or empty list skips the defaulting step and getItemCount reports 0 rows.
        if (!CollectionUtil.isEmpty(this.childrenBeanList)) {
            boolean isSelected = false;
            for (FilterChildrenBean bean : childrenBeanList) {
                if (bean.isSelect) {
                    isSelected = true;
                    break;
                }
            }

            // With nothing selected, index 0 becomes selected; for example [不限 off, A off, B off]
            // becomes [不限 on, A off, B off].
            if(isSelected == false) {
                childrenBeanList.get(0).isSelect = true;
            }
        }

        notifyDataSetChanged();
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BusinessSelectViewChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.business_select_view_child_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BusinessSelectViewChildAdapter.ViewHolder holder, final int position) {

        final FilterChildrenBean bean = childrenBeanList.get(position);

        // The "不限" row has no checkbox icon; every other row shows one.
        if(bean.name.equals("不限")){
            holder.childIv.setVisibility(View.GONE);
        }else{
            holder.childIv.setVisibility(View.VISIBLE);
        }

        int drawableId = R.drawable.icon_filter_select_checkbox;


        //选中
        if (bean.isSelect) {
            drawableId = R.drawable.icon_filter_selected_checkbox;
            // A selected "不限" row shows its state through brand-coloured text because it has no
            // icon. Other selected rows keep dark text and show the selected checkbox drawable.
            if(bean.name.equals("不限")) {
                holder.childTitle.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }else{
                holder.childTitle.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            }
        } else {
            holder.childTitle.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        }
        holder.childTitle.setText(bean.name);
        holder.childIv.setBackgroundResource(drawableId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (listener != null){
                    // Runs before updateSelectViewData, so bean.isSelect still holds its pre-click
                    // value here.
                    listener.onFilterClick(bean);
                }

                // position is the value captured at bind time; notifyDataSetChanged in the update
                // rebinds every row, so the captured values are refreshed.
                updateSelectViewData(bean, position);
            }
        });
    }

    /**
     * Flips the tapped bean, then restores the rules: at least one entry stays selected, and index
     * 0 is never selected together with another entry.
     */
    private void updateSelectViewData(FilterChildrenBean bean, int position) {

        //点击的这一项为已选中，取消选中；点击这一项为未选中，则选中
        bean.isSelect = !bean.isSelect;

        if(bean.isSelect == false){ //取消选中，判断是否还有选中的
            boolean isSelected = false;
            for (FilterChildrenBean childrenBean : childrenBeanList) {
                if (childrenBean.isSelect) {
                    isSelected = true;
                    break;
                }
            }

            // Turning off the last selected entry falls back to index 0. For example, with only A
            // selected, tapping A leaves none selected, so index 0 is turned on.
            if(isSelected == false) {
                childrenBeanList.get(0).isSelect = true;
            }

        }else{ //选中操作，判断当前选中项是否为不限
            // Choosing "不限" at index 0 clears every other entry. Choosing any other entry clears
            // index 0, whatever its name is.
            if(position == 0 && bean.name.equals("不限")){
                for (int i = 1; i < childrenBeanList.size(); i++) {
                    childrenBeanList.get(i).isSelect = false;
                }
            }else{ //如果选中其他项，则“不限”取消选中
                childrenBeanList.get(0).isSelect = false;
            }
        }


        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return childrenBeanList == null ? 0 : childrenBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView childTitle;
        private ImageView childIv;

        public ViewHolder(View itemView) {
            super(itemView);
            childTitle = itemView.findViewById(R.id.business_child_item_tv);
            childIv = itemView.findViewById(R.id.business_child_item_iv);
        }
    }
}
