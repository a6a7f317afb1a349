/*
 * Shows a paged list of a house's past delegations. The starter passes a non-empty house id.
 * initView reads the id and creates the service. The base list activity asks getLinkCall for each
 * page and shows the items through HouseHistoryDelegationAdapter. Tapping an item does nothing.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.activity.PluginSimpleLinkListActivity;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.HouseHistoryDelegationAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseHistoryDelegationVo;

public class HouseHistoryDelegationActivity extends PluginSimpleLinkListActivity<HouseHistoryDelegationVo>{
    private String houseId;

    public static void startWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseHistoryDelegationActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    private HouseSourceApi sourceApi;

    @Override
    protected void initView(View contentView) {
        // The parent's setup runs first. Then this method sets the service and houseId, which
        // getLinkCall needs before any page is requested.
        super.initView(contentView);
        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("houseId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_history_delegation_layout;
    }
    @Override
    protected HttpCall<Result<ListVo<HouseHistoryDelegationVo>>> getLinkCall(int page, int count) {
        // The page number sent to the server is mPageIndex plus one, so an mPageIndex of 0
        // requests page 1. count is passed through unchanged.
        return  sourceApi.getHouseHistoryDelegation(houseId, mPageIndex + 1, count);
    }

    @Override
    protected BaseDataAdapter<HouseHistoryDelegationVo> createAdapter() {
        return new HouseHistoryDelegationAdapter(this);
    }
    @Override
    protected void onItemClick(View view, int position, HouseHistoryDelegationVo data) {

    }

}
