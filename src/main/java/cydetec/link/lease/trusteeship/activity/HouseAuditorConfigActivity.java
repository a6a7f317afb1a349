/*
 * Lists the approval tasks of one approval flow, identified by appId, bizType and workRange, and
 * lets the user change how each task's auditor is chosen. Tapping a task opens a bottom dialog
 * built from that task's auditorEnums. The choice is copied into tempConfigModel and saved at
 * once, except option "2", which first opens AuditorSearchActivity and saves when the picked user
 * code comes back. A successful save reloads the list and flags that the calling screen must
 * refresh, which the back key reports as RESULT_OK.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.model.BaseDialogBean;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.BottomTitleListDialog;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.AuditorConfigAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseAuditorConfigBean;

public class HouseAuditorConfigActivity extends PluginBaseLinkActivity<HouseAuditorConfigBean> {
    /**
     * Request code that tags the auditor-search launch for onActivityResult.
     */
    static final int REQUEST_CODE_AUDIT_SEARCH = 101;
    private ListView lv_role;
    /**
     * Filled from the intent extras in initData, each one defaulting to 1, and sent with both the
     * load and the save requests.
     */
    private int appId, bizType, workRange;
    TrusteeshipSourceApi sourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
    /**
     * One object reused for every save: it is filled when a dialog option is picked and kept until
     * the search screen returns, so the picked user code can be added to it before saving.
     */
    HouseAuditorConfigBean.ConfigBean tempConfigModel = new HouseAuditorConfigBean.ConfigBean();
    private boolean refreshPrePage;//是否需要刷新上一个页面

    private HttpCall<Result<HouseAuditorConfigBean>> saveAuditConfigCall;

    public static void startForResult(Activity activity, int appId, int bizType, int workRange, int requestCode) {
        Intent intent = new Intent(activity, HouseAuditorConfigActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("bizType", bizType);
        intent.putExtra("workRange", workRange);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate so that appId, bizType and workRange hold their
        // extras before the base class can call getLinkCall.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_auditor_config_activity;
    }

    @Override
    protected HttpCall<Result<HouseAuditorConfigBean>> getLinkCall() {
        return sourceApi.getAuditorConfig(appId, bizType, workRange);
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra falls back to 1.
            appId = intent.getIntExtra("appId", 1);
            bizType = intent.getIntExtra("bizType", 1);
            workRange = intent.getIntExtra("workRange", 1);
        }
    }

    @Override
    protected void initView(View root) {
        lv_role = (ListView) findViewById(R.id.lv_role);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The title bar's left button always returns RESULT_OK, whether or not a save
                // happened; the back key returns it only after a successful save.
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    protected void fillView(final HouseAuditorConfigBean data) {
        // An empty or null result leaves the list as it was; no empty state is shown.
        if (data != null && data.list != null && data.list.size() > 0) {
            AuditorConfigAdapter adapter = new AuditorConfigAdapter(this, R
                    .layout.trusteeship_auditor_config_item_layout, data.list);
            adapter.setItemClickListener(new OnItemClickListener<HouseAuditorConfigBean.ConfigBean>() {
                @Override
                public void onItemClick(int position, HouseAuditorConfigBean.ConfigBean bean, View view) {
                    // The task comes from the loaded list at the tapped position, not from the
                    // bean passed to the listener.
                    showUpdateLivingRoomDialog(data.list.get(position), position);
                }
            });
            lv_role.setAdapter(adapter);
        }
    }

    private void showUpdateLivingRoomDialog(HouseAuditorConfigBean.ConfigBean data, int position) {
        int defaultSelect = 0;
        List<BaseDialogBean> dialogBeanList = new ArrayList<>();
        List<HouseAuditorConfigBean.ConfigBean.AuditorEnumsBean> roomNumBeanList = data.auditorEnums;
        // Each enum becomes an option with its type as a string id and its desc as the label. The
        // option whose type equals the task's current auditorLevel is preselected. Example: level
        // 2 with types [1, 2, 3] preselects index 1; no match, or a null list, keeps index 0.
        for (int i = 0; roomNumBeanList != null && i < roomNumBeanList.size(); i++) {
            dialogBeanList.add(new BaseDialogBean("" + roomNumBeanList.get(i).type, roomNumBeanList.get(i).desc));
            if (data.auditorLevel == roomNumBeanList.get(i).type) {
                defaultSelect = i;
            }
        }

        BottomTitleListDialog livingDialog = new BottomTitleListDialog(HouseAuditorConfigActivity.this
                , "选择审批人配置方式", dialogBeanList, defaultSelect);
        livingDialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
            @Override
            public void onItemClick(int position, BaseDialogBean baseDialogBean, View view) {
                // The option id is turned back into the integer level that the save request sends.
                tempConfigModel.auditorLevel = TypeConvertUtils.strConvertInt(baseDialogBean.id);
                tempConfigModel.taskId = data.taskId;
                tempConfigModel.taskName = data.taskName;
                // The previous user code is cleared, so an option other than "2" saves with an
                // empty user.
                tempConfigModel.selectUserCode = "";
                // Option "2" needs a chosen person, so the save waits for the search screen's
                // result in onActivityResult.
                if ("2".equals(baseDialogBean.id)) {
                    AuditorSearchActivity.start(HouseAuditorConfigActivity.this, REQUEST_CODE_AUDIT_SEARCH);
                } else {
                    saveAuditConfig(tempConfigModel);
                }
            }
        });
        livingDialog.show();
    }

    private void saveAuditConfig(HouseAuditorConfigBean.ConfigBean model) {
        // A progress dialog stays up until the save succeeds or fails, and both callbacks dismiss
        // it.
        final MyProgressBar dialog = new MyProgressBar(this);
        dialog.show();
        lifeCycle(sourceApi.saveAuditorConfig(model.auditorLevel, model.taskId, model.taskName,
                model.selectUserCode, appId, bizType, workRange)).enqueue(new LinkCallbackAdapter<Result>(
                this) {
            @Override
            public void onSuccess(Result data, HttpCall<?> call) {
                super.onSuccess(data, call);
                // A successful save flags the previous page for refresh and reloads this list from
                // the server.
                refreshPrePage = true;
                dialog.dismiss();
                onRefresh();
            }

            @Override
            public void onError(Throwable error, HttpCall<?> call) {
                dialog.dismiss();
                super.onError(error, call);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_AUDIT_SEARCH) {
            // On RESULT_OK, AuditorSearchActivity always returns an intent carrying "userCode", so
            // that code is added to the pending model before saving.
            String userCode = data.getStringExtra("userCode");
            tempConfigModel.selectUserCode = userCode;
            saveAuditConfig(tempConfigModel);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set only after at least one successful save. Returning false after
            // finishing keeps the superclass from also handling the back key.
            if (refreshPrePage) {
                setResult(RESULT_OK);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
