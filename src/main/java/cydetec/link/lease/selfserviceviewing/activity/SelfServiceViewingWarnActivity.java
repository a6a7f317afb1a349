/*
 * Shows one self-service viewing alarm, fetched by the alarm code passed in as warnId, and lets
 * the agent accept or reject it. getLinkCall builds the detail request, fillView puts the returned
 * phone and address on screen, and each button posts the decision through uploadWarnResult. Both
 * requests go to the host looked up by getHost.
 */
package cydetec.link.lease.selfserviceviewing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.util.ApartmentBaseUrl;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import cydetec.link.lease.R;
import cydetec.link.lease.selfserviceviewing.api.SelfServiceViewingApi;
import cydetec.link.lease.selfserviceviewing.bean.SelfServiceViewingWarnBean;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

public class SelfServiceViewingWarnActivity extends PluginBaseLinkActivity<SelfServiceViewingWarnBean> {

    public static final String BUNDLE_KEY_WARN_ID = "warnId";
    private ImageView ivClose;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvAccept;
    private TextView tvReject;

    private String warnId;

    @Override
    protected int getLayoutResId() {
        return R.layout.self_service_viewing_warn_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads warnId before super.onCreate, so any request the base class builds from
        // getLinkCall while it is being created already sees the code.
        initData();
        super.onCreate(savedInstanceState);
        getTintManager().setStatusBarTintColor(UIUtils.getColor((R.color.color_51555B)));
    }

    private void initData() {
        warnId = getIntent().getStringExtra(BUNDLE_KEY_WARN_ID);
    }

    @Override
    protected HttpCall<Result<SelfServiceViewingWarnBean>> getLinkCall() {
        // warnId is sent as the alarmEntryCode query value; it is null when the launching intent
        // carried no "warnId" extra.
        return ServiceGenerator.createService(SelfServiceViewingApi.class, getHost()).getApartmentDetail(warnId);
    }

    @Override
    protected void initView(View rootView) {
        ivClose = findViewById(R.id.self_service_viewing_warn_iv_close);
        tvPhone = findViewById(R.id.self_service_viewing_warn_tv_phone);
        tvAddress = findViewById(R.id.self_service_viewing_warn_tv_address);
        tvAccept = findViewById(R.id.self_service_viewing_warn_tv_accept);
        tvReject = findViewById(R.id.self_service_viewing_warn_tv_reject);

        // Closing counts as a rejection, but the page finishes at once without waiting for the
        // reply. When warnId is empty, nothing is sent and the page still closes.
        ivClose.setOnClickListener(v -> {
            uploadWarnResult(false);
            finish();
        });
        // Accept and reject leave the page open until the server answers; only a reply with errno
        // 0 closes it.
        tvAccept.setOnClickListener(v -> {
            uploadWarnResult(true);
        });
        tvReject.setOnClickListener(v -> {
            uploadWarnResult(false);
        });
    }


    @Override
    protected void fillView(SelfServiceViewingWarnBean data) {
        SensitiveDataMonitor.monitor(data.phone);
        tvPhone.setText(data.phone);
        SensitiveDataMonitor.monitor(data.alarmAddress);
        tvAddress.setText(data.alarmAddress);
    }

    /**
     * Does nothing when warnId is null or empty. Otherwise it maps true to status "1" (accept) and
     * false to "2" (reject), and posts that status with the current user's ucid as operator.
     */
    private void uploadWarnResult(Boolean result){
        if (warnId==null || warnId.length()==0){
            return;
        }
        //结果状态 1：接受；2.拒绝
        String status = result?"1":"2";
        ServiceGenerator.createService(SelfServiceViewingApi.class, getHost()).submitWarnResult(warnId, status, PersonalConfigSP.getUcid()).enqueue(new LinkCallbackAdapter<Result<Object>>(this, true){
            @Override
            public void onSuccess(Result<Object> response, HttpCall<?> call) {
                // The reply can arrive after the close button has already finished the page; in
                // that case it is ignored.
                if(isFinishing()){
                    return;
                }

                // Any nonzero errno keeps the page open so the agent can try again.
                if (response.errno==0){
                    finish();
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Both the detail and submit calls are built against the base URL registered under the
     * "apartment" key.
     */
    private String getHost() {
        return ApartmentBaseUrl.getBaseUrl("apartment");
    }



}
