/*
 * Shows a recommended agent's card on a transparent screen and sends it into an IM conversation.
 * The static sendImCard entry stores the caller and the agent ucid in static fields, then opens
 * this screen through the router with isshowdialog set. A launch without that flag only copies the
 * user ucid, conversation id and mobile into statics, opens the chat relay list, and closes. With
 * the flag, the base class fetches the agent through getLinkCall and fillView shows it. Send then
 * posts the card, and success closes both this screen and the caller.
 */
package cydetec.link.lease.puzu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.PhoneNumberUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.SendAgentVo;

import retrofit2.Response;

public class SendAgentActivity extends PluginBaseLinkActivity<SendAgentVo> implements View.OnClickListener {

    private TextView tvPhone;
    private TextView tvName;
    private Button btCancel;
    private Button btSend;
    private EditText edtMessage;

    private static Context previousContext;
    /**
     * Static so that values written by sendImCard or by an earlier launch are still readable when
     * a later instance posts the card.
     */
    private static String recommendedAgentUcid, userUcid, userMobile, recommendUserConvId;
    private SendAgentVo data;
    private HouseSourceApi houseSourceApi;
    private static final String IS_SHOW_DIALOG = "isshowdialog";

    /**
     * @param previousContext  业务代码所在activity
     * @param recommendedAgentId  待推荐的经纪人ucid
     */
    public static void sendImCard(@Param("activity") Context previousContext,
                                  @Param("userlist") ArrayList<String> recommendedAgentId) {

        // An empty list returns before anything is stored, and only the first ucid in the list is
        // used.
        if (previousContext == null || recommendedAgentId.isEmpty()) {
            return;
        }

        SendAgentActivity.previousContext = previousContext;
        SendAgentActivity.recommendedAgentUcid = recommendedAgentId.get(0);
        // An empty ucid or one starting with "200" shows a toast instead of opening the card
        // screen.
        if (TextUtils.isEmpty(recommendedAgentUcid) || recommendedAgentUcid.startsWith("200")) {
            Toast.makeText(previousContext, "请选择待推荐的经纪人", Toast.LENGTH_SHORT).show();
        } else {
            Router.create("lianjiaalliance://lease/recommendAgentCard")
                    .with(IS_SHOW_DIALOG, true)
                    .navigate(previousContext);
        }

        // This runs after both branches, so the event is posted even when the toast is shown.
        HouseDigStaticsManager.postImCardEvent();

    }


    @Override
    public void setTheme(int resId) {
        // Ignores resId and always applies MyTransparent.
        super.setTheme(R.style.MyTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the window resizes rather than pans when the keyboard
        // opens for the message field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean isShowDialog = intent.getBooleanExtra(IS_SHOW_DIALOG, false);
        // Without the flag this instance acts only as a relay. It saves the extras into statics
        // for the later send, then hands off to a single-contact share list and gives it this
        // module's sendcard scheme as the callback.
        if (!isShowDialog) {
            userUcid = intent.getStringExtra("userUcid");
            recommendUserConvId = intent.getStringExtra("convID");
            userMobile = intent.getStringExtra("userMobile");
            Router.create("lianjiaalliance://im/chat_relay_list")
                    .with("check_title", "分享")
                    .with("callback_schema", "lianjiaalliance://lease/sendcard")
                    .with("hide_newcontact", true)
                    .with("hide_groupcontact", true)
                    .with("only_single", true)
                    .navigate(this);
            // Closed right away, since this launch shows nothing itself.
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_send_agent_layout;
    }

    @Override
    protected HttpCall<Result<SendAgentVo>> getLinkCall() {
        // Uses the static ucid from sendImCard and the service created in initView, so the base
        // class must call initView before this.
        return houseSourceApi.getAgentInfo(recommendedAgentUcid);
    }

    @Override
    protected void initView(View rootView) {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        tvPhone = findViewById(R.id.tv_phone_number);
        tvName = findViewById(R.id.tv_name);
        btCancel = findViewById(R.id.btn_cancel);
        btCancel.setOnClickListener(this);
        btSend = findViewById(R.id.btn_send);
        btSend.setOnClickListener(this);
        edtMessage = findViewById(R.id.edt_message);
    }

    @Override
    protected void fillView(SendAgentVo data) {
        // Kept for postImCard, which reads the agent's name, position, org, mobile and order
        // record from it; sending before this runs would find it null.
        this.data = data;
        if (!TextUtils.isEmpty(userMobile)) {
            // The user mobile is shown masked through PhoneNumberUtil; when it is empty the phone
            // view is left unchanged.
            tvPhone.setText(PhoneNumberUtil.hidePhoneNumber(userMobile));
        }
        tvName.setText("[经纪人名片]" + data.name + "-" + data.orgName);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v,this)) {
            return;
        }
        if (v.getId() == R.id.btn_cancel) {
            HouseDigStaticsManager.postImCardCancelEvent();
            finish();
        } else if (v.getId() == R.id.btn_send) {
            HouseDigStaticsManager.postImCardSendEvent();
            postImCard();
        }
    }

    private void postImCard() {
        // The loading view stays until onResponse, which restores the content on success and
        // failure alike before the adapter's own handling.
        mProgressLayout.showLoading();
        lifeCycle(houseSourceApi.postAgentInfoToIm(data.name, data.positionName,
                data.orgName, data.mobile, userMobile,
                data.orderRecord, SpUserInfoUtils.getLoginResultInfo().id
                , recommendedAgentUcid, userUcid, recommendUserConvId, edtMessage.getText().toString())).enqueue(new LinkCallbackAdapter<Result>(SendAgentActivity.this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {

                mProgressLayout.showContent();
                super.onResponse(result, response, t);
            }

            @Override
            public void onSuccess(Result data, HttpCall<?> httpCall) {
                super.onSuccess(data, httpCall);
                // On success both this screen and the caller are finished. The cast requires the
                // stored context to be an Activity, and the static is then cleared so the closed
                // caller is no longer referenced.
                finish();
                ((Activity) previousContext).finish();
                previousContext = null;
            }
        });
    }


}
