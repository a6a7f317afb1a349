/*
 * Shows the owner service report row on the house detail page; tapping it opens the report URL
 * from extendInfo in the common web view.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.bus.PluginCommonRouter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 代持详情-业主服务报告view
 */
public class HouseDetailOwnerServiceReportInfoView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private RelativeLayout reportLayout;

    public HouseDetailOwnerServiceReportInfoView(Context context) {
        super(context);
    }

    public HouseDetailOwnerServiceReportInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailOwnerServiceReportInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // This inflates into this view itself. setData relies on the reportLayout found here, so
        // init has to run first.
        View.inflate(getContext(), R.layout.trusteeship_detail_owner_service_report_layout, this);
        reportLayout = findViewById(R.id.rl_owner_service_report);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // The data is checked at tap time. If data, extendInfo or reportUrl is null or empty, the
        // tap does nothing.
        reportLayout.setOnClickListener(view -> {
            if (data != null && data.extendInfo != null && !TextUtils.isEmpty(data.extendInfo.reportUrl)) {
                PluginCommonRouter.startCommonWebView(activity, data.extendInfo.reportUrl, null);
            }
        });
    }
}
