/*
 * Shows a house's price-change history: the change date, the new and original prices, the signed
 * difference, and the user who made the change. All price text comes from DealType.RENT. The
 * difference is drawn in upColor when the new price is higher, and in downColor otherwise,
 * including when both prices are equal. Tapping the user name opens that user's page only when
 * userId is non-empty. Whole rows are reported as disabled.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.PriceChangeVo;

public class HousePriceChangeListAdapter extends ResourceListAdapter<PriceChangeVo> {

    private int upColor;
    private int downColor;

    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    public HousePriceChangeListAdapter(Context context) {
        super(context, R.layout.lease_house_source_price_change_list_item);
        // Parsed once per adapter as ARGB hex: upColor for increases and downColor for decreases
        // or no change.
        upColor = Color.parseColor("#FFFF614C");
        downColor = Color.parseColor("#FF03BF6D");

    }

    @Override
    public void bindView(View view, int position, final PriceChangeVo item) {

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if(viewHolder == null){
            viewHolder = ViewHolder.inject(view);
            view.setTag(viewHolder);
        }
        if(item.changeDate != null) {
            String date = TimeUtil.stampToDate(item.changeDate, DEFAULT_DATE_FORMAT);
            // The first 10 characters of the "yyyy/MM/dd HH:mm" output are the date part, so the
            // time is dropped. When changeDate is null, the text is cleared.
            viewHolder.timeTv.setText(date.substring(0, 10) + "调价");
        } else {
            viewHolder.timeTv.setText("");
        }

        // All three strings use the rent formatting, whatever the house's deal type.
        String newPrice = DealType.RENT.getNewPrice(item.newPrice);
        String oldPrice = DealType.RENT.getOriginPrice(item.originPrice);
        String priceFloat = DealType.RENT.getFloatPrice(item.originPrice, item.newPrice);

        viewHolder.newPriceTv.setText(newPrice);
        viewHolder.oldPriceTv.setText(oldPrice);
        viewHolder.priceFloatTv.setText(priceFloat);
        // Equal prices fall to the else branch and get downColor.
        if(item.newPrice > item.originPrice) {
            viewHolder.priceFloatTv.setTextColor(upColor);
        }else {
            viewHolder.priceFloatTv.setTextColor(downColor);
        }

        viewHolder.userTv.setText(item.changeUserName);
        viewHolder.userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Without a userId the tap does nothing, so there is no user page to open.
                if(TextUtils.isEmpty(item.userId)) {
                    return;
                }
                PluginCommonRouter.goToUserActivity(mContext, item.userId);
            }
        });

    }

    /**
     * Each constant formats the prices and the signed difference in its own units.
     */
    enum DealType {
        BUY {
            @Override
            String getOriginPrice(float price) {
                return MathUtils.getHousePrice(1, price);
            }

            @Override
            String getNewPrice(float price) {
                return MathUtils.getHousePrice(1, price);
            }

            @Override
            String getFloatPrice(float oldPrice, float newPrice) {
                // Any new price that is not higher, including an equal one, is marked as a drop.
                String mark = "";
                if (newPrice > oldPrice) {
                    mark = "涨";
                } else {
                    mark = "降";
                }
                float price = Math.abs(newPrice - oldPrice);
                // Differences above 10000 are divided by 10000 and suffixed 亿, others are suffixed
                // 万; for example, 25000 becomes "2.5亿" and 300 becomes "300万".
                if (price > 10000) {
                    return mark + subZeroPrice(String.valueOf(price / 10000)) + "亿";
                }
                return mark + subZeroPrice(String.valueOf(price)) + "万";
            }
        },
        RENT {
            @Override
            String getOriginPrice(float price) {
                return MathUtils.getHousePrice(2, price);
            }

            @Override
            String getNewPrice(float price) {
                return MathUtils.getHousePrice(2, price);
            }

            @Override
            String getFloatPrice(float oldPrice, float newPrice) {
                String mark = "";
                if (newPrice > oldPrice) {
                    mark = "涨";
                } else {
                    mark = "降";
                }
                float price = Math.abs(newPrice - oldPrice);
                // Three ranges; for example, 15000 becomes "1.5万元/月", 800 becomes "800元/月", and
                // exactly 10000 stays "10000元/月" because the checks are strict.
                if (price > 100000000) {
                    return mark + subZeroPrice(String.valueOf(price / 100000000)) + "亿元/月";
                } else if (price > 10000) {
                    return mark + subZeroPrice(String.valueOf(price / 10000)) + "万元/月";
                }
                return mark + subZeroPrice(String.valueOf(price)) + "元/月";
            }
        };

        abstract String getOriginPrice(float price);

        abstract String getNewPrice(float price);

        abstract String getFloatPrice(float oldPrice, float newPrice);

        /**
         * Runs subZeroAndDot, parses the result as a double, formats it with at most two decimals
         * rounding half up (1.236 becomes "1.24"), then runs subZeroAndDot again.
         */
        static String subZeroPrice(String price) {
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return MathUtils.subZeroAndDot(df.format(Double.parseDouble(MathUtils.subZeroAndDot(price))));
        }

    }


    private static class ViewHolder {
        TextView timeTv;
        TextView newPriceTv;
        TextView priceFloatTv;
        TextView oldPriceTv;
        TextView userTv;

        static ViewHolder inject(View rootView){
            return new ViewHolder(rootView);
        }

        private ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_price_change_list_item_time_tv);
            newPriceTv = (TextView) view.findViewById(R.id.house_price_change_list_item_newprice_tv);
            priceFloatTv = (TextView) view.findViewById(R.id.house_price_change_list_item_float_tv);
            oldPriceTv = (TextView) view.findViewById(R.id.house_price_change_list_item_originprice_tv);
            userTv = (TextView) view.findViewById(R.id.house_price_change_list_item_user_tv);
        }
    }

    /**
     * Rows are not selectable list items; only the user name view responds to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
