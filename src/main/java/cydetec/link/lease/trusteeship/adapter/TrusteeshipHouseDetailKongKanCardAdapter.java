/*
 * Binds one card row for each HouseKongKanLabelListBean. Each bindView call takes the ViewHolder
 * cached in the row view's tag, then fills in the icon, title, description, remaining time, a
 * styled award line, a tips icon and an optional operate button. Title, description, time, award
 * and button text go through SensitiveDataMonitor.monitor before they are shown. Rows are reused,
 * so most branches reset what an earlier item left behind: they clear text, hide views or remove
 * listeners. The houseId from setHouseId is read only when the operate button is clicked, so
 * setting it before the rows can be tapped is enough.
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
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.bean.HouseKongKanLabelListBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

public class TrusteeshipHouseDetailKongKanCardAdapter extends ResourceListAdapter<HouseKongKanLabelListBean> {

    /**
     * Starts as an empty string, so the task click event posts "" as the house id until setHouseId
     * is called.
     */
    private String houseId = "";

    public TrusteeshipHouseDetailKongKanCardAdapter(Context context) {
        super(context, R.layout.trusteeship_house_detail_kongkan_card_item_view);
    }

    @Override
    public void bindView(View view, int i, HouseKongKanLabelListBean houseKongKanLabelListBean) {
        // The holder is cached in the view's tag, so the findViewById lookups run once per
        // inflated row. The first bind of a fresh view finds no tag and creates the holder.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }
        // Types 4 and 5 each get their own drawable. Any other type gets resource 0, which removes
        // the background so a recycled row does not keep the previous item's icon.
        if (houseKongKanLabelListBean.type == 4) {
            viewHolder.iconIv.setBackgroundResource(R.drawable.tts_house_detail_kongkan_task);
        } else if (houseKongKanLabelListBean.type == 5) {
            viewHolder.iconIv.setBackgroundResource(R.drawable.tts_house_detail_kongkan_vr);
        } else {
            viewHolder.iconIv.setBackgroundResource(0);
        }
        // Empty or null text is set to "" rather than skipped, so a reused row never shows the
        // previous item's title; the description and time below follow the same rule.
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
        // Each award becomes primary text in color_ff4545 at 20dp, plus an optional suffix in
        // color_222222 at 12dp, and awards are joined with "+". For example, awards ("50", "/day")
        // and ("2", no suffix) render as "50/day+2".
        if (houseKongKanLabelListBean.awardInfos != null && !houseKongKanLabelListBean.awardInfos.isEmpty()) {
            SpannableStringBuilder moneyString = new SpannableStringBuilder();
            int size = houseKongKanLabelListBean.awardInfos.size();
            for (int j = 0; j < size; j++) {
                HouseKongKanLabelListBean.KongKanBean award = houseKongKanLabelListBean.awardInfos.get(j);
                SpannableStringBuilder awardText = new SpannableStringBuilder();
                // The primary span covers 0 to primary.length(). Its length is also the start of
                // the suffix span, so primary has to be present for every award.
                awardText.append(award.primary);
                awardText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4545)), 0, award.primary.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                awardText.setSpan(new AbsoluteSizeSpan(20, true), 0, award.primary.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                if (award.suffix != null && !award.suffix.isEmpty()) {
                    awardText.append(award.suffix);
                    // The suffix spans run from the end of primary to the end of awardText, so
                    // they style only the appended suffix.
                    awardText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_222222)), award.primary.length(), awardText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                    awardText.setSpan(new AbsoluteSizeSpan(12, true), award.primary.length(), awardText.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                moneyString.append(awardText);
                // "+" goes only between awards. With 3 awards it is appended after j=0 and j=1 but
                // not after j=2, and with one award j < size - 1 is already false.
                if (houseKongKanLabelListBean.awardInfos.size() > 1 && j < size - 1) {
                    moneyString.append("+");
                }
            }
            SensitiveDataMonitor.monitor(moneyString);
            viewHolder.valueTv.setText(moneyString);
            // The tips icon is shown when at least one award has type 2. The loop stops at the
            // first match.
            boolean needShowTips = false;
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
            // The listener is attached whether or not the icon is visible. A tap opens a dialog
            // only when operatingField has a non-empty tip, and its positive button just dismisses
            // it.
            viewHolder.tipsIv.setOnClickListener((v) -> {
                if (houseKongKanLabelListBean.operatingField != null && !TextUtils.isEmpty(houseKongKanLabelListBean.operatingField.tip)) {
                    new MyAlertDialog(mContext).setMessage(houseKongKanLabelListBean.operatingField.tip).setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
                }
            });
        } else {
            // With no awards, the value text is cleared and the tips icon is hidden with its
            // listener removed, so no stale dialog can open.
            viewHolder.valueTv.setText("");
            viewHolder.tipsIv.setVisibility(View.GONE);
            viewHolder.tipsIv.setOnClickListener(null);
        }
        // The operate button appears only for types 4 and 5 with a non-empty buttonTitle. In every
        // other case it is set to GONE.
        if (houseKongKanLabelListBean.type == 4 || houseKongKanLabelListBean.type == 5) {
            if (houseKongKanLabelListBean.operatingField != null && houseKongKanLabelListBean.operatingField.buttonTitle != null && !houseKongKanLabelListBean.operatingField.buttonTitle.isEmpty()) {
                viewHolder.tvOperate.setVisibility(View.VISIBLE);
                SensitiveDataMonitor.monitor(houseKongKanLabelListBean.operatingField.buttonTitle);
                viewHolder.tvOperate.setText(houseKongKanLabelListBean.operatingField.buttonTitle);
                viewHolder.tvOperate.setTextColor(mContext.getResources().getColor(R.color.color_F44736));
                // Only an enabled field with a non-empty url gets a click listener. Otherwise the
                // button shows its title and its listener is cleared.
                if (houseKongKanLabelListBean.operatingField.enable && houseKongKanLabelListBean.operatingField.url != null && !houseKongKanLabelListBean.operatingField.url.isEmpty()) {
                    viewHolder.tvOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A return value of 1 from the analytics bridge ends the handler
                            // early, so neither the navigation nor the task event runs.
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            // Opens the field's url with request code 13, so a result can come
                            // back to the hosting screen. For buttonType 4 the task click event is
                            // then posted with houseId and the ucid from PersonalConfigSP.
                            Router.create(houseKongKanLabelListBean.operatingField.url)
                                    .requestCode(13)
                                    .navigate(mContext);
                            if (houseKongKanLabelListBean.operatingField.buttonType == 4) {
                                String ucid = PersonalConfigSP.getUcid();
                                HouseDigStaticsManager.postTrusteeshipKongKanTaskClickEvent(houseId, ucid);
                            }
                        }
                    });
                } else {
                    viewHolder.tvOperate.setOnClickListener(null);
                }
            } else {
                viewHolder.tvOperate.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the house id that the operate button's click handler reads when it posts the task click
     * event.
     */
    public void setHouseId(String houseId){
        this.houseId = houseId;
    }

    /**
     * Extends RecyclerView.ViewHolder, but here it is kept in the row view's tag by bindView, not
     * managed by a RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        private ImageView iconIv;
        private TextView titleTv;
        private TextView valueTv;
        private ImageView tipsIv;
        private TextView descTv;
        private TextView timeTv;
        private TextView tvOperate;


        /**
         * Looks up each child view once per row. The operate button uses the btn_operate id.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.tts_house_detail_kongkan_iv);
            titleTv = itemView.findViewById(R.id.tts_house_detail_kongkan_title_tv);
            valueTv = itemView.findViewById(R.id.tts_house_detail_kongkan_value_tv);
            tipsIv = itemView.findViewById(R.id.tts_house_detail_kongkan_tips_iv);
            descTv = itemView.findViewById(R.id.tts_house_detail_kongkan_desc_tv);
            timeTv = itemView.findViewById(R.id.tts_house_detail_kongkan_time_tv);
            tvOperate = itemView.findViewById(R.id.btn_operate);
        }
    }
}
