/*
 * Shows a house's delegation history, one row per record: time, source tags, deal type and price,
 * house id and status. Each bind first passes the item to HouseHistoryDelegationConvert, then
 * fills views cached in the row's tag. The delTypeX code picks a DealType, which gives the type
 * label and formats the price. Tapping the house id opens a detail screen for delCode: code 1 goes
 * through Router, and any other code goes through MethodRouterUtil. Whole rows are reported as
 * disabled.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.FlowLayout;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.puzu.bean.HouseHistoryDelegationConvert;
import cydetec.link.lease.puzu.bean.HouseHistoryDelegationVo;

public class HouseHistoryDelegationAdapter
        extends ResourceListAdapter<HouseHistoryDelegationVo> {

    /**
     * Deal type codes compared with item.delTypeX, both in the switch and in the click handler.
     */
    private static final int RENT = 2;
    private static final int BUY = 1;
    private Context context;

    public HouseHistoryDelegationAdapter(Context context) {
        super(context, R.layout.lease_house_source_history_delegation_list_item);
        this.context = context;
    }

    @Override
    public void bindView(View view, int position, final HouseHistoryDelegationVo item) {
        // Runs on every bind, before any field of the item is read, so the fields used below are
        // the ones it leaves on the item.
        HouseHistoryDelegationConvert.convert(item);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if(viewHolder == null){
            viewHolder = ViewHolder.inject(view);
            view.setTag(viewHolder);
        }

        viewHolder.timeTv.setText(item.time);

        // A recycled FlowLayout still holds the previous row's tags, so it is emptied before the
        // new ones are added.
        viewHolder.brandFl.removeAllViews();
        RoleSourceUIManager.showSourceWithTag(context, item.brand, viewHolder.brandFl);
        // Only codes 1 and 2 show type and price text; any other code clears it.
        switch (Integer.valueOf(item.delTypeX)) {
            case RENT:
                viewHolder.typeTv.setText(DealType.RENT.getType());
                viewHolder.priceTv.setText(DealType.RENT.getPrice(item.price));
                break;
            case BUY:
                viewHolder.typeTv.setText(DealType.BUY.getType());
                viewHolder.priceTv.setText(DealType.BUY.getPrice(item.price));
                break;
            default:
                viewHolder.typeTv.setText("");
                viewHolder.priceTv.setText("");
                break;
        }

        viewHolder.houseIdTv.setText(item.houseId);
        viewHolder.houseIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Only code 1 opens the second-hand detail route; code 2 and every other code open
                // the lease detail route, which is passed the context together with a Bundle.
                if (item.delTypeX == BUY) {
                    Router.create("lianjiaalliance://ershou/house/detail/activity")
                            .with("house_id", item.delCode).navigate(context);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("house_id", item.delCode);
                    MethodRouterUtil.callWithContext("lianjiaalliance://lease/detail", "context", context, bundle);
                }
            }
        });
        viewHolder.statusTv.setText(item.status);
    }

    private static class ViewHolder{
        TextView timeTv;
        TextView typeTv;
        TextView houseIdTv;
        TextView priceTv;
        TextView statusTv;
        FlowLayout brandFl;

        static ViewHolder inject(View rootView){
            return new ViewHolder(rootView);
        }

        private ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_history_delegation_item_time_tv);
            typeTv = (TextView) view.findViewById(R.id.house_history_delegation_item_type_tv);
            houseIdTv = (TextView) view.findViewById(R.id.house_history_delegation_item_id_tv);
            priceTv = (TextView) view.findViewById(R.id.house_history_delegation_item_price_tv);
            statusTv = (TextView) view.findViewById(R.id.house_history_delegation_item_status_tv);
            brandFl = (FlowLayout) view.findViewById(R.id.house_history_delegation_tags_container);
        }
    }

    /**
     * Each constant pairs a label string with its own price formatting.
     */
    private enum DealType {
        BUY(UIUtils.getString(R.string.house_buy)) {
            @Override
            String getType() {
                return type;
            }

            @Override
            String getPrice(float price) {
                // Buy prices are divided by 10000 before formatting with mode 1; for example,
                // 3500000 becomes 350.0.
                return MathUtils.getHousePrice(1, price/10000.f);
            }
        },
        RENT(UIUtils.getString(R.string.house_rent)) {
            @Override
            String getType() {
                return type;
            }

            @Override
            String getPrice(float price) {
                // Rent prices are passed unchanged with mode 2.
                return MathUtils.getHousePrice(2, price);
            }
        };

        /**
         * Resolved once, when the enum constants are first initialized, from the string resource
         * given to each constant.
         */
        String type;
        DealType(String type){
            this.type = type;
        }
        abstract String getType();
        abstract String getPrice(float price);
    }

    /**
     * Rows do not act as selectable list items; only the house id view responds to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
