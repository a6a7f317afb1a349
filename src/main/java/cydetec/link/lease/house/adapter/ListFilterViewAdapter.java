/*
 * Shows a single-choice list of text options, where the selected one is drawn bold in the brand
 * colour. A click clears every flag, selects the tapped bean, redraws and then passes that bean to
 * the listener given to the constructor. setData does not choose a default, so the list can show
 * no selection until the first click.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.listener.FilterClickListener;

public class ListFilterViewAdapter extends RecyclerView.Adapter<ListFilterViewAdapter.ViewHolder> {

    private Context mContext;
    private FilterClickListener listener;
    private List<FilterChildrenBean> filterItemBeans;

    public ListFilterViewAdapter(Context mContext, FilterClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    public void setData(List<FilterChildrenBean> filterItemBeans) {
        this.filterItemBeans = filterItemBeans;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // setData must have supplied a non-null list; getItemCount returns 0 until it does, so no
        // bind happens before that.
        final FilterChildrenBean filterChildrenBean = filterItemBeans.get(position);

        holder.textView.setText(filterChildrenBean.name);

        //选中品牌色及加粗，否则为默认颜色和字体
        int colorId = filterChildrenBean.isSelect ? R.color.main_color : R.color.color_222222;
        holder.textView.setTextColor(mContext.getResources().getColor(colorId));

        Typeface fontType = filterChildrenBean.isSelect ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL);
        holder.textView.setTypeface(fontType);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }

                // Clearing all flags before setting one leaves exactly one item selected after any
                // click.
                for (FilterChildrenBean bean : filterItemBeans) {
                    bean.isSelect = false;
                }
                filterChildrenBean.isSelect = true;
                // Redraws before the callback, so the selected style is applied even if the
                // listener replaces the data.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onFilterClick(filterChildrenBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return filterItemBeans == null ? 0 : filterItemBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_filter_select_text);
        }
    }
}
