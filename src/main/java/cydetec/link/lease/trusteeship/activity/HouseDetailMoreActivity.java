/*
 * Shows a tabbed "more information" screen for one managed house, identified by a business code
 * and a status number passed in the launching intent. onCreate reads the extras, picks an
 * analytics page id from the status, and then calls initView. initView builds a fragment list
 * whose makeup depends on that status and binds it to a ViewPager and a tab strip. The status and
 * look flag read at creation are also reported as extra analytics parameters.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.view.PagerSlidingTabStrip;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseMorePagerAdapter;
import cydetec.link.lease.trusteeship.fragment.HouseDetailMaintainFragment;
import cydetec.link.lease.trusteeship.fragment.HouseDetailMoreFragment;
import cydetec.link.lease.trusteeship.fragment.HouseMoreRoomFragment;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

/**
 * 更多信息
 */
@Pid("alliance_app_rent")
public class HouseDetailMoreActivity extends PluginBaseActivity implements AnalyticsExtraParams, AnalyticsPageInfo {

    private String bizCode;
    private int lookFlag = 0;
    private int delStatus;
    private String mPageId;

    /**
     * Rejects an empty business code with NullPointerException before any intent is built, so the
     * screen never opens without one. The three values travel as intent extras under the same keys
     * onCreate reads back.
     */
    public static void starWithId(Context context, String bizCode, int lookFlag, int delStatus) {

        if (TextUtils.isEmpty(bizCode)) {
            throw new NullPointerException("bizCode == null");
        }
        Intent intent = new Intent(context, HouseDetailMoreActivity.class);
        intent.putExtra("bizCode", bizCode);
        intent.putExtra("delStatus", delStatus);
        intent.putExtra("lookFlag", lookFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_source_detail_more_layout);
        bizCode = getIntent().getStringExtra("bizCode");
        lookFlag = getIntent().getIntExtra("lookFlag", 0);
        delStatus = getIntent().getIntExtra("delStatus", 0);
        // Statuses 2 and 3 share one page id and status 1 gets another. Any other status,
        // including the default 0 when the extra is missing, leaves mPageId null and never
        // notifies the SDK.
        switch (delStatus) {
            case 2:
            case 3:
                updatePageId("app_fang/tuoguan/kedaikan/detail/moreinfo");
                break;
            case 1:
                updatePageId("app_fang/tuoguan/qiatanzhong/detail/moreinfo");
                break;
        }
        initView();
    }

    private void initView() {
        // Without a business code, no fragments, adapter or tab strip are set up, so the layout
        // stays empty.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        // Status 3 puts a room fragment first and status 1 puts a maintain fragment first. The
        // general fragment is always last, so the pager has one or two pages. For example, status
        // 3 gives [room, more] and status 2 gives [more].
        if (delStatus == 3) {
            fragments.add(HouseMoreRoomFragment.newInstanceWithId(bizCode, delStatus + ""));
        } else if (delStatus == 1) {
            fragments.add(HouseDetailMaintainFragment.newInstance(bizCode, delStatus));
        }
        fragments.add(HouseDetailMoreFragment.newInstance(bizCode, delStatus));
        ViewPager viewPager = findViewById(R.id.house_source_more_layout_viewpager);
        TrusteeshipHouseMorePagerAdapter adapter = new TrusteeshipHouseMorePagerAdapter(getSupportFragmentManager(), fragments, delStatus);
        viewPager.setAdapter(adapter);
        PagerSlidingTabStrip tabStrip = findViewById(R.id.house_source_more_layout_tab);
        tabStrip.setViewPager(viewPager);
        // Converts 16sp to a pixel count using the current display metrics and truncates the
        // result to an int.
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        tabStrip.setSelectedTextColorResource(R.color.main_color);
        tabStrip.setTextColorResource(R.color.main_text_sub);
        // For status 2 the pager holds only the general fragment. The tab row is hidden, and the
        // title bar names the single page instead.
        if (delStatus == 2) {
            LinearLayout tabLayout = findViewById(R.id.house_source_detail_more_tab_linearlayout);
            tabLayout.setVisibility(View.GONE);
            LinkTitleBar titleBar = findViewById(R.id.operate_journal_modify_titlebar);
            titleBar.setTitleText("基础信息");
        }
    }

    /**
     * Stores the id first, so getAnalyticsPageId already returns the new value when the SDK is
     * notified.
     */
    @Override
    public void updatePageId(String pageId) {
        mPageId = pageId;
        AnalyticsSdk.notifyPageShown(this);
    }

    @Override
    public String getAnalyticsPageId() {
        return mPageId;
    }

    @Override
    public JsonObject getExtraParams(int eventType) {
        // Only event type 2 gets extra parameters; every other type gets null. Look flag 0 maps to
        // one label and any other value to the other. Status 3 maps to one house-status label and
        // every other status to the second.
        if(eventType != 2){
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("brand",PersonalConfigSP.getInstance().getTrusteeshipBrandNameContent());
        //可带看状态
        params.addProperty("lookFlag",lookFlag == 0 ? "不可带看" : "可带看");
        params.addProperty("house status",delStatus == 3 ?
                "待出租"
                : "已托管");
        return params;
    }
}
