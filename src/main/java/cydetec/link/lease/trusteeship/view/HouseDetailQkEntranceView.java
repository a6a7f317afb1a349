/*
 * Binds the qkEntrance block of a house detail's extInfo to an entrance row. Its display flag
 * shows or hides the row. When shown, the row gets a title and a count line and routes to the
 * entrance's schemaUrl on click. The views come from init, and setData relies on init having run
 * first.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailQkEntranceView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private RelativeLayout qkEntranceLayout;
    private TextView qkEntranceTitleTv;
    private TextView qkEntranceCountTv;

    public HouseDetailQkEntranceView(Context context) {
        super(context);
    }

    public HouseDetailQkEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailQkEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_qk_entrance_layout, this);
        qkEntranceLayout = findViewById(R.id.rl_qk_entrance);
        qkEntranceTitleTv = findViewById(R.id.tv_qk_entrance);
        qkEntranceCountTv = findViewById(R.id.tv_qk_count);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo trusteeshipHouseDetailVo) {
        // If the vo, its extInfo or its qkEntrance is null, visibility and texts are left as they
        // were, so an earlier bind stays on screen.
        if (trusteeshipHouseDetailVo != null && trusteeshipHouseDetailVo.extInfo != null
                && trusteeshipHouseDetailVo.extInfo.qkEntrance != null) {
            TrusteeshipHouseDetailVo.QKEntrance qKEntrance = trusteeshipHouseDetailVo.extInfo.qkEntrance;
            if (qKEntrance.display) {
                qkEntranceLayout.setVisibility(VISIBLE);
                // Each displayed bind replaces the listener, and the new listener keeps that
                // bind's entrance, so a click follows the latest shown entrance.
                qkEntranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from onViewClick ends the click before the report and the
                        // navigation.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // A null or empty schemaUrl makes the click do nothing, not even the click
                        // report.
                        if (!TextUtils.isEmpty(qKEntrance.schemaUrl)) {
                            HouseDigStaticsManager.postQkEntranceClick(qKEntrance.isHouseManager);
                            Router.create(qKEntrance.schemaUrl).navigate(getActivity());
                        }
                    }
                });
                // An empty title keeps the text already in the view.
                if (!TextUtils.isEmpty(qKEntrance.title)) {
                    SensitiveDataMonitor.monitor(qKEntrance.title);
                    qkEntranceTitleTv.setText(qKEntrance.title);
                }
                // Unlike the title, the count line is set on every displayed bind. For example, an
                // infoCount of 5 is turned into "5" by concatenation and passed to the
                // qk_trance_count_unit resource.
                String countText = UIUtils.getString(R.string.qk_trance_count_unit, qKEntrance.infoCount + "");
                SensitiveDataMonitor.monitor(countText);
                qkEntranceCountTv.setText(countText);
            } else {
                // Hiding leaves the old listener and texts in place, but they cannot be reached
                // while the row is GONE.
                qkEntranceLayout.setVisibility(GONE);
            }
        }
    }

}
