/*
 * Controls a smart look entrance row of a house detail by a permission flag under
 * extendInfo.keyInfo. With permission, it shows the text and arrow and makes the row open the
 * smart look detail page for the house's delCode. Without it, it hides them and removes the click.
 * The row itself stays visible either way.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailSmartView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private RelativeLayout layout_2;
    private TextView textView;
    private ImageView imageView;

    public HouseDetailSmartView(Context context) {
        super(context);
    }

    public HouseDetailSmartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailSmartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_smart_layout, this);
        layout_2 = findViewById(R.id.house_source_detail_layout_smart_item);
        textView = findViewById(R.id.smart_view_entrance_text);
        imageView = findViewById(R.id.smart_view_sub_arrow);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // A null row, as before init or without the expected id, skips the bind. Once the row
        // exists, data must be non-null.
        if (layout_2 != null) {
            // extendInfo and keyInfo must both be present and the permission true. Otherwise the
            // text and arrow are hidden and the click listener is cleared.
            if (data.extendInfo != null && data.extendInfo.keyInfo != null && data.extendInfo.keyInfo.hasSmartKeyViewPerm) {
                layout_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from onViewClick skips navigation. delCode is read from
                        // the captured detail at click time.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        Router.create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_smart_look_detail_page")
                                .with("houseId", data.delCode)
                                .navigate(context);
                    }
                });
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(VISIBLE);
            } else {
                // Clearing the listener matters when a bind with permission is followed by one
                // without, because the old listener would still navigate.
                layout_2.setOnClickListener(null);
                textView.setVisibility(GONE);
                imageView.setVisibility(GONE);
            }
        }
    }


}
