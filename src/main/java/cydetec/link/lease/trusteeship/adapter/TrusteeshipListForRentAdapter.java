/*
 * Fills one row of the for-rent house list. bindView reuses or creates a ViewHolder kept in the
 * view's tag, and bindValueToViewHolder sets the image, title, lease-type badge, room, area and
 * floor summary, price, viewing date, fire-status line and estimated-revenue line. The leaseType
 * field is shared state between steps: setLeaseType writes it for each item, and the summary step
 * just after reads it to choose houseArea or cellArea, so that call must come first. The default
 * image's constant state is cached on the first bind, and each load takes fresh drawables from it.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseListItemBean;
import cydetec.link.lease.trusteeship.fragment.TrusteeshipHouseListFragment;

public class TrusteeshipListForRentAdapter extends ResourceListAdapter<HouseListItemBean> {
    /**
     * Cached from img_default on first bind; newDrawable gives each image load its own drawable
     * instances instead of sharing one.
     */
    private Drawable.ConstantState constantState;
    /**
     * 1 for a whole-rent item and 0 otherwise; it is overwritten by setLeaseType for every item
     * bound.
     */
    private int leaseType;

    public TrusteeshipListForRentAdapter(Context context) {
        super(context, R.layout.trusteeship_house_source_list_item_forrent);
    }

    @Override
    public void bindView(View view, int index, HouseListItemBean item) {
        bindValueToView(mContext, view, item);
    }

    public void bindValueToView(Context context, View view, HouseListItemBean item) {
        // The holder is stored in the view's tag, so findViewById runs only the first time a view
        // is bound.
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
        setLeaseType(item.splitTypeName, holder.leaseTypeTv);
        StringBuilder builder = new StringBuilder();
        // Counts are joined with dashes, e.g. 2 bedrooms, 1 living room, 1 kitchen and 1 bathroom
        // give "2-1-1-1".
        builder.append(item.bedroomAmount).append('-').append(item.livingroomAmount).append('-').append(item.kitchenAmount).append('-').append(item.bathroomAmount);
        // The area part appears only when houseArea is non-empty, even when cellArea is the value
        // shown. For example, houseArea "90", cellArea "15" and leaseType 0 give "2-1-1-1 · 15平".
        if (!TextUtils.isEmpty(item.houseArea)) {
            builder.append(" · ");
            if (1 == leaseType) {
                builder.append(item.houseArea).append("平");

            } else {
                builder.append(item.cellArea).append("平");
            }

        }
        // The floor part appears if either value is present, with "-" for the missing one, e.g.
        // floorNum "5" and an empty totalFloor give " · 5/-".
        if (!TextUtils.isEmpty(item.floorNum) || !TextUtils.isEmpty(item.totalFloor)) {
            builder.append(" · ").append((TextUtils.isEmpty(item.floorNum) ? "-" : item.floorNum) + "/" + (TextUtils.isEmpty(item.totalFloor) ? "-" : item.totalFloor));
        }

        holder.infoTv.setText(builder.toString());
        // guidePrice plus the per-month suffix is formatted by the list fragment's price helper;
        // an empty price shows "- -".
        if (!TextUtils.isEmpty(item.guidePrice)) {
            holder.priceTv.setText(TrusteeshipHouseListFragment.tranPriceTv(item.guidePrice + "元/月"));
        } else {
            holder.priceTv.setText("- -");
        }
        // The label image is shown only when lookFlag is exactly 0.
        if (item.lookFlag == 0) {
            holder.labelIv.setVisibility(View.VISIBLE);
        } else {
            holder.labelIv.setVisibility(View.GONE);
        }
        // A null value or the string "0" means there is no date; any other value is formatted as
        // yyyy.MM.dd by TimeUtil.
        if ("0".equals(item.canLookTime) || item.canLookTime == null) {
            holder.seeTimeTv.setText("- -");
        } else {
            holder.seeTimeTv.setText(TimeUtil.stampToDate(item.canLookTime, "yyyy.MM.dd"));
        }

        //吸粉状态
        if (item.isShowFire == 1) {
            // The fire row is visible only when isShowFire is 1, and setFireState decides its
            // icon, colour and text.
            holder.firell.setVisibility(View.VISIBLE);
            setFireState(holder.bottomeInfoRl, holder.fireIv, holder.fireTv, item.fireStatus,
                    item.fireDaysDesc, item.fireDays);
        } else {
            holder.firell.setVisibility(View.GONE);
        }
        //佣金
        if (item.estimatedRevenueIsShow) {
            holder.incomeLl.setVisibility(View.VISIBLE);
            // The "--" placeholder is shown as is, without the currency unit.
            if (TextUtils.equals(item.estimatedRevenue, "--")) {
                holder.revenueTv.setText(item.estimatedRevenue);
            } else {
                // distributeType 1 and any value other than 1 or 2 show the revenue alone; 2 adds
                // the subsidy in brackets.
                if (item.distributeType == 1) {
                    holder.revenueTv.setText(item.estimatedRevenue + "元");
                } else if (item.distributeType == 2) {
                    String revenueText = item.estimatedRevenue + "元" + "(含补贴" + item.distributeMoney + "元)";
                    // A zero subsidy is still printed in the brackets but left uncoloured.
                    if (item.distributeMoney == 0) {
                        holder.revenueTv.setText(revenueText);
                    } else {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(revenueText);
                        String todayMoneyText = item.estimatedRevenue + "元" + "(含补贴";
                        // The red span runs from the end of the prefix up to the closing bracket.
                        // For example, if estimatedRevenue is "300" and distributeMoney prints as
                        // "50", the text is "300元(含补贴50元)" with 12 chars, the prefix has 8 chars,
                        // and the span [8, 11) colours "50元" but not ")".
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),
                                todayMoneyText.length(), revenueText.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.revenueTv.setText(spannableStringBuilder);
                    }
                } else {
                    holder.revenueTv.setText(item.estimatedRevenue + "元");
                }
            }
        } else {
            holder.incomeLl.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's child views, found once in the constructor and reused on every bind through
     * the view tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView displayIv;
        public ImageView labelIv;
        public TextView nameTv;
        public TextView infoTv;
        public TextView priceTv;
        public TextView revenueTv;
        public LinearLayout incomeLl;

        public RelativeLayout bottomeInfoRl;
        public TextView fireTv;
        public ImageView fireIv;
        public TextView seeTimeTv;
        public LinearLayout firell;
        public TextView leaseTypeTv;


        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);
            displayIv = view.findViewById(R.id.house_item_display_iv);
            fireIv = view.findViewById(R.id.iv_fire);
            labelIv = view.findViewById(R.id.house_item_label_iv);
            nameTv = view.findViewById(R.id.house_item_name_tv);
            leaseTypeTv = view.findViewById(R.id.tv_lease_type);
            infoTv = view.findViewById(R.id.house_item_info_tv);
            priceTv = view.findViewById(R.id.house_item_price_tv);
            seeTimeTv = view.findViewById(R.id.tv_sedd_time);
            fireTv = view.findViewById(R.id.tv_fire_desc);

            bottomeInfoRl = view.findViewById(R.id.rl_bottom_info);
            revenueTv = view.findViewById(R.id.house_item_passenger_source_commission);
            incomeLl = view.findViewById(R.id.house_item_income_layout);
            firell = view.findViewById(R.id.ll_fire);
        }
    }

    /**
     * Nothing is shown unless the description text is non-empty. FIRED and FIRING show the icon
     * and the text in the highlight colour, UN_FIRE hands off to setRightDes, and any other status
     * hides the icon and clears the text. The container is made visible whenever text is
     * non-empty; this method never hides it.
     */
    private static void setFireState(RelativeLayout relativeLayout, ImageView imageView, TextView textView, int status, String text, String fireDay) {
        if (!TextUtils.isEmpty(text)) {
            relativeLayout.setVisibility(View.VISIBLE);
            if (status == FireStatus.FIRED.key || status == FireStatus.FIRING.key) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(UIUtils.getColor(R.color.color_ff614c));
                textView.setText(text);
            } else if (status == FireStatus.UN_FIRE.key) {
                setRightDes(imageView, textView, text, fireDay);
            } else {
                imageView.setVisibility(View.GONE);
                textView.setText("");
            }
        } else {
            imageView.setVisibility(View.GONE);
            textView.setText("");
        }
    }

    /**
     * Parses numberRex to an int, takes its absolute value and colours the first place that number
     * appears in text. For example, numberRex "-3" gives "3", which is coloured wherever it first
     * occurs in the text. If parsing throws, or the number is not found, the plain text is shown.
     */
    private static void setRightDes(ImageView imageView, TextView textView, String text,
                                    String numberRex) {
        imageView.setVisibility(View.GONE);
        textView.setTextColor(UIUtils.getColor(R.color.color_4a4e59));
        if (numberRex != null) {
            String positiveNumber = "";
            try {
                positiveNumber = String.valueOf(Math.abs(TypeConvertUtils.strConvertInt(numberRex)));
            } catch (Exception e) {
                // 防止传非数字类型
                textView.setText(text);
                return;
            }
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    Color.parseColor("#ff614c"));
            // indexOf matches the first occurrence, so the same digits appearing earlier in the
            // text would be coloured instead.
            int index = text.indexOf(positiveNumber);
            if (-1 != index) {
                spannableString.setSpan(colorSpan, index, index + positiveNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(text);
            }
        } else {
            textView.setText(text);
        }
    }


    /**
     * key is compared with the item's fireStatus in setFireState; value is not read in this
     * adapter.
     */
    public enum FireStatus {
        FIRED(1, "已着火"),
        FIRING(2, "着火了"),
        UN_FIRE(3, "未着火"),
        OTHER(4, "其他");

        public int key;
        public String value;

        FireStatus(int key, String value) {
            this.key = key;
            this.value = value;
        }

    }

    /**
     * The badge's text, colour and background depend on the split-type name. Any name other than
     * the two listed hides the badge and sets leaseType to 0, so the area summary then uses
     * cellArea.
     */
    private void setLeaseType(String value, TextView tvShow) {
        tvShow.setVisibility(View.VISIBLE);
        switch (value) {
            case "整租":
                leaseType = 1;
                tvShow.setText("整租");
                tvShow.setTextColor(UIUtils.getColor(R.color.color_00C464));
                tvShow.setBackground(UIUtils.getDrawable(R.drawable.bg_rect_2600c464_2dp));
                break;
            case "合租":
                leaseType = 0;
                tvShow.setText("合租");
                tvShow.setTextColor(UIUtils.getColor(R.color.color_F5A623));
                tvShow.setBackground(UIUtils.getDrawable(R.drawable.bg_rect_26f5a623_2dp));
                break;
            default:
                leaseType = 0;
                tvShow.setVisibility(View.GONE);
                break;
        }
    }
}
