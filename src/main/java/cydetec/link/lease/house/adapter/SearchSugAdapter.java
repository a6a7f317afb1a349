/*
 * Base class for search suggestion rows with a main title and a sub title. bindView caches the two
 * text views in a holder kept in the view's tag and passes them, with the row position, to the
 * subclass's bindData.
 */
package cydetec.link.lease.house.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;

public abstract class SearchSugAdapter<T> extends ResourceListAdapter<T> {
    public SearchSugAdapter(Context context) {
        super(context, R.layout.search_sug_item);
    }

    @Override
    public void bindView(View view, int position, T data) {
        ItemHolder holder;
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        bindData(holder, position, data);
    }

    public abstract void bindData(ItemHolder itemViewHolder, int position, T data);

    /**
     * Not static, so each holder carries a reference to the adapter that made it, unlike the
     * static holder in the history adapter.
     */
    public class ItemHolder {
        public TextView mTvSubTitle;
        public TextView mTvMainTitle;

        ItemHolder(View view) {
            mTvMainTitle = (TextView) view.findViewById(R.id.tv_main_title);
            mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        }
    }

}
