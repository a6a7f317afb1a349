/*
 * Renders a list of price plan cards. Each card has a title, cycle text, an optional help icon
 * that opens a tip dialog, and a row of action buttons built from the item's operating fields.
 * Each button keeps the server's numeric button type. A click compares that type with the
 * ButtonType codes and either routes to a Flutter container page for the stored cellCode or starts
 * the coupon flow. The coupon flow shows a progress bar, waits for a device location, sends it
 * with cellCode to the scan-image API and shows the returned QR code in a dialog.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.signing.manager.BaiduMapLocationManager;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseSmartMarketingScanBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;
import cydetec.link.lease.trusteeship.dialog.TrusteeshipSmartMarketingQrCodeDialog;

import retrofit2.Response;

public class TrusteeshipChangePricePlanAdapter extends ResourceListAdapter<TrusteeshipHouseDetailVo.PriceManagerDtoBean> {

    /**
     * Code passed to the two pages the buttons open and to the scan-image request; it is set once
     * in the constructor.
     */
    private String cellCode;

    /**
     * Activity used to inflate the buttons and as the navigation target. It is also checked with
     * isFinishing before the QR dialog is shown.
     */
    private Activity activity;

    /**
     * Every row uses the price plan card layout; the base adapter receives the context, which the
     * code below reads as mContext.
     */
    public TrusteeshipChangePricePlanAdapter(Context context, String cellCode, Activity activity) {
        super(context, R.layout.trusteeship_change_price_plan_card_item);
        this.cellCode = cellCode;
        this.activity = activity;
    }

    @Override
    public void bindView(View itemView, int position, TrusteeshipHouseDetailVo.PriceManagerDtoBean item) {
        // The holder is cached in the view's tag, so the findViewById lookups run only on the
        // first bind of a given item view and later binds of that recycled view reuse them.
        ViewHolder vh = (ViewHolder) itemView.getTag();
        if (vh == null) {
            vh = ViewHolder.create(itemView);
            itemView.setTag(vh);
        }
        // An empty title or cycle clears the text, and an empty tip hides the help icon.
        if (!TextUtils.isEmpty(item.title)) {
            vh.titleTv.setText(item.title);
        } else {
            vh.titleTv.setText("");
        }
        if (!TextUtils.isEmpty(item.tip)) {
            vh.helpIv.setVisibility(View.VISIBLE);
            vh.helpIv.setOnClickListener(v -> {
                new MyAlertDialog(mContext)
                        .setMessage(item.tip)
                        .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                        .show();
            });
        } else {
            vh.helpIv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.cycle)) {
            vh.descTv.setText(item.cycle);
        } else {
            vh.descTv.setText("");
        }
        // 按钮
        if (CollectionUtil.isNotEmpty(item.operatingFields)) {
            vh.btnLayout.removeAllViews();
            vh.btnLayout.setVisibility(View.VISIBLE);
            // One button per field, in list order; for example, two fields of types 1 and 3 give a
            // confirm button followed by a coupon button.
            for (TrusteeshipHouseDetailVo.OperatingFieldsItem operFIelds : item.operatingFields) {
                LinearLayout btnLayout = createOperaBtn(operFIelds.buttonType, operFIelds.buttonTitle, operFIelds.appJumpUrl);
                vh.btnLayout.addView(btnLayout);
            }
        } else {
            vh.btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one button view with no parent, sets its title and wires its click. Only buttonType
     * decides what the click does, and a type other than 1, 2 or 3 gives a button that does
     * nothing.
     */
    private LinearLayout createOperaBtn(int buttonType, String buttonTitle, String appJumpUrl) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.trusteeship_change_price_plan_opera_btn_item, null);
        TextView tvOperaBtn = layout.findViewById(R.id.tv_opera_btn);
        tvOperaBtn.setText(buttonTitle);
        tvOperaBtn.setOnClickListener(view -> {
            // The raw int is compared with the enum codes. Confirm opens the detail page with
            // request code 15. Report opens the report page with no request code. Send coupon runs
            // scanQrCode.
            if (buttonType == ButtonType.GO_CONFIRM.type) {
                // 去确认
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/tts_change_price_plan_detail_page")
                        .with("cellCode", cellCode)
                        .requestCode(15)
                        .navigate(activity);
            } else if (buttonType == ButtonType.VIEW_REPORT.type) {
                // 去查看
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/tts_change_price_plan_report_detail_page")
                        .with("cellCode", cellCode)
                        .navigate(activity);
            } else if (buttonType == ButtonType.SEND_COUPON.type) {
                // 去发券
                scanQrCode();
            }
        });
        return layout;
    }


    /**
     * The progress bar is shown before the location request and is dismissed in every branch of
     * the response, so it stays up until the network call answers.
     */
    private void scanQrCode() {
        MyProgressBar myProgressBar = new MyProgressBar(mContext);
        myProgressBar.show();
        new BaiduMapLocationManager(mContext, new BaiduMapLocationManager.OnLocationCompletedListener() {
            @Override
            public void onLocationCompleted(BDLocation location) {
                // A null location still sends the request, with empty latitude and longitude
                // strings; otherwise each double becomes a string by concatenation, for example
                // 39.9 gives "39.9".
                final Map<String, String> param = new HashMap<>();
                String latitude = location != null ? location.getLatitude() + "" : "";
                String longitude = location != null ? location.getLongitude() + "" : "";
                param.put("latitude", latitude);
                param.put("longitude", longitude);
                param.put("cellCode", cellCode);


                LeaseNetGenerator.createService(TrusteeshipSourceApi.class)
                        .getScanImage(param)
                        .enqueue(new LinkCallbackAdapter<Result<HouseSmartMarketingScanBean>>(mContext) {
                            @Override
                            public void onResponse(Result<HouseSmartMarketingScanBean> result, Response<?> response, Throwable throwable) {
                                // The base callback runs first and dataCorrect is read only after
                                // it. Success also needs a non-null result and non-null data.
                                super.onResponse(result, response, throwable);
                                if (dataCorrect && result != null && result.data != null) {
                                    myProgressBar.dismiss();
                                    final HouseSmartMarketingScanBean resultData = result.data;
                                    // An empty qrCodeUrl ends the flow with the bar dismissed and
                                    // nothing shown.
                                    if (!TextUtils.isEmpty(resultData.qrCodeUrl)) {
                                        // The dialog is skipped when the activity is null or
                                        // finishing, since no window should be shown over it then.
                                        if (activity != null && !activity.isFinishing()) {
                                            TrusteeshipSmartMarketingQrCodeDialog trusteeshipSmartMarketingQrCodeDialog = new TrusteeshipSmartMarketingQrCodeDialog(mContext, resultData.qrCodeUrl);
                                            trusteeshipSmartMarketingQrCodeDialog.setOnExitClickListener(() -> trusteeshipSmartMarketingQrCodeDialog.dismiss());
                                            trusteeshipSmartMarketingQrCodeDialog.show();
                                        }
                                    }
                                } else {
                                    // A failure shows the server's error text when present,
                                    // otherwise a fixed retry message.
                                    if (result != null && result.error != null) {
                                        myProgressBar.dismiss();
                                        ToastUtilWrapper.toast(result.error);
                                    } else {
                                        myProgressBar.dismiss();
                                        ToastUtilWrapper.toast("网络错误，稍后重试");
                                    }
                                }
                            }
                        });
            }
        });
    }



    /**
     * Holds the four card views, looked up once per item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTv;
        private final ImageView helpIv;
        private final TextView descTv;
        private final LinearLayout btnLayout;

        public static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tts_change_price_plan_title_tv);
            helpIv = itemView.findViewById(R.id.tts_change_price_plan_help_iv);
            descTv = itemView.findViewById(R.id.tts_change_price_plan_desc_tv);
            btnLayout = itemView.findViewById(R.id.layout_change_price_plan_btn);
        }
    }

    /**
     * Codes matched against each OperatingFieldsItem buttonType in the click handler; desc holds a
     * label for each code.
     */
    public enum ButtonType {
        GO_CONFIRM(1, "去确认"), VIEW_REPORT(2, "去查看"), SEND_COUPON(3, "扫码领券");

        private int type;
        private String desc;

        ButtonType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }
}
