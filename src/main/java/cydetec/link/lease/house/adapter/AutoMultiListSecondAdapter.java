/*
 * Shows the second-level filter options and keeps one of them selected. setData stamps the
 * caller's key onto every bean and makes sure one is selected. A tap passes the single bean to the
 * listener and only then makes it the only selected entry. Rows are redrawn by a full notify after
 * setData and after each tap.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class AutoMultiListSecondAdapter extends RecyclerView.Adapter<AutoMultiListSecondAdapter.ViewHolder> {

    private Context mContext;
    private FilterClickListener listener;
    /**
     * Holds the caller's beans by reference; key and isSelect are written into them in place.
     */
    private List<FilterChildrenBean> childrenBeanList;

    public AutoMultiListSecondAdapter(Context context) {
        mContext = context;
    }

    /**
     * Writes key onto the beans and selects the first one if none is selected. Every bean gets the
     * key; only the selection check stops at the first selected bean. A null or empty list
     * skips all of this and shows no rows.
     */
    public void setData(List<FilterChildrenBean> data, String key) {
        this.childrenBeanList = data;
        // 如果数据里面没有一个被选中的，选中第一个
        if (!CollectionUtil.isEmpty(this.childrenBeanList)) {
            for (FilterChildrenBean bean : childrenBeanList) {
                bean.key = key;
            }
            boolean hasSelect = false;
            for (FilterChildrenBean bean : childrenBeanList) {
                if (bean.isSelect) {
                    hasSelect = true;
                    break;
                }
            }
            if (!hasSelect) {
                childrenBeanList.get(0).isSelect = true;
            }
        }
        notifyDataSetChanged();
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_filter_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final FilterChildrenBean bean = childrenBeanList.get(position);
        // The selected option gets the main text colour and the rest get the dark grey. Unlike the
        // first-level adapter, the background is left as the layout sets it.
        if (bean.isSelect) {
            holder.firstTitle.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            holder.firstTitle.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        }
        String name = bean.name;
        SensitiveDataMonitor.monitor(name);
        holder.firstTitle.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is acted on only when the analytics bridge returns something other than
                // 1.
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    if (listener != null) {
                        // The listener runs before the selection update, so during the callback
                        // the bean's isSelect still holds its earlier value: true if it was
                        // already selected, false otherwise.
                        listener.onFilterClick(bean);
                    }
                    updateSelectViewData(bean, position);
                }
            }
        });
    }

    /**
     * Clears every bean's flag and then sets the tapped one, so exactly one option stays selected.
     * The full notify repaints the text colour of all rows.
     */
    private void updateSelectViewData(FilterChildrenBean bean, int position) {
        for (FilterChildrenBean filterChildrenBean1 : childrenBeanList) {
            filterChildrenBean1.isSelect = false;
        }
        bean.isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows and an empty list also gives zero through its size.
        return childrenBeanList == null ? 0 : childrenBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView firstTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            firstTitle = itemView.findViewById(R.id.tv_filter_select_text);
        }
    }
}
