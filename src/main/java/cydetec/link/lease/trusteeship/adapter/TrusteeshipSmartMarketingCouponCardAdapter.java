/*
 * Binds coupon entries to list rows that show a title, a description and up to two action buttons,
 * and runs the action that each button's type selects. bindView caches a ViewHolder in the row's
 * tag. It wires every visible button to buttonClick with the button type, the item's templateId as
 * the coupon id and the item's type. Type 1 gets the device location, requests a QR code image
 * with the coordinates and cellCode, and shows it in a dialog. Type 2 asks for a phone number and
 * posts it with the coupon details. The cellCode and activity given to the constructor are shared
 * by all rows.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.signing.manager.BaiduMapLocationManager;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseDetailAwardInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseSmartMarketingScanBean;
import cydetec.link.lease.trusteeship.dialog.TrusteeshipSmartMarketingQrCodeDialog;

import retrofit2.Response;

/**
 *  智能营销优惠卡片视图
 */
public class TrusteeshipSmartMarketingCouponCardAdapter extends ResourceListAdapter<HouseDetailAwardInfoBean.HouseDetailCoupon> {

    /**
     * Sent with both the QR code request and the phone number post.
     */
    public String cellCode;
    /**
     * Checked before the QR code dialog is shown; when it is null or finishing, no dialog appears.
     */
    public Activity activity;


    public TrusteeshipSmartMarketingCouponCardAdapter(Context context, String cellCode, Activity activity) {
        // Every row is inflated from the coupon card layout passed to the base adapter.
        super(context, R.layout.trusteeship_smart_marketing_coupon_card_item);
        this.cellCode = cellCode;
        this.activity = activity;
    }

