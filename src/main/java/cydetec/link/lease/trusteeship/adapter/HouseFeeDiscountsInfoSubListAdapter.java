/*
 * Binds discount sub-items into a recyclable list row, one TextView per row, built from each
 * item's prefix and value. A row is shown only when it has text: the text gets a leading bullet
 * and the value part is coloured with the main colour through StringColorFomatUtil. Views are
 * reused via a ViewHolder stored in the row's tag.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.BaseListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.util.StringColorFomatUtil;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 房屋费用优惠子项列表数据适配器
 */
class HouseFeeDiscountsInfoSubListAdapter extends BaseListAdapter<TrusteeshipHouseDetailVo.DiscountInfoDataDtoItem> {

    public HouseFeeDiscountsInfoSubListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics bridge is notified on every call, including when a recycled view is
        // reused.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag is reused, so every row must come from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trusteeship_detail_fee_discounts_info_sub_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrusteeshipHouseDetailVo.DiscountInfoDataDtoItem discountInfoDataDtoItem = getItem(position);

        // A null item returns the view unchanged, so a recycled row keeps whatever text and
        // visibility it last had.
        if (discountInfoDataDtoItem != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(discountInfoDataDtoItem.prefix)) {
                stringBuilder.append(discountInfoDataDtoItem.prefix);
            }

            if (!TextUtils.isEmpty(discountInfoDataDtoItem.value)) {
                stringBuilder.append(discountInfoDataDtoItem.value);
            }

            if (stringBuilder.length() != 0) {
                // The bullet is added only when prefix or value gave some text; for example prefix
                // "减免" and value "100元" become "・减免100元".
                stringBuilder.insert(0, "・");
                // With a null value the highlight text is empty, so the line is passed on with
                // only the prefix part.
                final String highlightText = discountInfoDataDtoItem.value == null ? "" : discountInfoDataDtoItem.value;

                SpannableStringBuilder colorText = StringColorFomatUtil.getColorText(context, stringBuilder.toString(), highlightText, R.color.main_color);
                SensitiveDataMonitor.monitor(colorText);
                holder.tvPrefix.setText(colorText);
                holder.tvPrefix.setVisibility(View.VISIBLE);
            } else {
                // Hiding the row when both parts are empty also clears any text shown by a
                // previous use of this recycled view.
                holder.tvPrefix.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvPrefix;

        public ViewHolder(View itemview) {
            tvPrefix = itemview.findViewById(R.id.tv_prefix);
        }
    }
}
