/*
 * Base class for search history rows: it binds the search_history_item layout and leaves filling
 * its text view to subclasses through bindData.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;

public abstract class SearchHistoryAdapter<T> extends ResourceListAdapter<T> {
    public SearchHistoryAdapter(Context context) {
        super(context, R.layout.search_history_item);
    }

    @Override
    public void bindView(View view, int position, T data) {
        ItemHolder holder;
        // The first bind of a row view builds the holder and stores it as the view's tag; recycled
        // views reuse it, so nothing else may set that tag.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        bindData(holder, data);
    }


    public static class ItemHolder {
        public TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = (TextView) view.findViewById(R.id.tv_search_name);
        }
    }

    public abstract void bindData(ItemHolder itemHolder, T data);
}
