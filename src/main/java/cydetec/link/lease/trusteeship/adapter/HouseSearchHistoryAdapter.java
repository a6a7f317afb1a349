/*
 * Shows search history entries through ResourceListAdapter, one row per LeaseHouseSugBean.ListBean
 * with its trimmed resblockName. The row holder is created once and cached in the view's tag.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;

public class HouseSearchHistoryAdapter extends ResourceListAdapter<LeaseHouseSugBean.ListBean>{

    public HouseSearchHistoryAdapter(Context context) {
        super(context, R.layout.trusteeship_item_house_search_history);
    }

    @Override
    public void bindView(View view, int position, LeaseHouseSugBean.ListBean item) {
        ItemHolder holder;
        // A view without a tag gets a new holder stored on it; a tagged view is being reused, so
        // its holder is read back instead.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        holder.mTvSearchName.setText(StringUtil.trim(item.resblockName));
    }

    static class ItemHolder {
        TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = view.findViewById(R.id.tv_search_name);
        }
    }
}
