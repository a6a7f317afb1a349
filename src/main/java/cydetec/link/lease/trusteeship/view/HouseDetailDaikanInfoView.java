/*
 * Shows a house's viewing counts, for the last 7 days and in total, plus the latest viewing date;
 * when the total is positive, the last-viewing row opens a screen chosen by lookFlag. setMoreData
 * supplies the ids and the flag, which the click listener reads at click time, so it can be called
 * before or after setData.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.activity.HouseShowActivity;
import cydetec.link.lease.trusteeship.activity.HouseTakeLookActivity;
import cydetec.link.lease.trusteeship.bean.HouseDetailShowingInfoBean;

public class HouseDetailDaikanInfoView extends HouseDetailBaseView<HouseDetailShowingInfoBean> {

    private String ucId;
    private String houseId;
    private int lookFlag;
    private TextView showRecently7CountTv;
    private TextView showAllCountTv;
    private TextView showTimeTv;
    private View showArrow;

    public HouseDetailDaikanInfoView(Context context) {
        super(context);
    }

    public HouseDetailDaikanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailDaikanInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_daikan_layout, this);

        showRecently7CountTv = (TextView) findViewById(R.id.house_source_detail_layout_show_recently_7_count_tv);
        showAllCountTv = (TextView) findViewById(R.id.house_source_detail_layout_show_all_count_tv);
        showTimeTv = (TextView) findViewById(R.id.house_source_detail_layout_show_time_tv);
        showArrow = findViewById(R.id.show_arrow);
    }

    /**
     * Only stores the values the click handler reads: houseId goes to both target screens, and
     * ucId only to the analytics event on the lookFlag -1 path.
     */
    public void setMoreData(String ucId, String houseId, int lookFlag) {
        this.ucId = ucId;
        this.houseId = houseId;
        this.lookFlag = lookFlag;
    }

    @Override
    public void setData(HouseDetailShowingInfoBean data) {
        // A null model hides the whole ll_daikan block and leaves the texts untouched.
        if (data == null) {
            findViewById(R.id.ll_daikan).setVisibility(View.GONE);
            return;
        }
        // Appending an empty string turns the count into text; passing the int directly would pick
        // the setText overload that takes a resource id.
        showRecently7CountTv.setText(data.showingNum7Days + "");
        showAllCountTv.setText(data.showingTotal + "");
        if (data.showingTotal > 0) {
            showArrow.setVisibility(View.VISIBLE);
            try {
                // Rewrites the bean field in place as a yyyy/MM/dd date; if conversion throws, the
                // exception is swallowed and the unconverted value is shown.
                data.latestShowingTime = TimeUtil.stampToDate(data.latestShowingTime, "yyyy/MM/dd");
            } catch (Exception e) {

            }
            showTimeTv.setText("最近带看: " + data.latestShowingTime);
            // The listener is attached only when there is at least one viewing, so with a total of
            // zero the row has no click action.
            findViewById(R.id.house_source_detail_layout_show_last_item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // lookFlag -1 opens HouseShowActivity and reports an analytics event; any
                    // other value is passed to HouseTakeLookActivity unchanged.
                    if (-1 == lookFlag) {
                        HouseShowActivity.starWithHouseId(context, houseId);
                        //上报埋点数据
                        HouseDigStaticsManager.postHouseShowInfoEvent(houseId, ucId);
                    } else {
                        HouseTakeLookActivity.startWithCellCode(context, houseId, lookFlag);
                    }
                }
            });

        } else {
            showArrow.setVisibility(View.GONE);
            showTimeTv.setText("暂无");
        }
    }
}
