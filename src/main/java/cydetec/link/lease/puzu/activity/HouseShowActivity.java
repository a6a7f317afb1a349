/*
 * Shows a paged history of showings for one house. The list base class asks getLinkCall for each
 * page, and HouseShowAdapter renders the rows. Item clicks have no effect.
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
import cydetec.link.lease.puzu.adapter.HouseShowAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HouseShowVo;

public class HouseShowActivity extends PluginSimpleLinkListActivity<HouseShowVo> {

    private String houseId;
    private HouseSourceApi houseSourceApi;

    /**
     * A null or empty house id throws NullPointerException instead of opening the page.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseShowActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_show_layout;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        // The id is read after super.initView, and getLinkCall depends on it being set before the
        // first load.
        houseId = getIntent().getStringExtra("houseId");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseShowVo>>> getLinkCall(int page, int pageSize) {
        // The base class supplies page and pageSize, which are passed through unchanged.
        return houseSourceApi.getHouseShowHistory(houseId, page, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseShowVo> createAdapter() {
        return new HouseShowAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, HouseShowVo item) {

    }

}
