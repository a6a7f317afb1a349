/*
 * Shows a house's price-change history as a paged list on top of the simple list activity base.
 * starWithParameters launches the screen only with a non-empty houseId. initView stores that id
 * and creates the API service, and getLinkCall builds each page request from them. createAdapter
 * supplies the row adapter, and tapping a row does nothing.
 */
package cydetec.link.lease.trusteeship.activity;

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
import cydetec.link.lease.trusteeship.adapter.HouseChangePriceListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseChangePriceBean;

public class HouseChangePriceListActivity extends PluginSimpleLinkListActivity<HouseChangePriceBean> {
    private TrusteeshipSourceApi sourceApi;
    private String houseId;

    public static void starWithParameters(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            // A null or empty houseId throws before any intent is built, so the screen never opens
            // without an id.
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseChangePriceListActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);

    }


    @Override
    protected void initView(View root) {
        // The base setup runs first; the service and houseId are then stored for getLinkCall to
        // use.
        super.initView(root);
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        houseId = getIntent().getStringExtra("houseId");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseChangePriceBean>>> getLinkCall(int pageSize, int pageNum) {
        // The page number is mPageIndex plus one and the size is fixed at 10; for example,
        // mPageIndex 0 requests page 1 with 10 rows.
        return sourceApi.getHouseChangePriceList(houseId, mPageIndex + 1, 10);
    }

    @Override
    protected BaseDataAdapter<HouseChangePriceBean> createAdapter() {
        return new HouseChangePriceListAdapter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_price_change_list_layout;
    }

    @Override
    protected void onItemClick(View view, int index, HouseChangePriceBean data) {

    }
}
