/*
 * Shows the holders that can be recommended for one listing, identified by the delCode extra, and
 * reuses MaintainerSelectActivity's extra parsing, title bar and tips header. Tapping a row opens
 * a reason dialog, and the confirmed text is posted with recommendMaintainer. The title bar's
 * right button opens MaintainerRecommendSearchActivity instead. Success on either path ends in
 * setResult(RESULT_OK) and finish, so the caller learns that a recommendation was made. Analytics
 * events carry ucId, which initView loads from preferences.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.view.dialog.EnterTextDialogBuilder;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.RecommendHolderConvert;
import cydetec.link.lease.puzu.bean.RecommendHolderVo;

import retrofit2.Response;

/**
 * 推荐带看
 */
@PageId("app_fang/puzu/detail/tuijian")
@Pid("alliance_app_rent")
public class MaintainerRecommendActivity extends MaintainerSelectActivity implements AnalyticsExtraParams{

    /**
     * Extra key for the delCode; it has the same value as the literal key the parent reads back in
     * initView.
     */
    public static final String DELCODE = "delCode";

    /**
     * Request code for the recommend search screen; it differs from the parent's 1001, so the
     * parent's onActivityResult ignores results that come back under it.
     */
    private static final int REQUEST_SEARCH_RECOMMEND = 1002;

    /** app uc_id,经纪人id **/
    private String ucId;

    /**
     * Launches without waiting for a result; the argument order here is id, delCode, type, unlike
     * the search screens' id, type, delCode.
     */
    public static void startActivity(Context context,String id,String delCode,int type){
        Intent intent = new Intent(context,MaintainerRecommendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putInt("type",type);
        bundle.putString(DELCODE,delCode);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Same extras as startActivity, but the caller receives RESULT_OK through onActivityResult
     * once a recommendation succeeds.
     */
    public static void startActivityForResult(Activity context,String id,String delCode,int type,int requestCode){
        Intent intent = new Intent(context,MaintainerRecommendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putInt("type",type);
        bundle.putString(DELCODE,delCode);
        intent.putExtras(bundle);

        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initView(View view) {
        // The parent fills mId, mDelType, mDelCode and mTitleBar here, so this call must come
        // before the listener below reads them.
        super.initView(view);

        // Reads the stored username from the config preferences, or null when it is absent; it is
        // used only as a field of the analytics event.
        ucId = PreferencesUtil.getString(LibConfig.getContext(),"username",null,"config");

        // Registered after the parent's right-click listener, so this click opens the recommend
        // search with this screen's request code.
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A return of 1 from the analytics bridge means the click is consumed and nothing
                // else runs.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                MaintainerRecommendSearchActivity.startActivityForResult(MaintainerRecommendActivity.this,mId,mDelType,mDelCode,REQUEST_SEARCH_RECOMMEND);
                HouseDigStaticsManager.postMaintainerRecommendSearchEvent(mDelCode,ucId);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_maintainer_recommond_list;
    }

    @Override
    protected void onItemClick(View view, int position, RecommendHolderVo data) {
        inputRecommendReason(data);
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendHolderVo>>> getLinkCall(int page, int pageCount) {
        // The page arguments are not used: every load asks for the holders of mDelCode with the
        // fixed value 4.
        return LeaseNetGenerator.createService(HouseSourceApi.class).getHouseRecommendHolder(mDelCode,4);
    }

    @Override
    protected void fillView(ListVo<RecommendHolderVo> data) {
        super.fillView(data);

        // Converts the loaded rows in place with RecommendHolderConvert after the parent has
        // filled the view.
        RecommendHolderConvert.convert(data.voList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: the search returns 1002 with RESULT_OK; the parent's check for 1001 fails, so
        // only the branch below runs and goBack passes the success further up.
        super.onActivityResult(requestCode, resultCode, data);

        // 推荐成功，退出当前页面
        if (requestCode == REQUEST_SEARCH_RECOMMEND && resultCode == Activity.RESULT_OK) {
            goBack();
        }
    }

    /**
     * Reports success to the caller before closing; both a direct recommendation and a successful
     * search end here.
     */
    private void goBack() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 输入推荐理由
     * @param data 选中的管家
     */
    private void inputRecommendReason(final RecommendHolderVo data){

        EnterTextDialogBuilder builder =new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String enterText) {
                // Sends the chosen holder's ucid together with the typed reason.
                submitRecommend(data.ucid,enterText);
            }

            @Override
            public void onCancel() {
            }
        });

        builder.setHint(getString(R.string.house_recommend_reason_hint));
        builder.setTitle(getString(R.string.house_recommend_reason_title));
        builder.setEmptyAlertText(getString(R.string.house_recommend_reason_error));
        // The reason is capped at 120 characters, has its own empty-input message, and the dialog
        // can't be dismissed by touching outside it.
        builder.setTextMaxLength(120);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 确认推荐
     */
    private void submitRecommend(String ucId, String data) {

        // Passes "system" as the fourth argument, where the search screens pass null; a failed
        // request shows nothing from this method and keeps the screen open.
        lifeCycle(LeaseNetGenerator.createService(HouseSourceApi.class).recommendMaintainer(mDelCode,ucId, data, "system")).enqueue(new LinkCallbackAdapter<Result>(this){
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read only after super.onResponse has run for this response.
                if(super.dataCorrect){
                    ToastUtilWrapper.toast(getString(R.string.house_recommend_maintainer_sucess));
                    goBack();
                }
            }
        });
    }

    @Override
    public JsonObject getExtraParams(int eventType) {
        // Only event type 2 gets an extra parameter, the stored brand or an empty string; every
        // other type returns null.
        switch (eventType) {
            case 2:
                JsonObject eventParamsGroup = new JsonObject();
                eventParamsGroup.addProperty("brand", SPManager.getInstance().getString("brand",""));
                return eventParamsGroup;
        }
        return null;
    }
}
