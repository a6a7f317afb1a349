/*
 * Binds a card row for each HouseKongKanLabelListBean, following the same pattern as the KongKan
 * card. It reuses a tag-cached ViewHolder, resets text and visibility for recycled rows, and
 * builds the same colored award line with "+" separators. Only type 10 gets an icon and an operate
 * button. The button's listener is attached whenever the button is shown, and the choice between
 * opening the url and showing a toast is made at click time, not at bind time. Clicks here do not
 * go through the analytics bridge, and no house id is kept.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.router2.Router;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseKongKanLabelListBean;

public class TrusteeshipHouseDetailShiKanCardAdapter extends ResourceListAdapter<HouseKongKanLabelListBean> {


    public TrusteeshipHouseDetailShiKanCardAdapter(Context context) {
        super(context, R.layout.trusteeship_house_detail_shikan_card_item_view);
    }

    @Override
    public void bindView(View view, int i, HouseKongKanLabelListBean houseKongKanLabelListBean) {
        // The first bind of a view creates the holder and stores it in the tag. Later binds of the
        // same view reuse it and skip the findViewById calls.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Only type 10 has a drawable. Every other type gets resource 0, so a recycled row loses
        // its old icon.
        if (houseKongKanLabelListBean.type == 10) {
            viewHolder.iconIv.setBackgroundResource(R.drawable.tts_house_detail_survey_task);
        } else {
            viewHolder.iconIv.setBackgroundResource(0);
        }
        // Null or empty text becomes "", so reused rows are cleared; the description and time
        // fields below follow the same rule.
        if (houseKongKanLabelListBean.title != null && !houseKongKanLabelListBean.title.isEmpty()) {
            SensitiveDataMonitor.monitor(houseKongKanLabelListBean.title);
            viewHolder.titleTv.setText(houseKongKanLabelListBean.title);
        } else {
            viewHolder.titleTv.setText("");
        }
        if (houseKongKanLabelListBean.desc != null && !houseKongKanLabelListBean.desc.isEmpty()) {
            SensitiveDataMonitor.monitor(houseKongKanLabelListBean.desc);
            viewHolder.descTv.setText(houseKongKanLabelListBean.desc);
        } else {
            viewHolder.descTv.setText("");
        }
        if (houseKongKanLabelListBean.remainingTime != null && !houseKongKanLabelListBean.remainingTime.isEmpty()) {
            SensitiveDataMonitor.monitor(houseKongKanLabelListBean.remainingTime);
            viewHolder.timeTv.setText(houseKongKanLabelListBean.remainingTime);
        } else {
            viewHolder.timeTv.setText("");
        }
        // Builds the award line. Primary text is color_ff4545 at 20dp, the optional suffix is
        // color_222222 at 12dp, and awards are joined by "+". For example, ("30", "/h") and ("5",
        // none) give "30/h+5".
        if (houseKongKanLabelListBean.awardInfos != null && !houseKongKanLabelListBean.awardInfos.isEmpty()) {
            SpannableStringBuilder moneyString = new SpannableStringBuilder();
            int size = houseKongKanLabelListBean.awardInfos.size();
            for (int j = 0; j < size; j++) {
                HouseKongKanLabelListBean.KongKanBean award = houseKongKanLabelListBean.awardInfos.get(j);
                SpannableStringBuilder awardText = new SpannableStringBuilder();
                // The primary text length bounds its spans and is also where the suffix spans
                // start, so primary has to be present.
                awardText.append(award.primary);
                awardText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4545)), 0, award.primary.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                awardText.setSpan(new AbsoluteSizeSpan(20, true), 0, award.primary.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                if (award.suffix != null && !award.suffix.isEmpty()) {
                    awardText.append(award.suffix);
                    awardText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_222222)), award.primary.length(), awardText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    awardText.setSpan(new AbsoluteSizeSpan(12, true), award.primary.length(), awardText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                moneyString.append(awardText);
                // "+" is appended after every award except the last. For 2 awards it appears once,
                // after j=0.
                if (houseKongKanLabelListBean.awardInfos.size() > 1 && j < size - 1) {
                    moneyString.append("+");
                }
            }
            SensitiveDataMonitor.monitor(moneyString);
            viewHolder.valueTv.setText(moneyString);
            boolean needShowTips = false;
            // If any award has type 2 the tips icon is shown. The loop stops at the first such
            // award.
            for (HouseKongKanLabelListBean.KongKanBean award : houseKongKanLabelListBean.awardInfos) {
                if (award.type == 2) {
                    needShowTips = true;
                    break;
                }
            }
            if (needShowTips) {
                viewHolder.tipsIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tipsIv.setVisibility(View.GONE);
            }
            // Attached even when the icon is GONE. The dialog opens only if operatingField has a
            // non-empty tip.
            viewHolder.tipsIv.setOnClickListener((v) -> {
                if (houseKongKanLabelListBean.operatingField != null && !TextUtils.isEmpty(houseKongKanLabelListBean.operatingField.tip)) {
                    new MyAlertDialog(mContext).setMessage(houseKongKanLabelListBean.operatingField.tip).setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                }
            });
        } else {
            // With no awards, the value is cleared and the tips icon is hidden with its listener
            // removed.
            viewHolder.valueTv.setText("");
            viewHolder.tipsIv.setVisibility(View.GONE);
            viewHolder.tipsIv.setOnClickListener(null);
        }
        // The operate button is shown only for type 10 with a non-empty buttonTitle. Otherwise it
        // is GONE.
        if (houseKongKanLabelListBean.type == 10) {
            if (houseKongKanLabelListBean.operatingField != null && houseKongKanLabelListBean.operatingField.buttonTitle != null && !houseKongKanLabelListBean.operatingField.buttonTitle.isEmpty()) {
                viewHolder.tvOperate.setVisibility(View.VISIBLE);
                SensitiveDataMonitor.monitor(houseKongKanLabelListBean.operatingField.buttonTitle);
                viewHolder.tvOperate.setText(houseKongKanLabelListBean.operatingField.buttonTitle);
                viewHolder.tvOperate.setTextColor(mContext.getResources().getColor(R.color.color_F44736));
                // The bean's fields are checked on each tap. An enabled field with a non-empty url
                // opens it with request code 13. Otherwise a non-empty toast message is shown, and
                // if neither applies the tap does nothing.
                viewHolder.tvOperate.setOnClickListener((v) -> {
                    if (houseKongKanLabelListBean.operatingField.enable && houseKongKanLabelListBean.operatingField.url != null && !houseKongKanLabelListBean.operatingField.url.isEmpty()) {
                        Router.create(houseKongKanLabelListBean.operatingField.url).requestCode(13).navigate(mContext);
                    } else if (!TextUtils.isEmpty(houseKongKanLabelListBean.operatingField.toast)) {
                        ToastUtilWrapper.toast(houseKongKanLabelListBean.operatingField.toast);
                    }
                });
            } else {
                viewHolder.tvOperate.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's child views. It is created directly in bindView and cached in the view's
     * tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconIv;
        private TextView titleTv;
        private TextView valueTv;
        private ImageView tipsIv;
        private TextView descTv;
        private TextView timeTv;
        private TextView tvOperate;


        /**
         * Resolves the shikan view ids once per row. The operate button shares the btn_operate id
         * with the KongKan layout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.tts_house_detail_shikan_iv);
            titleTv = itemView.findViewById(R.id.tts_house_detail_shikan_title_tv);
            valueTv = itemView.findViewById(R.id.tts_house_detail_shikan_value_tv);
            tipsIv = itemView.findViewById(R.id.tts_house_detail_shikan_tips_iv);
            descTv = itemView.findViewById(R.id.tts_house_detail_shikan_desc_tv);
            timeTv = itemView.findViewById(R.id.tts_house_detail_shikan_time_tv);
            tvOperate = itemView.findViewById(R.id.btn_operate);
        }
    }
}
