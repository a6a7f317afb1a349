/*
 * Shows the KongKan entrance: the last KongKan time, today's count and the total count. Tapping
 * the time text routes to the KongKan list page and then posts a module-click statistic. The cell
 * code for that route comes from setCellCode, not from the data object. It is read at click time,
 * so setCellCode may be called before or after setData.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailKongKanInfoView extends HouseDetailBaseView<TrusteeshipHouseDetailVo.KongKanEntranceVo> {

    /**
     * Shows the formatted last KongKan time and also acts as the tap target for the list page.
     */
    private TextView kongKanCountTv;
    private TextView kongKanTodayCountTv;
    private TextView kongKanTotalCountTv;


    public HouseDetailKongKanInfoView(Context context) {
        super(context);
    }

    public HouseDetailKongKanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailKongKanInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_kongkan_layout, this);
        kongKanCountTv = findViewById(R.id.house_source_detail_layout_kong_kan_time_tv);
        kongKanTodayCountTv = findViewById(R.id.house_source_detail_layout_kongkan_today_tv);
        kongKanTotalCountTv = findViewById(R.id.house_source_detail_layout_kong_kan_total_count_tv);
    }

    /**
     * Stays null until setCellCode is called, and a null value is passed to the route as it is.
     */
    private String cellCode;

    @Override
    public void setData(TrusteeshipHouseDetailVo.KongKanEntranceVo kongKanEntranceVo) {
        // Null data returns at once, leaving the earlier texts and listener unchanged.
        if (kongKanEntranceVo == null) {
            return;
        }
        // An empty time leaves the previous text in place. The click listener below is still
        // installed.
        if (!TextUtils.isEmpty(kongKanEntranceVo.lastKongKanTime)) {
            // The time is inserted into the tts_house_detail_last_time string resource template.
            String lastKongKanTimeStr = String.format(context.getString(R.string.tts_house_detail_last_time), kongKanEntranceVo.lastKongKanTime);
            SensitiveDataMonitor.monitor(lastKongKanTimeStr);
            kongKanCountTv.setText(lastKongKanTimeStr);
        }
        kongKanCountTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click before navigation and
                // before the statistic is posted.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Navigation uses getActivity() rather than getContext().
                Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/tts/kongkan_list_page")
                        .with("cellCode", cellCode)
                        .navigate(getActivity());
                HouseDigStaticsManager.postKongKanModuleClick(); //实勘统计
            }
        });
        // Both counts are converted with String.valueOf and always overwrite the previous text.
        // Each string is passed to SensitiveDataMonitor.monitor before it is shown.
        String todayKongKanNum = String.valueOf(kongKanEntranceVo.todayKongKanNum);
        SensitiveDataMonitor.monitor(todayKongKanNum);
        kongKanTodayCountTv.setText(todayKongKanNum);
        String totalKongKanNum = String.valueOf(kongKanEntranceVo.totalKongKanNum);
        SensitiveDataMonitor.monitor(totalKongKanNum);
        kongKanTotalCountTv.setText(totalKongKanNum);
    }

    /**
     * Stores the cell code that the click listener reads later.
     */
    public void setCellCode(String cellCode) {
        this.cellCode = cellCode;
    }
}
