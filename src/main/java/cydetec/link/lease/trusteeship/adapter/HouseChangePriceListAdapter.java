/*
 * Lists a listing's rent adjustments. Each row shows the time of the change, the new and old rent,
 * the size of the rise or fall in upColor or downColor, and who made the change. The person's name
 * opens their user page when a ucid is present. Prices arrive as strings and pass through
 * priceFormat, which switches to 万元/月 from 10000 up. isEnabled returns false, so the list treats
 * no row as a clickable item, while the name view still takes its own taps.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.DecimalFormat;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseChangePriceBean;

/**
 * 房源调价
 */
public class HouseChangePriceListAdapter extends ResourceListAdapter<HouseChangePriceBean> {

    /**
     * upColor marks a price rise; downColor marks a fall or an unchanged price.
     */
    private int upColor = Color.parseColor("#FFFF614C"); //#FFFF614C
    private int downColor = Color.parseColor("#FF03BF6D"); //#FF03BF6D

    public HouseChangePriceListAdapter(Context context) {
        super(context, R.layout.lease_house_source_price_change_list_item);
    }

    /**
     * 调价列表数据
     * @param itemView view
     * @param position 索引
     * @param item item 数据
     */
    @Override
    public void bindView(View itemView, int position, final HouseChangePriceBean item) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(itemView);
            itemView.setTag(holder);
        }
        holder.timeTv.setText(item.createdTime + " 调价");
        holder.newPriceTv.setText(priceFormat(item.newPrice));
        holder.oldPriceTv.setText(priceFormat(item.oldPrice));

        // The direction comes from the prices converted to int by TypeConvertUtils, while the
        // amount shown is diffPrice passed through priceFormat.
        int newPrice = TypeConvertUtils.strConvertInt(item.newPrice);
        int oldPrice = TypeConvertUtils.strConvertInt(item.oldPrice);
        if (newPrice > oldPrice){
            holder.priceFloatTv.setText("涨" + priceFormat(item.diffPrice));
            holder.priceFloatTv.setTextColor(upColor);
        }else {
            holder.priceFloatTv.setText("降" + priceFormat(item.diffPrice));
            holder.priceFloatTv.setTextColor(downColor);
        }

        //调价人名
        holder.userTv.setText(item.createdName);
        holder.userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // A record without a ucid has no user page, so the tap is ignored after analytics.
                if (TextUtils.isEmpty(item.ucid)){
                    return;
                }
                PluginCommonRouter.goToUserActivity(mContext, item.ucid );
            }
        });
    }

    /**
     * Values of 10000 or more are divided by 10000 and shown in 万元/月. For example, 12345 becomes
     * 1.2345, which "#.00" turns into "1.23" before MathUtils.subZeroAndDot tidies it. Smaller
     * values, such as "3500", keep their original string and become "3500元/月".
     */
    private String priceFormat(String rentPrice){
        Double rentPriceDouble = TypeConvertUtils.strConvertDouble(rentPrice);
        if (rentPriceDouble >= 10000) {
            DecimalFormat df = new DecimalFormat("#.00");
            String price = df.format(rentPriceDouble / 10000);
            return MathUtils.subZeroAndDot(price)+"万元/月";
        } else {
            return rentPrice+"元/月";
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position is reported as disabled, so the list does not handle row taps; the only
        // click handling is the listener set on the user name view.
        return false;
    }

    /**
     * Caches the five text views of a price-change row; each is looked up once by id in the
     * constructor.
     */
    private static class ViewHolder {

        static ViewHolder inject(View itemView) {
            return new ViewHolder(itemView);
        }

        private ViewHolder(View itemView) {
            timeTv = (TextView) itemView.findViewById(R.id.house_price_change_list_item_time_tv);
            newPriceTv = (TextView) itemView.findViewById(R.id.house_price_change_list_item_newprice_tv);
            priceFloatTv = (TextView) itemView.findViewById(R.id.house_price_change_list_item_float_tv);
            oldPriceTv  = (TextView) itemView.findViewById(R.id.house_price_change_list_item_originprice_tv);
            userTv = (TextView) itemView.findViewById(R.id.house_price_change_list_item_user_tv);
        }

        //调价时间
        TextView timeTv;
        //新价格
        TextView newPriceTv;
        //涨、跌
        TextView priceFloatTv;
        //原价
        TextView oldPriceTv;
        //调价人
        TextView userTv;
    }
}
