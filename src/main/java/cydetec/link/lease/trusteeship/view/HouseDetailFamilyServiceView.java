/*
 * Shows the family service entry of a house detail page. setData writes
 * familyServiceEntrance.entranceDesc into the text view and makes the row open entranceUrl in a
 * common web view through PluginCommonRouter.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * <pre>
 *     desc   : 房源详情家庭服务入口
 * </pre>
 */
public class HouseDetailFamilyServiceView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private RelativeLayout familyServiceItem;
    private TextView familyServiceText;

    public HouseDetailFamilyServiceView(Context context) {
        super(context);
    }

    public HouseDetailFamilyServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailFamilyServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_familyservice_layout, this);
        familyServiceItem = findViewById(R.id.rl_family_service);
        familyServiceText = findViewById(R.id.tv_family_service);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // Each value falls back to an empty string when data, the entrance or the field is null,
        // so no null reaches setText or the listener, and a missing description shows as blank
        // text.
        String url = data != null && data.familyServiceEntrance != null && data.familyServiceEntrance.entranceUrl != null?  data.familyServiceEntrance.entranceUrl : "";
        String desc = data != null && data.familyServiceEntrance != null && data.familyServiceEntrance.entranceDesc != null?  data.familyServiceEntrance.entranceDesc : "";
        SensitiveDataMonitor.monitor(desc);
        familyServiceText.setText(desc);
        // The listener is attached on every call, even when url is empty, and captures url as it
        // was at this call; a later setData replaces it.
        familyServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the tap ends here without opening the page.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                PluginCommonRouter.startCommonWebView(activity, url, null);
            }
        });
    }
}
