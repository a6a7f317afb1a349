/*
 * Lists the second-level categories held in one parent bean's children as a single-choice column.
 * setData selects index 0 when no child is selected. A click makes the tapped child the only
 * selected one, then hands that child's own children to the listener, for example so a child list
 * can show them. The state lives in the children's isSelect flags.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class BusinessSelectViewParentAdapter extends RecyclerView.Adapter<BusinessSelectViewParentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Must be set through setData before the RecyclerView asks for a count or binds a row, because
     * both read moreFiltersBean.children directly.
     */
    private FilterChildrenBean moreFiltersBean;
    private FilterClickListener listener;

    public BusinessSelectViewParentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(FilterChildrenBean childrenBeanList) {
        this.moreFiltersBean = childrenBeanList;

        // Expects a non-null bean whose children list has at least one entry, since index 0 is
        // read when none is selected.
        boolean isSelected = false;
        for (FilterChildrenBean bean : moreFiltersBean.children) {
            if(bean.isSelect){
                isSelected = true;
                break;
            }
        }

        if(isSelected == false) {
            moreFiltersBean.children.get(0).isSelect = true;
        }


        notifyDataSetChanged();
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BusinessSelectViewParentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.business_select_view_parent_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BusinessSelectViewParentAdapter.ViewHolder holder, int position) {
        final FilterChildrenBean filterChildrenBean = moreFiltersBean.children.get(position);
        // Unselected rows use a grey background and dark text. The selected row switches to a
        // lighter background and the brand colour.
        int parentColorId = R.color.color_f0f0f0; //f0f0f0
        int textColorId = R.color.color_222222;//222222

        if (filterChildrenBean.isSelect) { //选中
            parentColorId = R.color.color_fafafa;//fafafa
            textColorId = R.color.main_color; //品牌色
        }

        holder.parentTv.setText(filterChildrenBean.name);
        holder.parentTv.setTextColor(mContext.getResources().getColor(textColorId));
        holder.parentTv.setBackgroundResource(parentColorId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }

                // The selection is updated and redrawn before the listener runs, so a caller
                // reading this level's flags in the callback sees the new choice.
                updateSelectViewData(filterChildrenBean);

                if (listener != null){
                    listener.onFilterClick(filterChildrenBean.children);
                }
            }
        });

    }

    /**
     * 选择了一个二级filter后，该二级filter变为选中状态，同层级下的其他filter变为非选中状态
     */
    private void updateSelectViewData(FilterChildrenBean bean) {
        // Clearing every flag first keeps exactly one child selected after a click, even if
        // several were selected before.
        for (FilterChildrenBean childrenBean : moreFiltersBean.children) {
            childrenBean.isSelect = false;
        }

        bean.isSelect = true;

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return CollectionUtil.isEmpty(moreFiltersBean.children) ? 0 : moreFiltersBean.children.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView parentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            parentTv = itemView.findViewById(R.id.business_parent_item_tv);
        }
    }
}
