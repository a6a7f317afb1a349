/*
 * Fills the survey row of the house detail screen. When the house has photos, the description
 * shows the photo count in the layout's color; otherwise it shows an upload prompt in the main
 * color. init inflates the layout and stores the row, the description and its original color list.
 * setData reads the bean and replaces the row's click listener, which opens
 * HouseSurveyInfoActivity for that house. setData uses the stored fields directly, so init must
 * have run first.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.activity.HouseSurveyInfoActivity;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 委托管理-->房源详情实勘
 */
public class HouseDetailSurveyInfoView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private RelativeLayout surveyItem;
    private TextView surveyDesc;
    /**
     * Captured once in init, so a description that was switched to the main color can be set back
     * to its original colors.
     */
    private ColorStateList surveyDescDefaultColors;

    public HouseDetailSurveyInfoView(Context context) {
        super(context);
    }

    public HouseDetailSurveyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailSurveyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        View.inflate(getContext(), R.layout.trusteeship_detail_survey_layout, this);
        surveyItem = (RelativeLayout) findViewById(R.id.rl_survey);
        surveyDesc = (TextView) findViewById(R.id.house_source_detail_layout_survey_desc);
        surveyDescDefaultColors = surveyDesc.getTextColors();
    }

    @Override
    public void setData(final TrusteeshipHouseDetailVo bean) {
        // For example, prospectCount 3 gives "共3张照片" in the default colors, while 0 or a negative
        // count gives "去上传" in main_color.
        if (bean.prospectCount > 0) {
            surveyDesc.setTextColor(surveyDescDefaultColors);
            surveyDesc.setText("共" + bean.prospectCount + "张照片");
        } else {
            surveyDesc.setTextColor(getResources().getColor(R.color.main_color));
            surveyDesc.setText("去上传");
        }

        surveyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Passes the biz code, the delete status, the current photo count and the fixed
                // value 9 as given.
                HouseSurveyInfoActivity.startFor(getActivity(), bean.bizCode
                        , bean.delStatus, bean.prospectCount, 9);
            }
        });
    }
}
