/*
 * Shows a paged list of HouseTakeLookVo rows for one cellCode. The base list activity asks
 * getLinkCall for each page and fills HouseTakeLookAdapter with the results. Page numbers are kept
 * here in curPage rather than taken from the base-class indexes, and onRefresh resets them.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.activity.PluginSimpleLinkListActivity;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseTakeLookAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseTakeLookVo;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

/**
 * 拥有房源----->可代看
 */
@PageId("app_fang/tuoguan/kedaikan/detail/daikan")
@Pid("alliance_app_rent")
public class HouseTakeLookActivity extends PluginSimpleLinkListActivity<HouseTakeLookVo> implements AnalyticsExtraParams {

    private TrusteeshipSourceApi trusteeshipSourceApi;
    private int curPage = 1;
    private String cellCode;
    private int lookFlag = 0;

    /**
     * Rejects a null or empty cellCode with a NullPointerException before starting, because every
     * page request is keyed by it.
     */
    public static void startWithCellCode(Context context, String cellCode, int lookFlag) {
        if (TextUtils.isEmpty(cellCode)) {
            throw new NullPointerException("cellCode == null");
        }
        Intent intent = new Intent(context, HouseTakeLookActivity.class);
        intent.putExtra("cellCode", cellCode);
        intent.putExtra("lookFlag", lookFlag);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        // The service and the extras are set after super.initView, and getLinkCall relies on both
        // being filled.
        super.initView(view);
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        cellCode = getIntent().getStringExtra("cellCode");
        lookFlag = getIntent().getIntExtra("lookFlag", 0);
    }

    @Override
    protected HttpCall<Result<ListVo<HouseTakeLookVo>>> getLinkCall(int startIndex, int endIndex) {
        // curPage is used and then incremented, so the first load sends page 1 and the next sends
        // page 2. endIndex is passed as the second argument, and startIndex is unused.
        return trusteeshipSourceApi.getHouseTakeLookList(cellCode, endIndex, curPage++);
    }

    @Override
    protected void onItemClick(View view, int position, HouseTakeLookVo data) {
    }

    @Override
    protected BaseDataAdapter<HouseTakeLookVo> createAdapter() {
        return new HouseTakeLookAdapter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteepship_house_takelook_activity;
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh, so the reload asks for page 1 again instead of continuing
        // after the last page fetched.
        curPage = 1;
        super.onRefresh();
    }

    @Override
    public JsonObject getExtraParams(int paramType) {
        // For paramType 2, reports the brand and a label chosen by lookFlag: 0 gives one label and
        // any other value gives the other. Other types return null.
        switch (paramType) {
            case 2:
                JsonObject params = new JsonObject();
                params.addProperty("brand", PersonalConfigSP.getInstance().getTrusteeshipBrandNameContent());
                params.addProperty("lookFlag", lookFlag == 0 ? "不可带看" : "可带看");
                return params;
            default:
                return null;
        }
    }
}
