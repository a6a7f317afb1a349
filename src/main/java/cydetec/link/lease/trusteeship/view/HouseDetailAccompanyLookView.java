/*
 * Shows the accompany-look entry of a house detail page. init inflates the layout and finds the
 * subtitle, seven-day count, total count, row and arrow views, and setData fills them from an
 * AccompanyLookEntrance. When the total count is positive, the row becomes tappable and routes to
 * a Flutter history page with the houseDelCode given through setHouseDelCode. That code is read
 * only when the row is tapped, so it may be set before or after setData.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * <pre>
 *     desc   : 房源详情带看入口
 * </pre>
 */
public class HouseDetailAccompanyLookView extends HouseDetailBaseView<TrusteeshipHouseDetailVo.AccompanyLookEntrance> {
    private TextView tvRecent;
    private TextView tvSeven;
    private TextView tvTotal;
    private LinearLayout linearLayout;
    private ImageView imageView;
    /**
     * Read only inside the row's click listener; while it is null or empty, a tap does nothing.
     */
    private String houseDelCode;

    public HouseDetailAccompanyLookView(Context context) {
        super(context);
    }

    public HouseDetailAccompanyLookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailAccompanyLookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_accompany_look_layout, this);
        tvRecent = findViewById(R.id.tv_accompany_look_subtitle);
        tvSeven = findViewById(R.id.tv_accompany_look_seven_count);
        tvTotal = findViewById(R.id.tv_accompany_look_total_count);
        linearLayout = findViewById(R.id.ll_accompany_look_subtitle);
        imageView = findViewById(R.id.iv_accompany_look_arrow);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo.AccompanyLookEntrance entrance) {
        // A null entrance leaves every view exactly as it was.
        if (entrance == null) {
            return;
        }

        // The subtitle changes only when a time is present; with a null or empty time, the text
        // from the layout or from an earlier call stays.
        if (!TextUtils.isEmpty(entrance.lastAccompanyLookTime)) {
            String lastTime = String.format(context.getString(R.string.tts_house_accompany_look_last_time), entrance.lastAccompanyLookTime);
            SensitiveDataMonitor.monitor(lastTime);
            tvRecent.setText(lastTime);
        }
        // Both counts are written on every call through String.valueOf, including when they are
        // zero.
        String sevenDayAccompanyLookNum = String.valueOf(entrance.sevenDayAccompanyLookNum);
        SensitiveDataMonitor.monitor(sevenDayAccompanyLookNum);
        tvSeven.setText(sevenDayAccompanyLookNum);
        String totalAccompanyLookNum = String.valueOf(entrance.totalAccompanyLookNum);
        SensitiveDataMonitor.monitor(totalAccompanyLookNum);
        tvTotal.setText(totalAccompanyLookNum);

        // A positive total enables navigation: a total of 3 shows the arrow and attaches the
        // listener, while a total of 0 hides the arrow.
        if (entrance.totalAccompanyLookNum > 0) {
            imageView.setVisibility(VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the tap is consumed before any
                    // navigation.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // houseDelCode is read at tap time, not captured when setData ran, so a later
                    // setHouseDelCode call still takes effect.
                    if(!TextUtils.isEmpty(houseDelCode)) {
                        Router.create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_accompany_history_page")
                                .with("houseDelCode", houseDelCode)
                                .navigate(getActivity());
                    }
                }
            });
        } else {
            imageView.setVisibility(GONE);
            // Clearing the listener matters when the same view is refilled; without it, a tap
            // after the total drops to zero would still navigate.
            linearLayout.setOnClickListener(null);
        }
    }

    public void setHouseDelCode(String delCode){
        this.houseDelCode = delCode;
    }
}
