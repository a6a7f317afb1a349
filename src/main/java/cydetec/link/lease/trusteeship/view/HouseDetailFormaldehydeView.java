/*
 * Opens a formaldehyde test report from a house detail page: init inflates the entry row, and
 * setData wires the row to open data.extendInfo.formaldehydeReportUrl in a common web view through
 * PluginCommonRouter.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * Title: HouseDetailFormaldehydeView
 * <p>
 * Description: 房源详情甲醛检测报告入口
 * <p>
 */
public class HouseDetailFormaldehydeView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private RelativeLayout item;

    public HouseDetailFormaldehydeView(Context context) {
        super(context);
    }

    public HouseDetailFormaldehydeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailFormaldehydeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_formaldehyde_layout, this);
        item = findViewById(R.id.rl_formaldehyde);
    }

    @Override
    public void setData(final TrusteeshipHouseDetailVo data) {
        // The listener is attached only when a report URL is present. If none is present, any
        // earlier listener is removed.
        if (data != null && data.extendInfo != null &&
                ! TextUtils.isEmpty(data.extendInfo.formaldehydeReportUrl)) {
            // data is final so that the anonymous listener can hold it. The URL is read from data
            // at tap time, so a change to data.extendInfo after this call changes the page that
            // opens.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the tap ends here without opening the
                    // report.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    PluginCommonRouter.startCommonWebview(context, data.extendInfo.formaldehydeReportUrl, null);
                }
            });
        } else {
            item.setOnClickListener(null);
        }
    }
}