    @Override
    public void bindView(View convertView, int positon, HouseDetailAwardInfoBean.HouseDetailCoupon item) {
        // A recycled row already carries its holder in the tag, so the four view lookups run only
        // on the first bind of each row view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        }

        //标题
        if(!TextUtils.isEmpty(item.title)){
            String title = item.title;
            SensitiveDataMonitor.monitor(title);
            holder.titleTv.setText(title);
        } else {
            // The text is cleared here because a reused row would otherwise keep the previous
            // coupon's title; the description below follows the same rule.
            holder.titleTv.setText("");
        }

        //副标题
        if(!TextUtils.isEmpty(item.desc)){
            String desc = item.desc;
            SensitiveDataMonitor.monitor(desc);
            holder.descTv.setText(desc);
        } else {
            holder.descTv.setText("");
        }

        //文本链接和按钮
        if (item.appOperateBtns != null && item.appOperateBtns.size() > 0) {
            holder.buttonRightTv.setVisibility(View.VISIBLE);
            if (1 == item.appOperateBtns.size()) {
                holder.buttonLeftTv.setVisibility(View.GONE);
                String rightDesc = TextUtils.isEmpty(item.appOperateBtns.get(0).desc)?"":item.appOperateBtns.get(0).desc;
                SensitiveDataMonitor.monitor(rightDesc);
                holder.buttonRightTv.setText(rightDesc);
                holder.buttonRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click ends without running the
                        // action; the same check guards every button below.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The item's templateId goes in as the coupon id and its type as the
                        // coupon type.
                        buttonClick(item.appOperateBtns.get(0).type,item.templateId,item.type);
                    }
                });
            } else {
                holder.buttonLeftTv.setVisibility(View.VISIBLE);
                String leftDesc = TextUtils.isEmpty(item.appOperateBtns.get(0).desc)?"":item.appOperateBtns.get(0).desc;
                SensitiveDataMonitor.monitor(leftDesc);
                holder.buttonLeftTv.setText(leftDesc);
                holder.buttonLeftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        buttonClick(item.appOperateBtns.get(0).type,item.templateId,item.type);
                    }
                });

                String rightDesc = TextUtils.isEmpty(item.appOperateBtns.get(1).desc)?"":item.appOperateBtns.get(1).desc;
                SensitiveDataMonitor.monitor(rightDesc);
                holder.buttonRightTv.setText(rightDesc);
                holder.buttonRightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        buttonClick(item.appOperateBtns.get(1).type,item.templateId,item.type);
                    }
                });
            }
        } else {
            holder.buttonLeftTv.setVisibility(View.GONE);
            holder.buttonRightTv.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the button type: 1 starts the location and QR code flow, 2 opens the phone
     * dialog, and any other value does nothing.
     */
    private void buttonClick(int type,int couponId, int couponType) {
        if(type == 1) {
            // The progress bar stays up through locating and the request, and each branch of the
            // response closes it.
            MyProgressBar myProgressBar = new MyProgressBar(mContext);
            myProgressBar.show();
            new BaiduMapLocationManager(mContext, new BaiduMapLocationManager.OnLocationCompletedListener() {
                @Override
                public void onLocationCompleted(BDLocation location) {
                    // When no location is delivered, both coordinates are sent as empty strings;
                    // otherwise they are sent as decimal text, so a latitude of 31.23 becomes
                    // "31.23".
                    Map param = new HashMap<>();
                    param.put("latitude", location != null ? "" + location.getLatitude() : "");
                    param.put("longitude", location != null ? "" + location.getLongitude() : "");
                    param.put("cellCode", cellCode);
                    LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getScanImage(param).enqueue(new LinkCallbackAdapter<Result<HouseSmartMarketingScanBean>>(mContext) {
                        @Override
                        public void onResponse(Result<HouseSmartMarketingScanBean> result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            // dataCorrect is read only after super.onResponse has run; success
                            // also needs a non-null result and data.
                            if(dataCorrect && result != null && result.data != null){
                                myProgressBar.dismiss();
                                HouseSmartMarketingScanBean scanBean = result.data;
                                // With an empty URL or a missing or finishing activity, the
                                // progress bar is closed but no dialog appears.
                                if(!TextUtils.isEmpty(scanBean.qrCodeUrl) && activity != null && !activity.isFinishing()) {
                                    TrusteeshipSmartMarketingQrCodeDialog dialog = new TrusteeshipSmartMarketingQrCodeDialog(mContext, scanBean.qrCodeUrl);
                                    dialog.setOnExitClickListener(new TrusteeshipSmartMarketingQrCodeDialog.onExitClickListener() {
                                        @Override
                                        public void onExitClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (result != null && result.error != null) {
                                myProgressBar.dismiss();
                                ToastUtilWrapper.toast(result.error);
                            } else {
                                myProgressBar.dismiss();
                                ToastUtilWrapper.toast("网络错误，稍后重试");
                            }
                        }
                    });
                }
            });
        } else if(type == 2) {
            // Back and outside touches cannot close this dialog. Only a successful post or the
            // cancel button dismisses it, so after a failed post it stays open for another try.
            MyAlertDialog dialog = new MyAlertDialog(mContext);
            View view = View.inflate(mContext, R.layout.trusteeship_smart_marketing_phone_dialog, null);
            EditText editText = view.findViewById(R.id.et_number_input);
            dialog.setView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setAutoDismiss(false);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                        return;
                    }
                    // Empty input and input whose length is not 11 get the same toast. Only the
                    // length is checked, so "1380013800", with 10 characters, is rejected.
                    if(editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
                        ToastUtilWrapper.toast("请输入正确的手机号");
                    } else {
                        if (editText.getText().toString().length() != 11) {
                            ToastUtilWrapper.toast("请输入正确的手机号");
                        } else {
                            Map param = new HashMap();
                            param.put("phone", editText.getText().toString());
                            param.put("cellCode", cellCode);
                            // Both ints are sent as decimal strings, so a coupon id of 42 becomes
                            // "42".
                            param.put("couponId", "" + couponId);
                            param.put("type", "" + couponType);
                            LeaseNetGenerator.createService(TrusteeshipSourceApi.class).postCouponPhoneNumber(param).enqueue(new LinkCallbackAdapter<Result>(mContext) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                    super.onResponse(result, response, throwable);
                                    if (dataCorrect && result != null && result.data != null) {
                                        ToastUtilWrapper.toast("发送成功");
                                        dialog.dismiss();
                                    } else if (result != null && result.error != null) {
                                        ToastUtilWrapper.toast(result.error);
                                    } else {
                                        ToastUtilWrapper.toast("网络错误，稍后重试");
                                    }
                                }
                            });
                        }
                    }
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                        return;
                    }
                     dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Holds the four text views of a coupon row, looked up once by id when the holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv,descTv,buttonLeftTv,buttonRightTv;

        static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tts_smart_marketing_coupon_title_tv);
            descTv = itemView.findViewById(R.id.tts_smart_marketing_coupon_desc_tv);
            buttonLeftTv = itemView.findViewById(R.id.tts_smart_marketing_button_left_tv);
            buttonRightTv = itemView.findViewById(R.id.tts_smart_marketing_button_right_tv);
        }
    }
}
