/*
 * Shows one tappable row on the house detail screen that reuses the survey row layout, relabels it
 * with the service-order string and hides its description text. init inflates the layout into this
 * view. setData looks the row and hint up again, so it only needs the layout to be present, and
 * installs a click listener bound to the given bean. Tapping the row opens a common web view on
 * the bean's community service order URL.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailServiceOrderView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private RelativeLayout surveyItem;
    private TextView serviceHint;

    public HouseDetailServiceOrderView(Context context) {
        super(context);
    }

    public HouseDetailServiceOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailServiceOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_survey_layout, this);
        surveyItem = (RelativeLayout) findViewById(R.id.rl_survey);
        serviceHint = (TextView) findViewById(R.id.survey_hint);
    }

    @Override
    public void setData(final TrusteeshipHouseDetailVo bean) {
        // Looking the views up again keeps setData working on the inflated layout even if the
        // fields were not set.
        surveyItem = (RelativeLayout) findViewById(R.id.rl_survey);
        serviceHint = (TextView) findViewById(R.id.survey_hint);
        serviceHint.setText(R.string.house_source_detail_service_order);
        TextView textView = findViewById(R.id.house_source_detail_layout_survey_desc);
        // This row shows only the hint, so the description field that HouseDetailSurveyInfoView
        // fills in the same layout is hidden.
        textView.setVisibility(GONE);
        surveyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click is consumed and nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(bean.communityServiceOrderH5Url)) {
                    PluginCommonRouter.startCommonWebView(activity, bean.communityServiceOrderH5Url, null);
                }
            }
        });
    }
}
