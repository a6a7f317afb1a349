/*
 * Shows store options as single-line text rows and reports taps to an optional Callback. The list
 * starts unset and is replaced whole by setItems, which calls notifyDataSetChanged so every row is
 * bound again. Each tap goes through AnalyticsEventsBridge first, then passes the row's position
 * and option to the callback if one is set.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;

/**
 * @类 名: HouseStoreSearchAdapter
 * @描 述: 门店选择
 */
public class HouseStoreSearchAdapter extends RecyclerView.Adapter<HouseStoreSearchAdapter.ViewHolder> {

    /**
     * Null until setItems is called; getItemCount reports zero then, so onBindViewHolder never
     * runs on a null list.
     */
    private List<HouseKeyInfoVo.CustomerOptions> items;
    private Context context;
    private Callback callback;

    public HouseStoreSearchAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lease_house_store_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final HouseKeyInfoVo.CustomerOptions item = items.get(position);
        holder.textView.setText(item.name);

        // The listener captures the position from bind time. Because setItems always triggers a
        // full rebind, that value matches the list currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Taps made before setCallback, or after it is given null, are ignored.
                if (callback != null) {
                    callback.onItemClick(position, item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public void setItems(final List<HouseKeyInfoVo.CustomerOptions> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Listeners read this field at click time, so a callback set after rows are bound still
     * receives their taps.
     */
    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void onItemClick(int position, HouseKeyInfoVo.CustomerOptions item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View rootView) {
            super(rootView);
            textView = (TextView) rootView.findViewById(R.id.house_store_search_item_tv);
        }
    }
}
