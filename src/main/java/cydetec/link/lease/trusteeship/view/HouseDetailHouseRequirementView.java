/*
 * Shows a house requirement row. Once non-null detail data is given, tapping the row routes to the
 * house-requirement rule page and passes the detail's cellCode. If the analytics bridge returns 1,
 * the click ends without navigating.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * @desc 托管房源房源要求View
 */

public class HouseDetailHouseRequirementView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    /**
     * Clickable row whose listener is installed by setData.
     */
    private RelativeLayout item;

    public HouseDetailHouseRequirementView(@NonNull Context context) {
        super(context);
    }

    public HouseDetailHouseRequirementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailHouseRequirementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_houserequirement_layout, this);
        item = this.findViewById(R.id.rl_house_requirement);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // When data is null no listener is set, so the row keeps any listener from an earlier call
        // or none at all.
        if (data != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from AnalyticsEventsBridge.onViewClick stops handling before
                    // navigation.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // data.cellCode is read when the row is tapped, from the object captured by
                    // this listener.
                    Router.create("lianjiaalliance://flutter/prirevio/container")
                            .with("flutter_url", "lease/tts_house_requirement_rule_page")
                            .with("cellCode", data.cellCode)
                            .navigate(getContext());
                }
            });
        }
    }
}
