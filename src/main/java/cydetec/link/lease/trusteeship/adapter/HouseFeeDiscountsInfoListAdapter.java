/*
 * Lists fee discount groups. Each row shows the group's description as a title and lists its
 * entries in a nested list backed by its own HouseFeeDiscountsInfoSubListAdapter. getView inflates
 * a row only once, keeps a ViewHolder in its tag for reuse, and refills both parts from
 * getItem(position).
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.adapter.BaseListAdapter;
import com.cydetec.lease.common.view.NestedListView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 费用优惠信息适配器
 *
 */
public class HouseFeeDiscountsInfoListAdapter extends BaseListAdapter<TrusteeshipHouseDetailVo.DiscountInfoDtoItem> {

    public HouseFeeDiscountsInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics bridge is told about every row request before any view work is done.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder viewHolder;
        // A null convertView means a fresh row: it is inflated without being attached to the
        // parent and gets a new holder; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trusteeship_detail_fee_discounts_info_item_view, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TrusteeshipHouseDetailVo.DiscountInfoDtoItem item = getItem(position);
        if (item != null) {
            // An empty desc clears the title text.
            if (!TextUtils.isEmpty(item.desc)) {
                String title = item.desc;
                SensitiveDataMonitor.monitor(title);
                viewHolder.tvTitle.setText(title);
            } else {
                viewHolder.tvTitle.setText("");
            }

            if (CollectionUtil.isNotEmpty(item.discountInfoDataDtoList)) {
                // A new sub-adapter holding this item's discountInfoDataDtoList is set on each
                // call; an empty or null list clears the adapter.
                HouseFeeDiscountsInfoSubListAdapter subListAdapter = new HouseFeeDiscountsInfoSubListAdapter(context);
                subListAdapter.setDatas(item.discountInfoDataDtoList);
                viewHolder.subItemLv.setAdapter(subListAdapter);
            } else {
                viewHolder.subItemLv.setAdapter(null);
            }

        }
        return convertView;
    }

    /**
     * Holds the title view and the nested list that shows a group's sub-entries.
     */
    public static class ViewHolder {
        public TextView tvTitle;
        public NestedListView subItemLv;

        public ViewHolder(View itemView) {
            tvTitle = itemView.findViewById(R.id.tv_discounts_info_title);
            subItemLv = itemView.findViewById(R.id.lv_discounts_info_item);
        }
    }
}
