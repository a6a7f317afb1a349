/*
 * Shows search-history keywords as a list. Each String item goes into the tv_searchkey view of a
 * trusteeship_search_item_history row, and the row's ViewHolder is cached in the view tag so
 * recycled rows skip the lookup.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;

/**
 * @decs:  搜索历史列表
 */
public class HistoryAdapter extends ResourceListAdapter<String> {
    public HistoryAdapter(Context context) {
        super(context, R.layout.trusteeship_search_item_history);
    }

    @Override
    public void bindView(View itemView, int position, String item) {
        // A view seen for the first time gets a holder built and stored; later binds read it back
        // from the tag.
        ViewHolder holder = (ViewHolder) itemView.getTag();
        if (holder == null) {
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        }
        holder.mKey.setText(item);
    }

    static class ViewHolder {
        private TextView mKey;

        public ViewHolder(View itemView) {
            mKey = (TextView) itemView.findViewById(R.id.tv_searchkey);
        }
    }

}
