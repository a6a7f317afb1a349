/*
 * Shows the approval configurations fetched from the server as a list and sends each tapped entry
 * either to a web page or to the house-acquire approval screen. The base link activity drives the
 * flow: initView creates the API service and finds the list, getLinkCall supplies the request, and
 * fillView receives the parsed bean. When the approval screen comes back with RESULT_OK under this
 * screen's request code, onRefresh fetches the configurations again.
 */
package cydetec.link.lease.trusteeship.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lib.network.model.Result;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.ApprovalConfigurationAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.ApprovalConfigurationBean;

public class ApprovalConfigurationActivity extends PluginBaseLinkActivity<ApprovalConfigurationBean> {
    /**
     * Tags the approval-screen launch so onActivityResult can tell that result apart from any
     * other.
     */
    private static final int APPROVAL_ACQUIRE_HOUSE = 77;

    ListView lvApproval;

    private TrusteeshipSourceApi sourceApi;

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_approvalconfiguratiion_activity;
    }

    @Override
    protected HttpCall<Result<ApprovalConfigurationBean>> getLinkCall() {
        return sourceApi.getApprovalConfig();
    }

    @Override
    protected void initView(View root) {
        // getLinkCall dereferences sourceApi, so the service is created here alongside the view
        // lookup.
        sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        lvApproval = (ListView) findViewById(R.id.approval_configuration_list);
    }

    @Override
    protected void fillView(ApprovalConfigurationBean data) {
        // A null bean, a null list or an empty list all show the empty state, and no adapter is
        // set.
        if (data != null && data.list != null && data.list.size() > 0) {
            ApprovalConfigurationAdapter approvalConfigurationAdapter = new ApprovalConfigurationAdapter(this,
                    R.layout.trusteeship_approval_configuration_item_layout, data.list);

            approvalConfigurationAdapter.setItemClickListener(new OnItemClickListener<ApprovalConfigurationBean.ListBean>() {
                @Override
                public void onItemClick(int position, ApprovalConfigurationBean.ListBean data, View view) {
                    // Only entries typed H5_PAGE that also carry a schema open in the web view;
                    // any other entry, including an H5_PAGE entry whose schema is null, opens the
                    // approval screen with its own fields and request code 77.
                    if (data.type == ApprovalConfigurationBean.H5_PAGE && data.schema != null) {
                        PluginCommonRouter.startCommonWebView(ApprovalConfigurationActivity.this, data.schema, null);
                    } else {
                        HouseAcquireActivity.startForResult(ApprovalConfigurationActivity.this, data.appId, data.bpmType,
                                data.workRange, data.auditTitle, data.auditTips, APPROVAL_ACQUIRE_HOUSE);
                    }
                }
            });
            lvApproval.setAdapter(approvalConfigurationAdapter);
        } else {
            mProgressLayout.showNone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the approval screen reloads; a cancelled return leaves the
        // list as it is.
        if (resultCode == RESULT_OK && requestCode == APPROVAL_ACQUIRE_HOUSE) {
            onRefresh();
        }
    }
}
