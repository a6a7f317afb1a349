/*
 * Opens a two-page screen for one house. The starter puts the house id, resblock id and delegation
 * source into the intent, and onCreate reads them back. initView builds a maintenance fragment and
 * a detail fragment, places them in a ViewPager and binds a tab strip to it. The screen also
 * supplies analytics extras: only for parameter type 2 does it add the stored brand value.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.gson.JsonObject;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.view.PagerSlidingTabStrip;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.housedetail.HouseDetailMorePagerAdapter;
import cydetec.link.lease.puzu.fragment.HouseMaintainFragment;
import cydetec.link.lease.trusteeship.fragment.HouseDetailMoreFragment;

@PageId("app_fang/puzu/detail/moreinfo")
public class HouseDetailMoreActivity extends PluginBaseActivity implements AnalyticsExtraParams{
    private String houseId;
    private String resblockId;
    private String delegateSource;

    @Override
    public JsonObject getExtraParams(int paramType) {
        // Every parameter type other than 2 returns null, so only type 2 carries the brand
        // property.
        if (2 != paramType) {
            return null;
        }
        JsonObject pageParams = new JsonObject();
        // The brand falls back to "" when it is not stored, so a missing brand is still sent as an
        // empty-string property.
        String brand = SPManager.getInstance().getString("brand", "");
        pageParams.addProperty("brand", brand);
        return pageParams;
    }
    public static void starWithId(Context context, String houseId,String resblockId,String delegateSource) {
        // Only the house id is checked. resblockId and delegateSource may be null and are passed
        // on as they are.
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseDetailMoreActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("resblock_id",resblockId);
        intent.putExtra("delegateSource",delegateSource);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, because initView looks up the pager and the
        // tab strip by id.
        setContentView(R.layout.lease_house_source_detail_more_layout);
        houseId = getIntent().getStringExtra("houseId");
        resblockId = getIntent().getStringExtra("resblock_id");
        delegateSource = getIntent().getStringExtra("delegateSource");
        initView();
    }

    private void initView() {
        // Without a house id the screen keeps its bare layout: no fragments, adapter or tabs are
        // set up.
        if (TextUtils.isEmpty(houseId)) {
            return;
        }
        Fragment maintainFrg = HouseMaintainFragment.newInstanceWith(houseId,delegateSource);
        HouseDetailMoreFragment houseDetailMoreFragment = HouseDetailMoreFragment.newInstance(houseId,-1);
        // The order of this list sets the page order: the maintenance fragment is page 0 and the
        // detail fragment is page 1.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(maintainFrg);
        fragmentList.add(houseDetailMoreFragment);

        ViewPager viewPager = findViewById(R.id.house_source_more_layout_viewpager);
        HouseDetailMorePagerAdapter houseDetailMorePagerAdapter = new HouseDetailMorePagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(houseDetailMorePagerAdapter);

        PagerSlidingTabStrip tab = findViewById(R.id.house_source_more_layout_tab);
        tab.setViewPager(viewPager);


        // 16sp is converted to pixels with the device's display metrics and truncated to an int.
        // For example, at a scaled density of 3.0 it becomes 48, so setTextSize receives a pixel
        // count.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        tab.setSelectedTextColorResource(R.color.main_color);
        tab.setTextColorResource(R.color.main_text_sub);

    }
}
