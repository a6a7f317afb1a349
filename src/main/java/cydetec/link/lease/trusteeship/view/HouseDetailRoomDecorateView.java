/*
 * Binds the decoration entrance row of a house detail. The row's text comes from the entrance
 * description, and a click opens the entrance URL in a common web view.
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

public class HouseDetailRoomDecorateView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private RelativeLayout roomDecorateItem;
    private TextView roomDecorateText;

    public HouseDetailRoomDecorateView(Context context) {
        super(context);
    }

    public HouseDetailRoomDecorateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailRoomDecorateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_roomdecorate_layout, this);
        roomDecorateItem = findViewById(R.id.rl_room_decorate);
        roomDecorateText = findViewById(R.id.tv_room_decorate);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // setData expects data and data.decorationEntrance to be non-null. A null jump URL becomes
        // an empty string, so a click still starts the web view, with an empty URL.
        final String url;
        if (data.decorationEntrance.jump2DecorationUrl != null) {
            url = data.decorationEntrance.jump2DecorationUrl;
        } else {
            url = "";
        }
        // A null description keeps the previous text, while an empty one clears it.
        if (data.decorationEntrance.jump2DecorationDesc != null) {
            SensitiveDataMonitor.monitor(data.decorationEntrance.jump2DecorationDesc);
            roomDecorateText.setText(data.decorationEntrance.jump2DecorationDesc);
        }
        roomDecorateItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from onViewClick skips the web view. activity is inherited from
                // the base class and is read at click time.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                PluginCommonRouter.startCommonWebView(activity, url, null);
            }
        });

    }
}
