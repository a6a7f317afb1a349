/*
 * Shows the more-information sections of a house detail page. Each list row carries a section name
 * and a nested RecyclerView whose inner adapter lays out that section's entries with one or two
 * name-value pairs per line. Every bind of an outer row replaces the nested list's layout manager
 * and adapter, so the inner list always reflects the bound section's rows.
 */
package cydetec.link.lease.puzu.adapter.housedetail;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HouseDetailMoreVo;

/**
 * 房源详情_更多信息
 */
public class HouseDetailMoreAdapter extends ResourceListAdapter<HouseDetailMoreVo> {
    public HouseDetailMoreAdapter(Context context) {
        super(context, R.layout.lease_house_source_detail_more_item);
    }

    @Override
    public void bindView(View view, int position, HouseDetailMoreVo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.nameTv.setText(item.name);

        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerView.setAdapter(new HouseDetailMoreInfoAdapter(mContext, item.rows));
        holder.recyclerView.setNestedScrollingEnabled(false);
    }

    private static class ViewHolder {
        TextView nameTv;
        RecyclerView recyclerView;

        private ViewHolder(View view) {
            nameTv = view.findViewById(R.id.house_detail_more_item_name_tv);
            recyclerView = view.findViewById(R.id.house_detail_more_item_info_recyclerview);
        }
    }


    /**
     * Lists a section's entries; each entry is one line holding one or two name-value pairs.
     */
    static class HouseDetailMoreInfoAdapter extends RecyclerView.Adapter<HouseDetailMoreInfoAdapter.ViewHolder> {

        private Context context;
        private List<HouseDetailMoreVo.Item> items;

        public HouseDetailMoreInfoAdapter(Context context, List<HouseDetailMoreVo.Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.lease_house_source_detail_more_info_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            HouseDetailMoreVo.Item item = items.get(position);
            List<HouseDetailMoreVo.Item.Row> itemRows = item.list;
            // Only an entry with exactly two rows shows the second column; any other size hides
            // child 1 as INVISIBLE, which keeps its space in the layout rather than collapsing it.
            if (itemRows.size() == 2) {
                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.VISIBLE);
                HouseDetailMoreVo.Item.Row row = itemRows.get(1);
                holder.name2.setText(row.name + ":");
                // The fallback is written back into the row, so the model itself holds "--" after
                // binding; the value is then parsed as HTML.
                row.value = shouldShowValue(row.value)? row.value : "--";
                holder.value2.setText(Html.fromHtml(row.value));
            } else {
                ((ViewGroup) holder.itemView).getChildAt(1).setVisibility(View.INVISIBLE);
            }
            // The first row is read unconditionally, so every entry must hold at least one row.
            HouseDetailMoreVo.Item.Row row = itemRows.get(0);
            holder.name1.setText(row.name + ":");
            row.value = shouldShowValue(row.value)? row.value : "--";
            holder.value1.setText(Html.fromHtml(row.value));
        }

        /**
         * value为0 是有意义的
         * -1 属于无意义的值
         */
        private boolean shouldShowValue(String value) {
            // For example, "0" is shown as is, while an empty string, null and "-1" are all
            // replaced by "--".
            return !TextUtils.isEmpty(value) && !"-1".equals(value);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return items != null ? items.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name1;
            private TextView value1;
            private TextView name2;
            private TextView value2;

            public ViewHolder(View itemView) {
                super(itemView);
                name1 = itemView.findViewById(R.id.house_detail_more_item_info_name1);
                value1 = itemView.findViewById(R.id.house_detail_more_item_info_value1);
                name2 = itemView.findViewById(R.id.house_detail_more_item_info_name2);
                value2 = itemView.findViewById(R.id.house_detail_more_item_info_value2);
            }
        }
    }

}
