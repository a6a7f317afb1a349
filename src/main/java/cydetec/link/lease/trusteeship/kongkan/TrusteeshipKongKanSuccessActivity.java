/*
 * Shows the result of a check-in from the tips, cellCode and checkCode extras. Non-empty tips
 * become the subtitle. The title bar's return view and the back button close the screen, and the
 * check-in button opens the check-in page again for the same cellCode before closing.
 */
package cydetec.link.lease.trusteeship.kongkan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import cydetec.link.lease.R;

@Deprecated
public class TrusteeshipKongKanSuccessActivity extends PluginBaseActivity {
    private int checkCode;
    private String tips;
    private String cellCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing checkCode defaults to -1; the other two extras become null when absent.
            checkCode = getIntent().getIntExtra("checkCode", -1);
            tips = getIntent().getStringExtra("tips");
            cellCode = getIntent().getStringExtra("cellCode");
        }

    }

    private void initView() {
        ZeusTitleBar kongkanTitleBar = findViewById(R.id.kongkan_success_title_bar);
        ZeusTitle titleView = new ZeusTitle(this);
        titleView.setTitle(getResources().getString(R.string.tts_kongkan_title_bar_text));
        kongkanTitleBar.addZeusTitle(titleView, true);

        ZeusReturnView returnView = new ZeusReturnView(this);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });
        kongkanTitleBar.addZeusChild(returnView, 0);
        TextView kongkanSuccessSubTitle = findViewById(R.id.kongkan_success_sub_title);
        // Empty or missing tips keep the layout's default subtitle.
        if (!TextUtils.isEmpty(tips)) {
            SensitiveDataMonitor.monitor(tips);
            kongkanSuccessSubTitle.setText(tips);
        }
        TextView kongkanSuccessBackTv = findViewById(R.id.kongkan_success_back_tv);
        kongkanSuccessBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });
        TextView kongkanSuccessCheckinTv = findViewById(R.id.kongkan_success_checkin_tv);
        kongkanSuccessCheckinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // Passes the same cellCode so the new check-in targets the same unit, and
                // finishing this screen keeps it from piling up behind the new page.
                Router.create("linkalliance://lease/tts/kongkan/checkin/page")
                        .with("cellCode", cellCode)
                        .navigate(getApplicationContext());
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_kongkan_success_activity;
    }
}
