/*
 * Binds the selling indicator row of a house detail. A title and a sub line come from
 * extInfo.sellingIndicator, and a click reports itself and then routes to the indicator's scheme
 * URL.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailSellIndicatorView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private RelativeLayout sellIndicatorLayout;
    private TextView sellIndicatorText;
    private TextView sellIndicatorSubText;

    public HouseDetailSellIndicatorView(Context context) {
        super(context);
    }

    public HouseDetailSellIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailSellIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_sellindicator_layout, this);
        sellIndicatorLayout = findViewById(R.id.rl_sell_indicator);
        sellIndicatorText = findViewById(R.id.tv_sell_indicator);
        sellIndicatorSubText = findViewById(R.id.tv_sell_indicator_sub);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // data, extInfo and sellingIndicator are dereferenced directly, so all three must be
        // non-null. A null title or desc keeps the earlier text of its view.
        if (data.extInfo.sellingIndicator.title != null) {
            SensitiveDataMonitor.monitor(data.extInfo.sellingIndicator.title);
            sellIndicatorText.setText(data.extInfo.sellingIndicator.title);
        }
        if (data.extInfo.sellingIndicator.desc != null) {
            SensitiveDataMonitor.monitor(data.extInfo.sellingIndicator.desc);
            sellIndicatorSubText.setText(data.extInfo.sellingIndicator.desc);
        }
        sellIndicatorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from onViewClick ends the click before the report.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The click is reported before the URL check, so it is counted even when
                // sellingSchameUrl is null and no navigation follows.
                HouseDigStaticsManager.postSellIndicatorClick();
                // The URL is read at click time from the captured detail, so later changes to that
                // object change where the click goes.
                if (data.extInfo.sellingIndicator.sellingSchameUrl != null) {
                    Router.create(data.extInfo.sellingIndicator.sellingSchameUrl).navigate(context);
                }
            }
        });
    }
}
