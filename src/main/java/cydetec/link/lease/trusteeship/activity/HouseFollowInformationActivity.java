/*
 * Lists the follow-up records for one house, lets a permitted user add a new record through a text
 * dialog, and returns RESULT_OK to the caller when closed. The base list activity asks getLinkCall
 * for each page request. initView reads the business code, write permission and look flag from the
 * intent and creates the API service that getLinkCall uses. A shared curPage counter is reset on
 * refresh and after a successful write, then advanced by each list request. Tapping a row opens
 * the record creator's user page.
 */
package cydetec.link.lease.trusteeship.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.activity.PluginSimpleLinkListActivity;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.trusteeship.adapter.HouseFollowInformationAdaper;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseFollowInformationVo;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;

import retrofit2.Response;

/**
 * 房源跟进信息
 */
@PageId("app_fang/tuoguan/kedaikan/detail/genjin")
@Pid("alliance_app_rent")
public class HouseFollowInformationActivity extends PluginSimpleLinkListActivity<HouseFollowInformationVo> implements AnalyticsExtraParams {
    /**
     * Intent extra keys shared by starWithBizCode and initView.
     */
    public static final String BIZCODE_KEY = "bizCode";
    public static final String WRITEFOLLOW = "writeFollow";
    public static final String KEY_REQUEST_CODE = "request_code";
    private int lookFlag = 0;
    private String bizCode;

    /**
     * Counter sent as the third argument of getFollowList. It is reset to 1 by onRefresh and after
     * a successful write, and incremented on every list request.
     */
    int curPage = 1;
    private boolean writeFollow;

    private TrusteeshipSourceApi trusteeshipSourceApi;

    /**
     * An empty code throws NullPointerException before launch. The screen is started for a result,
     * and both the back key and the left title button report RESULT_OK.
     */
    public static void starWithBizCode(Activity activity, String bizCode, boolean writeFollow, int requestCode, int lookFlag) {

        if (TextUtils.isEmpty(bizCode)) {
            throw new NullPointerException("bizCode == null");
        }
        Intent intent = new Intent(activity, HouseFollowInformationActivity.class);
        intent.putExtra(BIZCODE_KEY, bizCode);
        intent.putExtra(WRITEFOLLOW, writeFollow);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra("lookFlag", lookFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        bizCode = getIntent().getStringExtra(BIZCODE_KEY);
        // A missing permission extra defaults to true, so callers that omit it allow writing.
        writeFollow = getIntent().getBooleanExtra(WRITEFOLLOW, true);
        lookFlag = getIntent().getIntExtra("lookFlag", 0);
        initLinkTitleBar();
    }

    private void initLinkTitleBar() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Without permission, only a toast is shown. With permission, the dialog opens and
                // the write event is posted at click time, before the user has confirmed any text.
                if (writeFollow) {
                    writeFollowUp();
                    HouseDigStaticsManager.postWriteFollowFromFollowEvent(bizCode);
                } else {
                    ToastUtilWrapper.toast("操作失败，暂无权限");
                }
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // Returns RESULT_OK, the same result onKeyDown gives for the back key, so the
                // caller's result handling runs either way.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_followinformation_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseFollowInformationVo>>> getLinkCall(int action, int page) {
        // Passes both the base class's page argument and curPage, post-incremented. The first call
        // after a refresh sends 1 and leaves curPage at 2; the next sends 2.
        return trusteeshipSourceApi.getFollowList(bizCode, page, curPage++);
    }

    @Override
    protected BaseDataAdapter<HouseFollowInformationVo> createAdapter() {
        // Field initializers run before any method, so onItemClickListener is already set when the
        // base class asks for the adapter.
        return new HouseFollowInformationAdaper(this, 2, onItemClickListener);
    }

    private HouseFollowInformationAdaper.OnItemClickListener onItemClickListener = new HouseFollowInformationAdaper.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, HouseFollowInformationVo info, int position) {
            // 跳转人员信息界面
            PluginCommonRouter.goToUserActivity(HouseFollowInformationActivity.this, info.creatorUid);
        }
    };

    /**
     * Left empty; row taps go through the adapter's listener instead.
     */
    @Override
    protected void onItemClick(View view, int position, HouseFollowInformationVo data) {

    }

    // 填写跟进信息
    private void writeFollowUp() {
        new EnterTextDialogBuilder(this)
                .setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String enterText) {
                        // Null text, or text under 10 chars, only shows a toast and sends nothing.
                        // A 10-char entry passes and a 9-char entry fails. The service is created
                        // again before the write call.
                        if (enterText != null && enterText.length() >= 10) {
                            trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
                            lifeCycle(trusteeshipSourceApi.writeFollowContent(bizCode, enterText)).enqueue(new LinkCallbackAdapter<Result>(HouseFollowInformationActivity.this) {
                                @Override
                                public void onResponse(Result result, Response<?> response, Throwable error) {
                                    super.onResponse(result, response, error);
                                    // dataCorrect is read after super.onResponse has handled the
                                    // result, and it gates the success path.
                                    if (dataCorrect) {
                                        ToastUtilWrapper.toast("跟进录入成功");
                                        curPage = 1;
                                        // Reloads the list starting from page 1 so the new entry
                                        // appears.
                                        HouseFollowInformationActivity.this.onRefresh();
                                    }
                                }
                            });
                        } else {
                            ToastUtilWrapper.toast("跟进信息不可少于10个字");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setTitle(getResources().getString(R.string.house_write_followup))
                .setTextMaxLength(500)
                .show();

    }

    @Override
    public void onRefresh() {
        // Resets the counter before the base refresh so the reload starts from page 1.
        curPage = 1;
        super.onRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with RESULT_OK and returns false, so the base handler never receives
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public JsonObject getExtraParams(int eventType) {
        // Only event type 2 gets parameters: the brand name and a look-flag label, with 0 mapped
        // to one label and any other value to the other.
        if(eventType != 2){
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("brand",PersonalConfigSP.getInstance().getTrusteeshipBrandNameContent());
        params.addProperty("lookFlag",lookFlag == 0 ? "不可带看" : "可带看");
        return params;
    }
}
