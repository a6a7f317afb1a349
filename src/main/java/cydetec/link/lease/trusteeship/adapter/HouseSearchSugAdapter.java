/*
 * Shows search suggestions through ResourceListAdapter. Each row gives the trimmed resblockName as
 * its title, the district and business circle joined by " · " as its subtitle, and the count
 * followed by "套". Holders are created once and cached in each row view's tag.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.LeaseHouseSugBean;

public class HouseSearchSugAdapter extends ResourceListAdapter<LeaseHouseSugBean.ListBean> {

    public HouseSearchSugAdapter(Context context) {
        super(context, R.layout.trusteeship_item_house_search_sug);
    }

    @Override
    public void bindView(View view, int position, LeaseHouseSugBean.ListBean item) {
        ItemHolder holder;
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // The bean is fetched again through getItem(position), and only that copy is used for the
        // texts below.
        LeaseHouseSugBean.ListBean listBean = getItem(position);
        final String resblockName = StringUtil.trim(listBean.resblockName);
        holder.mTvMainTitle.setText(resblockName);
        // For example, district A and circle B give the subtitle "A · B", and the line after it
        // turns a count of 12 into "12套".
        holder.mTvSubTitle.setText(StringUtil.trim(listBean.districtName) + " · " + StringUtil.trim(listBean.bizCircleName));
        holder.mTvCount.setText(listBean.count + "套");
    }

    public class ItemHolder {
        TextView mTvMainTitle;
        TextView mTvSubTitle;
        TextView mTvCount;


        ItemHolder(View view) {
            mTvMainTitle = view.findViewById(R.id.tv_main_title);
            mTvSubTitle = view.findViewById(R.id.tv_sub_title);
            mTvCount = view.findViewById(R.id.tv_count);
        }
    }
}
