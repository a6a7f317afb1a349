/*
 * Renders award activity cards for a house. Each card has an icon chosen by activity type, a
 * title, a description, a remaining time, a combined award value and, depending on the operating
 * field, a join button, an edit button or a rules hint. The value line joins each award's primary
 * part and suffix, styled in two colours and sizes, with plus signs between them. Join and edit
 * buttons both call jumpToFlutterPage with the apply id, button type and the adapter's cellCode.
 * The tips icon is set twice per bind: the operating-field branch sets it first, then the award
 * block overrides its visibility and click handler whenever awards exist.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.router2.Router;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseDetailAwardInfoBean;

public class TrusteeshipHouseDetailAwardCardAdapter extends ResourceListAdapter<HouseDetailAwardInfoBean> {

    /**
     * House code sent as cellCode to each page the buttons open; it is set once in the
     * constructor.
     */
    private String cellCode;

    public TrusteeshipHouseDetailAwardCardAdapter(Context context, String cellCode) {
        super(context, R.layout.trusteeship_house_detail_award_card_item_view);
        this.cellCode = cellCode;
    }

    @Override
    public void bindView(View view, int position, HouseDetailAwardInfoBean item) {
        // The holder is cached in the view's tag, so the nine lookups run only once per item view.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) {
            vh = ViewHolder.create(view);
            view.setTag(vh);
        }
        // Action mode needs an operating field with a non-null button type, enable set to true and
        // a type among the five listed strings. For example, type "21" with enable false falls to
        // the else branch and shows no button.
        if (item.operatingField != null
                && item.operatingField.appButtonType != null
                && item.operatingField.enable
                && (item.operatingField.appButtonType.equals("1")
                || item.operatingField.appButtonType.equals("2")
                || item.operatingField.appButtonType.equals("3")
                || item.operatingField.appButtonType.equals("21")
                || item.operatingField.appButtonType.equals("22")
        )
        ) {
            vh.tipsIv.setVisibility(View.GONE);
            vh.hintTv.setVisibility(View.GONE);
            // Types "1" and "2" show only the join button, which opens the join page. Types "3",
            // "21" and "22" show time, value and the edit button, which opens the quit page.
            if (item.operatingField.appButtonType.equals("1")
                    || item.operatingField.appButtonType.equals("2")
            ) {
                vh.timeTv.setVisibility(View.GONE);
                vh.valueTv.setVisibility(View.GONE);
                vh.joinTv.setVisibility(View.VISIBLE);
                vh.editTv.setVisibility(View.GONE);
                // A null buttonTitle keeps whatever text the view already had, either the layout
                // default or the last bound item's title.
                if (item.operatingField.buttonTitle != null) vh.joinTv.setText(item.operatingField.buttonTitle);
                vh.joinTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToFlutterPage("lease/tts_activity_join_page",
                                item.operatingField.appApplyId,
                                item.operatingField.appButtonType,
                                cellCode,
                                mContext
                        );
                    }
                });
            } else {
                vh.timeTv.setVisibility(View.VISIBLE);
                vh.valueTv.setVisibility(View.VISIBLE);
                vh.joinTv.setVisibility(View.GONE);
                vh.editTv.setVisibility(View.VISIBLE);
                if (item.operatingField.buttonTitle != null) vh.editTv.setText(item.operatingField.buttonTitle);
                vh.editTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToFlutterPage("lease/tts_activity_quit_page",
                                item.operatingField.appApplyId,
                                item.operatingField.appButtonType,
                                cellCode,
                                mContext
                        );
                    }
                });
            }
        } else {
            // Without an actionable field no button is shown. The hint and tips icon are made
            // visible only when the field has a non-null tip; otherwise their visibility is not
            // touched here.
            vh.editTv.setVisibility(View.GONE);
            vh.joinTv.setVisibility(View.GONE);
            vh.timeTv.setVisibility(View.VISIBLE);
            vh.valueTv.setVisibility(View.VISIBLE);
            if (item.operatingField != null && item.operatingField.tip != null) {
                vh.hintTv.setVisibility(View.VISIBLE);
                vh.tipsIv.setVisibility(View.VISIBLE);
                // This listener shows the tip under a rules subtitle. The award block below
                // replaces it whenever awardInfos is non-empty.
                vh.tipsIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new MyAlertDialog(mContext)
                                .setSubTitle("可参与规则")
                                .setMessage(item.operatingField.tip)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .show();
                    }
                });
            }
        }
        // Any other type shows no icon.
        if (item.type == 1) { // 看房活动
            vh.iconIV.setBackgroundResource(R.drawable.tts_house_detail_award_watch);
        } else if (item.type == 2) { // 成交活动
            vh.iconIV.setBackgroundResource(R.drawable.tts_house_detail_award_deal);
        } else if (item.type == 3 || item.type == 8) { // 降价活动 降价倒计时
            vh.iconIV.setBackgroundResource(R.drawable.tts_house_detail_award_decline);
        } else {
            vh.iconIV.setBackgroundResource(0);
        }

        if (item.title != null && !item.title.isEmpty()) {
            vh.titleTv.setText(item.title);
        } else {
            vh.titleTv.setText("");
        }
        if (item.desc != null && !item.desc.isEmpty()) {
            vh.descTv.setText(item.desc);
        } else {
            vh.descTv.setText("");
        }
        if (item.remainingTime != null && !item.remainingTime.isEmpty()) {
            vh.timeTv.setText(item.remainingTime);
        } else {
            vh.timeTv.setText("");
        }
        // Awards are joined in list order with "+" between entries, never after the last. For
        // example, {"500","元"} and {"1","次"} give 500元+1次, with each primary in color_ff4545 at
        // 20dp and each suffix in color_222222 at 12dp.
        if (item.awardInfos != null && !item.awardInfos.isEmpty()) {
            SpannableStringBuilder value = new SpannableStringBuilder();
            int infoSize = item.awardInfos.size();
            for (int index = 0; index < infoSize; index+=1) {
                HouseDetailAwardInfoBean.AwardInfoBean awardInfo = item.awardInfos.get(index);
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                // primary is appended and then measured with length(), so each award needs a
                // non-null primary; the suffix is optional and skipped when null or empty.
                spannableString.append(awardInfo.primary);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4545)), 0, awardInfo.primary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, awardInfo.primary.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (awardInfo.suffix != null && !awardInfo.suffix.isEmpty()) {
                    spannableString.append(awardInfo.suffix);
                    // The suffix spans start at the primary's length and run to the end of this
                    // entry, so they target only the suffix text.
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_222222)), awardInfo.primary.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(12, true), awardInfo.primary.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                value.append(spannableString);
                // Because index < infoSize - 1 already excludes the last entry, a single award
                // never gets a plus sign.
                if (item.awardInfos.size() > 1 && index < (infoSize - 1)) {
                    value.append("+");
                }

            }
            vh.valueTv.setText(value);

            // 增值服务按钮显示 只有/不仅有 type=2 时才显示图标
            boolean isExistService = false;
            for (HouseDetailAwardInfoBean.AwardInfoBean awardInfo : item.awardInfos) {
                if (awardInfo.type == 2) {
                    isExistService = true;
                    break;
                }
            }
            if (isExistService) {
                vh.tipsIv.setVisibility(View.VISIBLE);
            } else {
                vh.tipsIv.setVisibility(View.GONE);
            }

            // Replaces any earlier tips listener; with no operating field or an empty tip, the tap
            // does nothing.
            vh.tipsIv.setOnClickListener(v -> {
                // 服务tip展示
                if (item.operatingField == null || TextUtils.isEmpty(item.operatingField.tip)) {
                    return;
                }
                new MyAlertDialog(mContext)
                        .setMessage(item.operatingField.tip)
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            });
        } else {
            // With no awards the value text is cleared, and the tips icon keeps the state set by
            // the branches above.
            vh.valueTv.setText("");
        }


    }

    /**
     * Opens the named Flutter page inside the container route. It passes the apply id, the button
     * type and the house code, which is sent under the key cellCode, and uses request code 14.
     */
    public static void jumpToFlutterPage(String pageName, String applyId, String buttonType, String houseCode, Context context) {
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", pageName).with("applyId", applyId)
                .with("buttonType", buttonType).with("cellCode", houseCode)
                .requestCode(14)
                .navigate(context);
    }

    /**
     * Holds the nine card views, found once per item view and reused through the view tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIV;
        private TextView titleTv;
        private TextView valueTv;
        private ImageView tipsIv;
        private TextView descTv;
        private TextView timeTv;
        private TextView editTv;
        private TextView hintTv;
        private TextView joinTv;

        static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            iconIV = itemView.findViewById(R.id.tts_house_detail_award_iv);
            titleTv = itemView.findViewById(R.id.tts_house_detail_award_title_tv);
            valueTv = itemView.findViewById(R.id.tts_house_detail_award_value_tv);
            tipsIv = itemView.findViewById(R.id.tts_house_detail_award_tips_iv);
            descTv = itemView.findViewById(R.id.tts_house_detail_award_desc_tv);
            timeTv = itemView.findViewById(R.id.tts_house_detail_award_time_tv);
            editTv = itemView.findViewById(R.id.tts_house_detail_award_edit_tv);
            hintTv = itemView.findViewById(R.id.tts_house_detail_award_hint_tv);
            joinTv = itemView.findViewById(R.id.tts_house_detail_award_join_tv);
        }
    }
}
