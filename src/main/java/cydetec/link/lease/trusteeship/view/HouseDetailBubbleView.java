/*
 * Shows a gold-point bubble on a house detail page. init inflates the bubble and makes a tap store
 * true under "goldPointTTS" through SPManager and then hide it. setData sets its left margin by
 * how many of updatePriceBtn and interestHouseBtn are true and then shows the bubble again.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * <pre>
 *     desc   : 房源详情气泡view
 * </pre>
 */
public class HouseDetailBubbleView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private LinearLayout llGoldPointBubble;

    public HouseDetailBubbleView(Context context) {
        super(context);
    }

    public HouseDetailBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_gold_point_bubble, this);
        llGoldPointBubble = findViewById(R.id.ll_goldPoint_bubble);
        llGoldPointBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The flag is only written here; this view never reads it, so a later setData
                // shows the bubble again even after a tap.
                SPManager.getInstance().save("goldPointTTS", true);
                llGoldPointBubble.setVisibility(GONE);
            }
        });
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // The cast requires the bubble's parent in the inflated layout to be a RelativeLayout.
        // data must be non-null, because its fields are read without a check.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llGoldPointBubble.getLayoutParams();
        // The margin grows by 56dp for each flag that is set: no flags give 3.5, one flag gives
        // 59.5, and both give 115.5.
        if(data.updatePriceBtn && data.interestHouseBtn){
            params.leftMargin = DensityUtil.dip2px(LibConfig.getContext(), 115.5f);
        }else if(!data.updatePriceBtn && !data.interestHouseBtn){
            params.leftMargin = DensityUtil.dip2px(LibConfig.getContext(), 3.5f);
        }else{
            params.leftMargin = DensityUtil.dip2px(LibConfig.getContext(), 59.5f);
        }
        // Setting the params back makes the view lay out again with the changed margin.
        llGoldPointBubble.setLayoutParams(params);
        llGoldPointBubble.setVisibility(VISIBLE);
    }
}
