/*
 * Binds a smart-marketing card row for each HouseDetailAwardInfoBean. The cellCode and operating
 * field given to the constructor are shared by all rows, so every row's button has the same title
 * and action. A button tap goes through the analytics bridge and then opens a Flutter container
 * route, with the page chosen by operate.buttonType. A help icon opens a dialog built from the
 * row's activityItem title and description.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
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
import cydetec.link.lease.trusteeship.bean.HouseDetailAwardInfoBean;

public class TrusteeshipSmartMarketingCardAdapter extends ResourceListAdapter<HouseDetailAwardInfoBean> {

    /**
     * Passed as the cellCode parameter of every Flutter route opened by the button.
     */
    private String cellCode;
    /**
     * The one operating field for every row. When it is null or has no buttonTitle, the buttons
     * are left untouched.
     */
    private HouseDetailAwardInfoBean.HouseOperatingField operate;

    public TrusteeshipSmartMarketingCardAdapter(Context context, String cellCode, HouseDetailAwardInfoBean.HouseOperatingField operate) {
        super(context, R.layout.trusteeship_smart_marketing_card_item);
        this.cellCode = cellCode;
        this.operate = operate;
    }

    @Override
    public void bindView(View view, int i, HouseDetailAwardInfoBean houseDetailAwardInfoBean) {
        // The holder is created on the first bind of a view and cached in its tag for reuse.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view);
            view.setTag(viewHolder);
        }
        if (!TextUtils.isEmpty(houseDetailAwardInfoBean.title)) {
            SensitiveDataMonitor.monitor(houseDetailAwardInfoBean.title);
            viewHolder.titleTv.setText(houseDetailAwardInfoBean.title);
        } else {
            viewHolder.titleTv.setText("");
        }
        // Unlike the title, an empty description hides its view instead of setting "".
        if (!TextUtils.isEmpty(houseDetailAwardInfoBean.desc)) {
            viewHolder.descTv.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(houseDetailAwardInfoBean.desc);
            viewHolder.descTv.setText(houseDetailAwardInfoBean.desc);

        } else {
            viewHolder.descTv.setVisibility(View.GONE);
        }

        if (operate != null && !TextUtils.isEmpty(operate.buttonTitle)) {
            SensitiveDataMonitor.monitor(operate.buttonTitle);
            viewHolder.buttonTv.setText(operate.buttonTitle);
            viewHolder.buttonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Types 1 and 2 open the plan and report pages with source "detailPage" and
                    // request code 15. Type 4 opens the apply page with only cellCode and no
                    // request code, and any other type does nothing.
                    if (operate.buttonType == 1) {  // 查看方案
                        Router.create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_smart_marketing_plan_page")
                                .with("cellCode", cellCode)
                                .with("source", "detailPage")
                                .requestCode(15)
                                .navigate(mContext);
                    } else if (operate.buttonType == 2) {   // 查看报告
                        Router.create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_smart_marketing_report_page")
                                .with("cellCode", cellCode)
                                .with("source", "detailPage")
                                .requestCode(15)
                                .navigate(mContext);
                    } else if (operate.buttonType == 4) {   // 申请生成
                        Router.create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_smart_marketing_apply_page")
                                .with("cellCode", cellCode)
                                .navigate(mContext);
                    }
                }
            });
        }

        // The help icon appears only when activityItem has both a non-empty title and a non-empty
        // description. Otherwise it is hidden.
        if (houseDetailAwardInfoBean.activityItem != null && !TextUtils.isEmpty(houseDetailAwardInfoBean.activityItem.title) && !TextUtils.isEmpty(houseDetailAwardInfoBean.activityItem.desc)) {
            viewHolder.helpIv.setVisibility(View.VISIBLE);
            viewHolder.helpIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge skips the dialog.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The dialog shows activityItem's title as its subtitle and its description as
                    // the message.
                    new MyAlertDialog(mContext).setSubTitle(houseDetailAwardInfoBean.activityItem.title).setMessage(houseDetailAwardInfoBean.activityItem.desc).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the dialog-button bridge returns 1, the handler returns before
                            // dismiss(), so the dialog stays open.
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        } else {
            viewHolder.helpIv.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        private TextView titleTv;
        private TextView descTv;
        private TextView buttonTv;
        private ImageView helpIv;

        /**
         * Finds the four child views once per inflated row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tts_smart_marketing_title_tv);
            descTv = itemView.findViewById(R.id.tts_smart_marketing_desc_tv);
            buttonTv = itemView.findViewById(R.id.tts_smart_marketing_button_tv);
            helpIv = itemView.findViewById(R.id.tts_smart_marketing_help_iv);
        }
    }
}
