/*
 * Fills one row of the in-negotiation house list, using the same tag-cached ViewHolder and cached
 * default-image pattern as the for-rent list. Each bind sets the image, title, an optional
 * aspiration tag, a room, area and floor summary (always using houseArea), the price, the record
 * time and a period-left description. In that description, setRightDes colours the number given by
 * periodLeft.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseListItemBean;
import cydetec.link.lease.trusteeship.fragment.TrusteeshipHouseListFragment;

public class TrusteeshipListInNegotiationAdapter extends ResourceListAdapter<HouseListItemBean> {
    /**
     * Filled from img_default on first bind; each image load then takes two fresh drawables from
     * it.
     */
    private Drawable.ConstantState constantState;

    public TrusteeshipListInNegotiationAdapter(Context context) {
        super(context, R.layout.trusteeship_house_source_list_item_innegotiation);
    }

    @Override
    public void bindView(View view, int index, HouseListItemBean item) {
        bindValueToView(mContext, view, item);
    }

    public void bindValueToView(Context context, View view, HouseListItemBean item) {
        // Reusing the holder from the tag avoids repeating the view lookups when a row is bound
        // again.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(view);
            view.setTag(holder);
        }
        bindValueToViewHolder(context, holder, item);
    }

    public void bindValueToViewHolder(Context context, ViewHolder holder, HouseListItemBean item) {

        if (constantState == null) {
            Drawable optionDrawable = context.getDrawable(R.drawable.img_default);
            if (optionDrawable != null) {
                constantState = optionDrawable.getConstantState();
            }
        }
        ImageUtil.loadCenterCrop(context, ImageUriUtil.getImageUrlForHouseList(item.titleImage), constantState.newDrawable(), constantState.newDrawable(), holder.displayIv);
        String title = StringUtil.trim(item.houseTitle);

        holder.nameTv.setText(title);
        // The tag is shown only when aspiration has text; otherwise it is hidden so a recycled row
        // does not keep an old value.
        if (!TextUtils.isEmpty(item.aspiration)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(item.aspiration);
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

        StringBuilder builder = new StringBuilder();
        // Same dash-joined room counts as the for-rent list, e.g. "2-1-1-1".
        builder.append(item.bedroomAmount).append('-').append(item.livingroomAmount).append('-').append(item.kitchenAmount).append('-').append(item.bathroomAmount);
        // Unlike the for-rent list, the area is always houseArea, whatever the lease type.
        if (!TextUtils.isEmpty(item.houseArea)) {
            builder.append(" · ").append(item.houseArea).append("平");
        }
        // Missing floor values become "-", e.g. an empty floorNum and totalFloor "18" give " ·
        // -/18".
        if (!TextUtils.isEmpty(item.floorNum) || !TextUtils.isEmpty(item.totalFloor)) {
            builder.append(" · ").append((TextUtils.isEmpty(item.floorNum) ? "-" : item.floorNum) + "/" + (TextUtils.isEmpty(item.totalFloor) ? "-" : item.totalFloor));
        }

        holder.infoTv.setText(builder.toString());
        // price plus the per-month suffix is formatted by the fragment's helper; an empty value
        // shows "- -".
        if (!TextUtils.isEmpty(item.price)) {
            holder.priceTv.setText(TrusteeshipHouseListFragment.tranPriceTv(item.price + "元/月"));
        } else {
            holder.priceTv.setText("- -");
        }
        if (!TextUtils.isEmpty(item.recordCreateTime)) {
            holder.tvInputTime.setText(item.recordCreateTime);
        } else {
            holder.tvInputTime.setText("- -");
        }
        // periodLeftDesc is the text shown, and periodLeft is the number to colour inside it.
        setRightDes(holder.tvSaveDesc, item.periodLeftDesc, item.periodLeft);


    }

    /**
     * Holds the row's child views, found once in the constructor and reused through the view tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView displayIv;
        public TextView nameTv;
        public TextView infoTv;
        public TextView tvTag;
        public TextView priceTv;
        public TextView tvInputTime;
        public TextView tvSaveDesc;
        public LinearLayout llPrice;


        public RelativeLayout bottomeInfoRl;


        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);
            displayIv = view.findViewById(R.id.house_item_display_iv);

            nameTv = view.findViewById(R.id.house_item_name_tv);
            tvTag = view.findViewById(R.id.tv_tag);
            infoTv = view.findViewById(R.id.house_item_info_tv);
            priceTv = view.findViewById(R.id.house_item_price_tv);
            llPrice = view.findViewById(R.id.ll_price);
            bottomeInfoRl = view.findViewById(R.id.rl_bottom_info);
            tvInputTime = view.findViewById(R.id.tv_input_time);
            tvSaveDesc = view.findViewById(R.id.tv_save_desc);
        }
    }

    /**
     * With an empty msg the text is shown plain. Otherwise msg is parsed to an int and made
     * positive, and its first match in tipContent is coloured. For example, msg "-7" gives "7",
     * which is coloured wherever "7" first appears in the text. A parse failure or no match falls
     * back to plain text.
     */
    private static void setRightDes(TextView tv, String tipContent, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            String positiveNumber = "";
            try {
                positiveNumber = String.valueOf(Math.abs(TypeConvertUtils.strConvertInt(msg)));
            } catch (Exception e) {
                // 防止传非数字类型
                tv.setText(tipContent);
                return;
            }
            SpannableString spannableString = new SpannableString(tipContent);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    Color.parseColor("#ff614c"));
            int index = tipContent.indexOf(positiveNumber);
            if (-1 != index) {
                spannableString.setSpan(colorSpan, index, index + positiveNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            } else {
                tv.setText(tipContent);
            }
        } else {
            tv.setText(tipContent);
        }
    }
}
