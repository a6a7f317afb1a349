/*
 * Lists holders the user can pick for a listing; PluginSimpleLinkListActivity loads them through
 * getLinkCall and HouseMaintainerAdapter shows them. initView reads the id, type and delCode
 * extras into protected fields that subclasses reuse, and wires the title bar's right button to
 * MaintainerSelectSearchActivity. It also detaches the tips view, so fillView can show it as a
 * list header only when rows exist. When the search screen reports RESULT_OK, this screen closes
 * too.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.activity.PluginSimpleLinkListActivity;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.HouseMaintainerAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.HolderCheckVo;
import cydetec.link.lease.puzu.bean.RecommendHolderVo;

/**
 * 选择管家
 */
@PageId("app_fang/puzu/detail/tuijian")
@Pid("alliance_app_rent")
public class MaintainerSelectActivity extends PluginSimpleLinkListActivity<RecommendHolderVo> {

    /**
     * Request code for the search screen; a subclass uses a different code, so this class's
     * onActivityResult does not react to its results.
     */
    private static final int REQUEST_SEARCH = 1001;

    /**
     * These fields are filled from the intent extras in initView; without extras they stay null or
     * 0.
     */
    protected String mId;
    protected int mDelType;
    protected LinkTitleBar mTitleBar;
    protected String mDelCode;

    private View mTipsView;

    private HttpCall<Result<HolderCheckVo>> mHolderCheckCall;

    public static void startActivity(Context context,String id,int type,String delCode){
        Intent intent = new Intent(context,MaintainerSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putInt("type",type);
        bundle.putString("delCode",delCode);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            mId = bundle.getString("id");
            mDelType = bundle.getInt("type");
            mDelCode = bundle.getString("delCode");
        }

        mTitleBar = (LinkTitleBar)findViewById(R.id.title_bar);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                // Passes the extras on in the search screen's order: id, type, delCode.
                MaintainerSelectSearchActivity.startActivityForResult(MaintainerSelectActivity.this,mId,mDelType,mDelCode,REQUEST_SEARCH);
            }
        });

        // The tips view is declared in the layout; it is taken out of its parent because a view
        // that already has a parent can't be added to the list as a header.
        mTipsView = findViewById(R.id.tv_maintainer_tips);

        ((ViewGroup)mTipsView.getParent()).removeView(mTipsView);

        // ListView header children use AbsListView.LayoutParams; this copy keeps the width and
        // height set in the layout.
        mTipsView.setLayoutParams(new AbsListView.LayoutParams(mTipsView.getLayoutParams()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_maintainer_select_list;
    }

    @Override
    protected void fillView(ListVo<RecommendHolderVo> data) {
        super.fillView(data);

        // With no rows the tips header is removed, so the empty hint stands alone.
        if (data == null || data.voList == null || data.voList.size() == 0) {
            mListView.removeHeaderView(mTipsView);
        } else {
            // Removing the header first keeps repeated loads from adding a second copy of the same
            // header.
            mListView.removeHeaderView(mTipsView);
            mListView.addHeaderView(mTipsView);
        }
    }

    @Override
    protected String setEmptyDataHintText() {
        return getString(R.string.house_select_holder_no_data_hint);
    }

    /**
     * Rows do nothing when tapped here; a subclass overrides this to act on the chosen holder.
     */
    @Override
    protected void onItemClick(View view, int position, RecommendHolderVo data) {

    }

    @Override
    protected HttpCall<Result<ListVo<RecommendHolderVo>>> getLinkCall(int page, int pageCount) {
        // Page and pageCount are not used; every load calls with 20 and null for the other two
        // arguments.
        return LeaseNetGenerator.createService(HouseSourceApi.class).getHouseSelectHolder(20,null,null);
    }

    @Override
    protected BaseDataAdapter<RecommendHolderVo> createAdapter() {
        // Mode 1 here; the search screen builds the same adapter with mode 2.
        return new HouseMaintainerAdapter(this,1,mDelCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when the search screen returns RESULT_OK for REQUEST_SEARCH; other
        // request codes fall through unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        // 推荐成功，退出当前页面
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
