/*
 * Shows a house's price-change history as a list. The house id comes in through the intent,
 * initView creates the API service and reads the id, and the base list class fetches through
 * getLinkCall and renders rows with HousePriceChangeListAdapter.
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
import cydetec.link.lease.puzu.adapter.HousePriceChangeListAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.PriceChangeVo;

public class HousePriceChangeListActivity extends PluginSimpleLinkListActivity<PriceChangeVo> {

    private HouseSourceApi sourceApi;
    private String houseId;

    /**
     * A null or empty houseId throws NullPointerException instead of starting the screen.
     */
    public static void starWithParameters(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent=new Intent(context,HousePriceChangeListActivity.class);
        intent.putExtra("houseId",houseId);
        context.startActivity(intent);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        sourceApi =LeaseNetGenerator.createService(HouseSourceApi.class);
        // The service and id are set only here, so getLinkCall works only after initView has run.
        houseId =getIntent().getStringExtra("houseId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_price_change_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<PriceChangeVo>>> getLinkCall(int page, int size) {
        // page and size are not forwarded, so every request depends only on the house id.
        return sourceApi.getHousePriceChangeList(houseId);
    }

    @Override
    protected BaseDataAdapter<PriceChangeVo> createAdapter() {
        return new HousePriceChangeListAdapter(this);
    }

    @Override
    protected void onItemClick(View v, int position, PriceChangeVo data) {

    }
}
