/*
 * Shows the store groups tied to one house in one of two modes, chosen by the page-model extra. In
 * duty mode, the group comes in the launching intent as a DutyOrgInfoBean. It is converted with
 * SharePoolBeanConvert and bound in getIntentData, and getLinkCall builds no request. In claim
 * mode, getLinkCall asks HouseSourceApi.getSharePoolGroup for the delCode, and fillView sets the
 * title, shows the state view and binds the returned list. initView reads the intent last, so
 * delCode, pageModel and the views are all set from that point on.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;

import java.io.Serializable;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.HouseSharePoolGroupAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.HouseSharePoolGroupBean;
import cydetec.link.lease.puzu.bean.SharePoolBeanConvert;
import cydetec.link.lease.puzu.signing.view.PageSignStateView;

public class HouseSharePoolGroupActivity extends PluginBaseLinkActivity<HouseSharePoolGroupBean> {

    // 责任店组 ， 可认领店组（分享池）
    public static final int SHARE_POOL_DUTY_MODEL = 17;
    /**
     * Any other page model, including the 0 that getIntentData falls back to when the extra is
     * missing, matches neither branch, so no title, request or adapter is set up.
     */
    public static final int SHARE_POOL_CLAIM_MODEL = 18;

    // 存储 delCode 的 key
    public static final String DEL_CODE_KEY = "delCode";
    // 存储页面模式key
    public static final String PAGE_MODEL_KEY = "pageModel";
    // 存储责任店组 key
    public static final String DUTYORGINFO_KEY = "dutyOrgInfo";

    private String delCode;
    private int pageModel;
    private HouseSourceApi houseSourceApi;
    private PageSignStateView pageSignStateView;
    private LinkTitleBar linkTitleBar;
    private RecyclerView recyclerView;
    private CommonHouseDetailModel.DutyOrgInfoBean dutyOrgInfoBean;

    /**
     * An empty or null delCode returns silently and opens nothing. pageType should be one of the
     * two model constants, and the duty bean is only read when pageType is SHARE_POOL_DUTY_MODEL.
     */
    public static void startSharePoolGroupActivity(Context context, String delCode,
                                                   int pageType, CommonHouseDetailModel.DutyOrgInfoBean dutyOrgInfoBean) {
        if (TextUtils.isEmpty(delCode)) {
            return;
        }
        Intent intent = new Intent(context, HouseSharePoolGroupActivity.class);
        intent.putExtra(DEL_CODE_KEY, delCode);
        intent.putExtra(PAGE_MODEL_KEY, pageType);
        intent.putExtra(DUTYORGINFO_KEY, dutyOrgInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_share_pool_group_activity;
    }

    @Override
    protected HttpCall<Result<HouseSharePoolGroupBean>> getLinkCall() {
        // In duty mode, and for any unknown model, null is returned, because the duty data already
        // arrived with the intent.
        HttpCall<Result<HouseSharePoolGroupBean>> linkCall = null;
        // 可认领店组
        if (pageModel == SHARE_POOL_CLAIM_MODEL) {
            linkCall = houseSourceApi.getSharePoolGroup(delCode);
        }
        return linkCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on initView having assigned pageSignStateView during super.onCreate. The
        // view starts hidden, and only the claim branch of fillView shows it again.
        pageSignStateView.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View parent) {
        // 初始化资源
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);

        // 初始化View
        linkTitleBar = (LinkTitleBar) parent.findViewById(R.id.house_share_pool_layout_titlebar);

        // 门店的state
        pageSignStateView = (PageSignStateView) parent.findViewById(R.id.share_pool_group_state);

        recyclerView = (RecyclerView) parent.findViewById(R.id.share_pool_group_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // This must run after the title bar and RecyclerView are found, because duty mode sets the
        // title and adapter right away.
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            delCode = intent.getStringExtra(DEL_CODE_KEY);
            pageModel = intent.getIntExtra(PAGE_MODEL_KEY, 0);
            // 责任店组
            if (pageModel == SHARE_POOL_DUTY_MODEL) {
                Serializable dutyOrgInfoExtra = intent.getSerializableExtra(DUTYORGINFO_KEY);
                // instanceof is false for a missing or foreign extra, so duty mode without a bean
                // leaves the list with no adapter and the default title.
                if (dutyOrgInfoExtra instanceof CommonHouseDetailModel.DutyOrgInfoBean) {
                    dutyOrgInfoBean = (CommonHouseDetailModel.DutyOrgInfoBean) dutyOrgInfoExtra;
                    if (dutyOrgInfoBean != null) {
                        linkTitleBar.setTitleText("责任店组");
                        HouseSharePoolGroupAdapter adapter = new HouseSharePoolGroupAdapter(this,
                                SharePoolBeanConvert.convertGroupBean(dutyOrgInfoBean));
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        }
    }

    @Override
    protected void fillView(HouseSharePoolGroupBean linkData) {
        // A null payload leaves the screen as it is, with no failure state shown.
        if (linkData == null) {
            return;
        }

        // A response without a list counts as no data: the server's prompt becomes the empty tip
        // and the failure view is shown.
        if (linkData.list == null) {
            mProgressLayout.setNoDataTips(linkData.prompt);
            mProgressLayout.showFailed();
            return;
        }

        // Only claim mode binds the fetched list here, since duty mode bound its list when the
        // intent was read.
        if (pageModel == SHARE_POOL_CLAIM_MODEL) {
            linkTitleBar.setTitleText("可认领店组");
            pageSignStateView.setVisibility(View.VISIBLE);
            pageSignStateView.setPageStateSystemGroup();
            HouseSharePoolGroupAdapter adapter = new HouseSharePoolGroupAdapter(this,
                    linkData.list);
            recyclerView.setAdapter(adapter);
        }
    }
}
