/*
 * Shows the first level of a two-level filter as a list and keeps exactly one entry marked
 * selected through each bean's isSelect flag. The list passed to setData is kept by reference, so
 * selection changes are written into the caller's beans. A tap makes that entry the only selected
 * one and redraws the list. It then hands the listener either the entry's children, when a second
 * level exists, or a one-item list holding the entry itself. setData must be called before rows
 * are bound; until then getItemCount reports zero.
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

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class AutoMultiListFirstAdapter extends RecyclerView.Adapter<AutoMultiListFirstAdapter.ViewHolder> {

    private Context mContext;
    private List<FilterChildrenBean>  firstListBean;
    private FilterClickListener listener;
    /**
     * Decides both the row background and what a tap sends to the listener: the selected entry's
     * children when true, the entry itself when false.
     */
    private boolean hasSecondData;

    public AutoMultiListFirstAdapter(Context context) {
        mContext = context;
    }

    /**
     * Expects a non-null, non-empty list, because when nothing is selected it reads the first
     * element directly.
     */
    public void setData(List<FilterChildrenBean> data, boolean hasSecondData) {
        this.firstListBean = data;
        this.hasSecondData = hasSecondData;
        // 如果数据里面没有一个被选中的，选中第一个
        boolean hasSelect = false;
        for (FilterChildrenBean bean : firstListBean) {
            if (bean.isSelect) {
                hasSelect = true;
                break;
            }
        }
        if (!hasSelect) {

            // Example: for entries A, B and C with none selected, A becomes selected and is drawn
            // highlighted on the first bind.
            firstListBean.get(0).isSelect = true;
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
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FilterChildrenBean filterChildrenBean = firstListBean.get(position);
        // Selected rows use the main colour for their text and all other rows use the dark grey.
        int selectedColorId = filterChildrenBean.isSelect ? R.color.main_color : R.color.color_222222;

        String name = filterChildrenBean.name;
        SensitiveDataMonitor.monitor(name);
        holder.firstTitle.setText(name);
        holder.firstTitle.setTextColor(mContext.getResources().getColor(selectedColorId));
        // With a second level, only the selected row turns white, which marks whose children are
        // showing. Without one, every row keeps the grey background.
        if (hasSecondData) {
            if (filterChildrenBean.isSelect) {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f8f8f8));
            }
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f8f8f8));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handled only when the analytics bridge returns something other than
                // 1.
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    // Selection is updated before the listener is called, so the listener already
                    // sees this entry as the only selected one.
                    updateSelectViewData(filterChildrenBean);
                    if (listener != null) {
                        if (hasSecondData) {
                            listener.onFilterClick(filterChildrenBean.children);
                        } else {
                            // Wraps the single entry in a new list so the listener gets the same
                            // list-shaped argument in both cases.
                            List<FilterChildrenBean> data = new ArrayList<>();
                            data.add(filterChildrenBean);
                            listener.onFilterClick(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears every flag and then sets one, so exactly one entry stays selected. The full notify
     * rebinds every row so the old highlight goes away.
     */
    private void updateSelectViewData(FilterChildrenBean filterChildrenBean) {
        for (FilterChildrenBean filterChildrenBean1 : firstListBean) {
            filterChildrenBean1.isSelect = false;
        }
        filterChildrenBean.isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list, so the adapter is safe to attach before setData.
        if (CollectionUtil.isEmpty(firstListBean)) {
            return 0;
        }
        return firstListBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView firstTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            firstTitle = itemView.findViewById(R.id.tv_filter_select_text);
        }
    }
}
