/*
 * Runs as a transparent host page that fetches share info for one house and fills a share card
 * with it. It then loads a background picture and opens the share dialog with that bitmap,
 * finishing itself when the dialog closes or when any step fails. initView parses the house model
 * from a JSON intent extra. The model supplies the house id that getLinkCall needs and is passed
 * on to the share helper. fillView hands the response to buildSharePicture, which needs at least
 * four meta_info entries before it can show anything.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.ShareWeChatInfoBean;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.puzu.dialog.LeaseShareDialog;
import cydetec.link.lease.puzu.helpr.HouseShareHelper;

public class TTSShareContainerDialogActivity
        extends PluginBaseLinkActivity<ShareWeChatInfoBean> {

    private static final String LEASE_SHARE_INFO = "leaseShareInfo";

    private LeaseShareDialog shareDialog;
    private HouseSourceApi houseSourceApi;
    private String delCode;
    private HouseDetailHeadModel detailModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_share_dialog_container_layout;
    }

    @Override
    protected HttpCall<Result<ShareWeChatInfoBean>> getLinkCall() {
        // Without a house id there is nothing to request, so the page closes and no call is
        // returned.
        if (delCode == null) {
            finish();
            return null;
        }
        // The fixed "tts" argument is sent with every request from this page.
        return houseSourceApi.getShareWeChatInfo(delCode, "tts");
    }

    @Override
    protected void initView(View inflateView) {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        // The model arrives as a JSON string under "leaseShareInfo"; if it fails to parse, delCode
        // stays null and getLinkCall closes the page.
        detailModel = GsonUtils.getData(getIntent().getStringExtra(LEASE_SHARE_INFO), HouseDetailHeadModel.class);
        if (detailModel != null) {
            delCode = detailModel.houseId;
        }
    }

    @Override
    protected void fillView(final ShareWeChatInfoBean data) {
        buildSharePicture(TTSShareContainerDialogActivity.this, data);
    }

    /**
     * 构建长图
     *
     * @param context 上下文
     * @param data    长图内容
     */
    private void buildSharePicture(Context context, ShareWeChatInfoBean data) {
        // A null response ends the flow with a failure toast.
        if (data == null) {
            ToastUtil.toast(context, "分享失败，请重试");
            finish();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The card is inflated with attachToRoot set to true, so the returned view is the
        // progress_layout parent and the lookups below search the card through it.
        View layout = inflater.inflate(R.layout.card_detail_basic_info_new_share, (ViewGroup) findViewById(R.id.progress_layout), true);
        LinearLayout llCardContainer = layout.findViewById(R.id.ll_card_container);
        ImageView bgPic = layout.findViewById(R.id.iv_bg_pic);
        ImageView mustLookHouse = layout.findViewById(R.id.iv_must_look_house);
        LinearLayout vrTakeLayout = layout.findViewById(R.id.ll_vr_take);
        ImageView vrTakeIcon = layout.findViewById(R.id.iv_vr_take);
        TextView vrTakeDesc = layout.findViewById(R.id.tv_vr_take_desc);

        TextView sharePayMoney = layout.findViewById(R.id.tv_share_pay_money);
        TextView payUnitAndPayWay = layout.findViewById(R.id.tv_pay_unit_and_pay_way);
        TextView titleView = layout.findViewById(R.id.tvTitle);
        TextView textDirectionValue = layout.findViewById(R.id.tv_text_direction_value);
        TextView textDirectionKey = layout.findViewById(R.id.tv_text_direction_key);
        TextView textAreaValue = layout.findViewById(R.id.tv_text_area_value);
        TextView textAreaKey = layout.findViewById(R.id.tv_text_area_key);
        TextView textLevelValue = layout.findViewById(R.id.tv_text_level_value);
        TextView textLevelKey = layout.findViewById(R.id.tv_text_level_key);
        TextView textTimeValue = layout.findViewById(R.id.tv_text_time_value);
        TextView textTimeKey = layout.findViewById(R.id.tv_text_time_key);
        if (data.base != null) {
            // Only a brand type of 1 shows the badge; any other value hides it. A null base leaves
            // the badge as the layout defines it.
            if (data.base.tts_brand_type == 1) {
                mustLookHouse.setImageResource(R.drawable.icon_shengxinzu_bg);
                mustLookHouse.setVisibility(View.VISIBLE);
            } else {
                mustLookHouse.setVisibility(View.GONE);
            }
        }
        // The VR row is hidden in every case on this page.
        vrTakeLayout.setVisibility(View.GONE);

        // meta_info is read at indexes 0 to 3, so fewer than four entries would overflow. For
        // example, a list of three entries goes to the failure toast in the else branch.
        if (data.base != null
                && data.base.rent_price_info != null
                && data.base.meta_info != null
                && data.base.meta_info.size() >= 4) {
            String titleText = data.base.house_title;
            // Each server string is passed to SensitiveDataMonitor.monitor before it is placed on
            // the card.
            SensitiveDataMonitor.monitor(titleText);
            titleView.setText(titleText);

            String txtPayMoney = data.base.rent_price_info.pay_number;
            SensitiveDataMonitor.monitor(txtPayMoney);
            sharePayMoney.setText(txtPayMoney);

            String txtPayUnitAndPayWay = data.base.rent_price_info.pay_desc;
            SensitiveDataMonitor.monitor(txtPayUnitAndPayWay);
            payUnitAndPayWay.setText(txtPayUnitAndPayWay);

            // 左1
            String directionKey = data.base.meta_info.get(0).name;
            SensitiveDataMonitor.monitor(directionKey);
            textDirectionKey.setText(directionKey);

            String directionValue = data.base.meta_info.get(0).desc;
            SensitiveDataMonitor.monitor(directionValue);
            textDirectionValue.setText(directionValue);
            // 左2
            String areaKey = data.base.meta_info.get(1).name;
            SensitiveDataMonitor.monitor(areaKey);
            textAreaKey.setText(areaKey);

            String areaValue = data.base.meta_info.get(1).desc;
            SensitiveDataMonitor.monitor(areaValue);
            textAreaValue.setText(areaValue);
            // 右1
            String levelKey = data.base.meta_info.get(2).name;
            SensitiveDataMonitor.monitor(levelKey);
            textLevelKey.setText(levelKey);

            String levelValue = data.base.meta_info.get(2).desc;
            SensitiveDataMonitor.monitor(levelValue);
            textLevelValue.setText(levelValue);


            // The fourth meta entry fills the time row, which completes the 2×2 grid of key and
            // value pairs.
            String timeKey = data.base.meta_info.get(3).name;
            SensitiveDataMonitor.monitor(timeKey);
            textTimeKey.setText(timeKey);

            String timeValue = data.base.meta_info.get(3).desc;
            SensitiveDataMonitor.monitor(timeValue);
            textTimeValue.setText(timeValue);

            // The background loads asynchronously, and the share dialog is created only once the
            // bitmap arrives. A failed load shows the same toast and closes the page.
            ImageUtil.loadWithBitmapListener(TTSShareContainerDialogActivity.this,
                    data.background_url,
                    new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // shareHouse may return null, and in that case the page closes at once
                            // instead of waiting for a dismiss.
                            shareDialog = HouseShareHelper.shareHouse(TTSShareContainerDialogActivity.this, detailModel, false, true, null, true, bitmap, null);
                            if (shareDialog != null) {
                                // Dismissing the dialog closes this transparent host, so no empty
                                // page is left behind.
                                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onFail() {
                            ToastUtil.toast(context, "分享失败，请重试");
                            finish();
                        }
                    });

        } else {
            ToastUtil.toast(TTSShareContainerDialogActivity.this, "分享失败，请重试");
            finish();
        }
    }

    /**
     * The height is the sum of each child's height measured with a 0 spec, which is UNSPECIFIED
     * mode, plus 20dp. For example, children of 100 and 200 px at a density of 3 give 300 + 60 =
     * 360 px.
     */
    private Bitmap getLinearLayoutBitmap(LinearLayout layout) {
        // 拿到高度等信息
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).measure(0, 0);
            h += layout.getChildAt(i).getMeasuredHeight();
        }
        h = h + DensityUtil.dipToPx(20, this);
        // 画布高度
        layout.measure(0, 0);
        // RGB_565 has no alpha channel, so the white fill below provides the background under the
        // drawn views.
        bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), h, Bitmap.Config.RGB_565);
        // 画布背景
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

    @Override
    public void setTheme(int resid) {
        // The requested resid is ignored, and the transparent style is always applied so only the
        // dialog is visible.
        super.setTheme(R.style.MyTransparent);
    }

}
