/*
 * Shows a house's delegation agreement. starWithHouseId passes the house id in the intent, and
 * initView reads it back and builds the HouseSourceApi service. getLinkCall uses both to request
 * the HouseDelegationInfoVo, and fillView renders it as a row of tappable thumbnails and a set of
 * text fields.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.model.house.HouseDelegationInfoVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.puzu.api.HouseSourceApi;

/**
 * 委托书界面
 */
public class HouseDelegationInfoActivity extends PluginBaseLinkActivity<HouseDelegationInfoVo> {
    private HouseSourceApi service;
    private HorizontalScrollView imgListHs;
    private LinearLayout gallery;
    private TextView agreementCodeTv;
    private TextView delegationDateTv;
    private TextView delegationDeadlineTv;
    private TextView delegationTypeTv;
    private TextView sellPriceTv;
    private TextView deadLineTimeTv;
    private TextView sellDepositPriceTv;
    private TextView remarkTv;
    private String houseId;

    /**
     * @param context
     * @param houseId house id
     */
    public static void starWithHouseId(Context context, String houseId) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both are rejected
        // before the activity starts.
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseDelegationInfoActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_delegate_info_layout;
    }

    @Override
    protected HttpCall<Result<HouseDelegationInfoVo>> getLinkCall() {
        // Depends on service and houseId, which are assigned in initView, so it has to run after
        // initView.
        return service.getHouseDelegation(houseId);
    }

    @Override
    protected void initView(View v) {
        houseId = getIntent().getStringExtra("houseId");
        service = LeaseNetGenerator.createService(HouseSourceApi.class);
        imgListHs = (HorizontalScrollView) findViewById(R.id.sv_img_list);
        gallery = (LinearLayout) findViewById(R.id.img_list);
        {
            agreementCodeTv = (TextView) findViewById(R.id.tv_agreement_code);
            delegationDateTv = (TextView) findViewById(R.id.tv_delegation_date);
            delegationDeadlineTv = (TextView) findViewById(R.id.tv_delegation_deadline);
            delegationTypeTv = (TextView) findViewById(R.id.tv_delegation_type);
            sellPriceTv = (TextView) findViewById(R.id.tv_sell_price);
            deadLineTimeTv = (TextView) findViewById(R.id.tv_delegation_deadline_time);
            sellDepositPriceTv = (TextView) findViewById(R.id.tv_sell_deposit_price);
            remarkTv = (TextView) findViewById(R.id.tv_remark);
        }
    }

    @Override
    protected void fillView(@NonNull HouseDelegationInfoVo data) {
        List<HouseDelegationInfoVo.Image> imgList = data.imgList;
        if (imgList != null && !imgList.isEmpty()) {
            // Two parallel lists share the same index order. Thumbnails feed the inline row, and
            // the full HD list goes to the viewer so it can page through every picture.
            final List<String> thumbnails = new ArrayList<>(imgList.size());
            final List<String> HDUrls = new ArrayList<>(imgList.size());
            for (HouseDelegationInfoVo.Image image : data.imgList) {
                thumbnails.add(image.thumbnail);
                HDUrls.add(image.hd);
            }
            int imgCount = imgList.size();
            for (int i = 0; i < imgCount; i++) {
                // Inflated with attachToRoot false so the gallery's layout params apply, then
                // attached explicitly by addView below.
                ImageView item = (ImageView) LayoutInflater.from(this).inflate(R.layout.lease_house_view_gallery_item, gallery, false);
                // Each listener keeps its own index. With three images, tapping the second opens
                // the viewer on HDUrls at position 1.
                final int position = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics bridge ends the click here
                        // without opening the viewer.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        LeaseBusFunc.toPictureViewerActivity(HouseDelegationInfoActivity.this, HDUrls, position);
                    }
                });
                // Here this is the activity, since the call sits outside the listener. The same
                // default drawable is passed for both drawable arguments.
                ImageUtil.loadCenterCrop(this, thumbnails.get(i), R.drawable.img_default, R.drawable.img_default, item);
                // Items are appended; gallery is not emptied first.
                gallery.addView(item);
            }
        } else {
            // With no images the whole scroll row is hidden rather than left empty.
            imgListHs.setVisibility(View.GONE);
        }

        agreementCodeTv.setText(data.id);
        delegationDateTv.setText(DateUtil.getDateString(data.time));
        deadLineTimeTv.setText(data.deadlineTime);
        delegationDeadlineTv.setText(data.deadLineType);
        delegationTypeTv.setText(data.delegateType);
        // The deposit gets the 元 unit appended here, while the sale price text comes wholly from
        // MathUtils.getBuyPrice.
        sellDepositPriceTv.setText(MathUtils.getNumber(data.depositPrice, 2) + "元");
        sellPriceTv.setText(MathUtils.getBuyPrice(data.price));
        remarkTv.setText(data.remark);

    }

}
