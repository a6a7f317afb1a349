/*
 * Hosts the followed-house list fragment below a title bar and controls a guide overlay shown on
 * top of it. The fragment reports its loaded list through the guide listener callback. The overlay
 * is hidden when the list and its recommendations are both empty, or when the user has already
 * dismissed it. That dismissal is kept in SPManager under HOUSE_FOUCS_GUIDE_TYPE. Activity results
 * are passed on to the fragment.
 */
package cydetec.link.lease.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusTitle;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.house.fragment.HouseFoucsListContentFragment;
import cydetec.link.lease.house.listener.HouseFoucsListGuideViewListener;

public class HouseFoucsListActivity extends PluginBaseActivity implements View.OnClickListener, HouseFoucsListGuideViewListener {
    private HouseFoucsListContentFragment fragment;
    private static final String HOUSE_FOUCS_GUIDE_TYPE = "house_foucs_guide_type";
    private RelativeLayout guideLayout;
    @Override
    protected int getLayoutResId() {
        return R.layout.house_foucs_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView(){
        ZeusTitleBar titleBar = findViewById(R.id.house_foucs_list_title);

        ZeusTitle title = new ZeusTitle(this);
        title.setTitle(getResources().getString(R.string.house_foucs_list_title));
        titleBar.addZeusTitle(title, true);

        findViewById(R.id.btn_house_foucs_guide_know_button).setOnClickListener(this);
        guideLayout = findViewById(R.id.include_gudie_layout);
        // Giving the overlay a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the list underneath; its onClick branch does nothing.
        guideLayout.setOnClickListener(this);

        // commitNow attaches the fragment synchronously, so it exists before its listener is
        // registered; guideLayout is assigned first because the callback uses it.
        fragment = HouseFoucsListContentFragment.newInstanceWithParameters();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.house_foucs_content_layout, fragment)
                .commitNow();
        if (fragment != null && !fragment.isDetached()){
            fragment.setHouseFoucsListGuideViewListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge stops any further click handling.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;

        int id = v.getId();
        if (id == R.id.btn_house_foucs_guide_know_button){
            guideLayout.setVisibility(View.GONE);
            // Saving true keeps the overlay hidden on every later list callback and later visit.
            SPManager.getInstance().save(HOUSE_FOUCS_GUIDE_TYPE,true);
        }else if (id == R.id.include_gudie_layout){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the fragment exists and is not detached.
        if (fragment != null  && !fragment.isDetached()){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHouseFoucsListGuideViewListener(ListVo<HouseListVo> houseList) {
        // A null houseList skips the empty check and falls to the preference branch, so the guide
        // can still appear for it.
        if(houseList != null && CollectionUtil.isEmpty(houseList.voList) && CollectionUtil.isEmpty(houseList.recommendList)){
            guideLayout.setVisibility(View.GONE);
        } else {
            if (SPManager.getInstance().getBoolean(HOUSE_FOUCS_GUIDE_TYPE, false)){
                guideLayout.setVisibility(View.GONE);
            } else {
                guideLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
