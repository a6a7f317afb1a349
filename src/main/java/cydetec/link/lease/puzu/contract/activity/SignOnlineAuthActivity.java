/*
 * Shows one step of an online contract-signing flow. It reads contract ids and a face key from the
 * launching Intent, asks the contract API for the next signing step while a loading dialog shows,
 * and fills a title, a body and one action button according to the returned page type. Each
 * process method writes the same three views and replaces the button's click listener. A failed
 * response or an unknown type falls back to a fixed error message. Face and ID-card verification
 * are started through Router; a passed face check or an identity-success event on the IPC event
 * bus repeats the same request so the page moves to the next step.
 */
package cydetec.link.lease.puzu.contract.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.identity.query.AuthEntryManager;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.identity.idcard.event.IdentityCancelEvent;
import com.cydetec.link.platform.identity.idcard.event.IdentitySuccessEvent;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.AgentGoSignBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SignOnlineAuthActivity extends PluginBaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.lease_sign_online_activity;
    }

    /**
     * Created in initData, and initInterface needs it, so onCreate must call initData before
     * initInterface.
     */
    ContractApi contractApi;

    String contractId;
    String invitationDetailId;
    /**
     * Starts as the Intent extra and is overwritten by the msg faceKey of each usable response, so
     * any later request sends the newest key.
     */
    String faceKey;
    /**
     * Holds the last response payload and is read by onIdentifySuccess. It stays null until the
     * first response arrives, and it is set to result.data before that value is null-checked, so
     * it can be null afterwards.
     */
    private AgentGoSignBean agentGoSignBean;
    private MyProgressBar mLoadingView;
    private TextView mainTv;
    private TextView subTv;
    /**
     * Hidden in initView and shown by whichever process method runs. Each of those methods sets a
     * new click listener, which replaces the one from any earlier response.
     */
    private Button button;
    private ImageView contentIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because the request callback started in initInterface writes
        // to mainTv, subTv and button.
        initView();
        initData();
        initInterface();
    }


    private void initData() {
        LeaseEventBusIPCUtil.register(this);
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
        // If there is no Intent, all three ids stay null and are sent as null in the request.
        if (null != getIntent()) {
            contractId = getIntent().getStringExtra("contractId");
            invitationDetailId = getIntent().getStringExtra("invitationDetailId");
            faceKey = getIntent().getStringExtra("faceKey");
        }
    }


    private void showLoading() {
        if (null != mLoadingView) {
            // The isShowing check stops a second show call when initInterface runs again while the
            // dialog is still up.
            if (!mLoadingView.isShowing()) {
                mLoadingView.show("加载中...");
            }
        }
    }


    private void dismissLoading() {
        if (mLoadingView != null) {
            if (mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
        }
    }

    private void initInterface() {
        showLoading();
        // Runs from onCreate and again after a passed face check or an identity-success event.
        // Each run shows the loader and sends contractId, invitationDetailId and the current
        // faceKey.
        lifeCycle(contractApi.getAgentGoSign(contractId, invitationDetailId, faceKey))
                .enqueue(new LinkCallbackAdapter<Result<AgentGoSignBean>>(this) {
                    @Override
                    public void onResponse(Result<AgentGoSignBean> result, Response<?> response, Throwable throwable) {
                        // The super call runs before dataCorrect is read, and dismissLoading runs
                        // on every outcome, including failures.
                        super.onResponse(result, response, throwable);
                        dismissLoading();
                        // There are three fallbacks to the default error page: dataCorrect is
                        // false or result is null; data is null; or msg is null. Because msg is
                        // checked here, the msg null guards in the process methods do not trigger
                        // on this path.
                        if (dataCorrect && null != result) {
                            agentGoSignBean = result.data;
                            if (null != agentGoSignBean && null != agentGoSignBean.getMsg()) {
                                // faceKey is replaced before dispatch, so a face check started
                                // from this page uses the new key on the next request.
                                faceKey = agentGoSignBean.getMsg().getFaceKey();
                                processPageType(agentGoSignBean);
                            } else {
                                processDefaultType();
                            }
                        } else {
                            processDefaultType();
                        }
                    }
                });
    }

    /**
     * Matches the server's pageType string against each enum's type with equals, so a difference
     * in case falls to the default page. For example, "RELOCATION" is handled exactly like
     * "ALERT_AND_IKNOW", and a null or unlisted value shows the error page.
     */
    private void processPageType(AgentGoSignBean agentGoSignBean) {
        if (null == agentGoSignBean.getPageType()) {
            processDefaultType();
            return;
        }

        if (agentGoSignBean.getPageType().equals(PageType.ALERT_AND_IKNOW.getType())) {  //提示页
            processTipsType(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.B_GO_ID_AUTH.getType())) {  //身份证认证页
            processIDAuth(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.B_GO_FACE_AUTH.getType())) {  //人脸认证页
            processFaceAuth(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.AUTO_JUMPH5_WITH_MSG.getType())) {
            processJumpSign(agentGoSignBean);
        }else if(agentGoSignBean.getPageType().equals(PageType.RELOCATION.getType())){  //转寄
            processTipsType(agentGoSignBean);
        }else if (agentGoSignBean.getPageType().equals(PageType.SIGN_SUCCESS.getType())) {
            processSignSuccess(agentGoSignBean);
        } else {
            processDefaultType();
        }
    }

    /**
     * 处理签约成功的页面
     */
    private void processSignSuccess(AgentGoSignBean agentGoSignBean) {
        // With no msg the method returns early and leaves the views as they were; the button stays
        // hidden if this is the first response.
        if (null == agentGoSignBean.getMsg()) {
            return;
        }
        if (null != agentGoSignBean.getMsg().getTitle()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getTitle());
            mainTv.setText(agentGoSignBean.getMsg().getTitle());
        }
        if (null != agentGoSignBean.getMsg().getBody()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getBody());
            subTv.setText(agentGoSignBean.getMsg().getBody());
        }

        // When canOpenStatus is 1, the button gets one label and its click opens the contract URL.
        // Any other value gets a dismiss label and only closes the page.
        if (agentGoSignBean.getMsg().getCanOpenStatus() == 1) {
            SensitiveDataMonitor.monitor("签约情况");
            button.setText("签约情况");
        } else {
            SensitiveDataMonitor.monitor("我知道了");
            button.setText("我知道了");
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here this is the listener, not the activity. If onViewClick returns 1, the click
                // ends and nothing else happens.
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                // canOpenStatus is read again at click time from the captured bean. With status 1,
                // every branch finishes the page; a null URL just closes it without navigating.
                if (agentGoSignBean.getMsg().getCanOpenStatus() == 1) {
                    if(null!=agentGoSignBean.getUrl()) {
                        //跳转电子签约合同
                        Router.create(agentGoSignBean.getUrl()).navigate(SignOnlineAuthActivity.this);
                        SignOnlineAuthActivity.this.finish();
                    }else{  //canOpenStatus == 1 但是url为null也需要关掉页面
                        SignOnlineAuthActivity.this.finish();
                    }
                } else {
                    SignOnlineAuthActivity.this.finish();
                }
            }
        });
    }

    /**
     * 跳转到h5的页面
     */
    private void processJumpSign(AgentGoSignBean agentGoSignBean) {
        // Unlike processSignSuccess, a null URL here makes the click do nothing and the page stays
        // open.
        if (null == agentGoSignBean.getMsg()) {
            return;
        }
        if (null != agentGoSignBean.getMsg().getTitle()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getTitle());
            mainTv.setText(agentGoSignBean.getMsg().getTitle());
        }
        if (null != agentGoSignBean.getMsg().getBody()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getBody());
            subTv.setText(agentGoSignBean.getMsg().getBody());
        }
        SensitiveDataMonitor.monitor("去签约");
        button.setText("去签约");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                if (null != agentGoSignBean.getUrl()) {
                    //跳转电子签约合同
                    Router.create(agentGoSignBean.getUrl()).navigate(SignOnlineAuthActivity.this);
                    // The page finishes only after navigating to the signing URL.
                    SignOnlineAuthActivity.this.finish();
                }
            }
        });
    }


    private void processFaceAuth(AgentGoSignBean agentGoSignBean) {
        if (null == agentGoSignBean.getMsg()) {
            return;
        }
        if (null != agentGoSignBean.getMsg().getTitle()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getTitle());
            mainTv.setText(agentGoSignBean.getMsg().getTitle());
        }
        if (null != agentGoSignBean.getMsg().getBody()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getBody());
            subTv.setText(agentGoSignBean.getMsg().getBody());
        }
        SensitiveDataMonitor.monitor("扫脸认证");
        button.setText("扫脸认证");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                // A null URL makes the click do nothing. The face result comes back through the
                // router callback in onFaceAuthClick, not through this listener.
                if (null != agentGoSignBean.getUrl()) {
                    onFaceAuthClick(agentGoSignBean.getUrl());
                }
            }
        });
    }

    /**
     * 身份认证
     */
    private void processIDAuth(AgentGoSignBean agentGoSignBean) {
        if (null == agentGoSignBean.getMsg()) {
            return;
        }
        if (null != agentGoSignBean.getMsg().getTitle()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getTitle());
            mainTv.setText(agentGoSignBean.getMsg().getTitle());
        }

        if (null != agentGoSignBean.getMsg().getBody()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getBody());
            subTv.setText(agentGoSignBean.getMsg().getBody());
        }
        SensitiveDataMonitor.monitor("去认证");
        button.setText("去认证");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                // If the identity label state is 1, the click is ignored and the page stays as it
                // is.
                if (AuthEntryManager.getInstance().getIdentityLabelState() == 1) {   //已经认证了
                    return;
                }
                // The result of ID entry arrives later as an IdentitySuccessEvent or an
                // IdentityCancelEvent, not as a return value.
                onIdentityClick();
            }
        });
    }

    /**
     * Used for both ALERT_AND_IKNOW and RELOCATION; its button only closes the page.
     */
    private void processTipsType(AgentGoSignBean agentGoSignBean) {
        if (null == agentGoSignBean.getMsg()) {
            return;
        }
        if (null != agentGoSignBean.getMsg().getTitle()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getTitle());
            mainTv.setText(agentGoSignBean.getMsg().getTitle());
        }

        if (null != agentGoSignBean.getMsg().getBody()) {
            SensitiveDataMonitor.monitor(agentGoSignBean.getMsg().getBody());
            subTv.setText(agentGoSignBean.getMsg().getBody());
        }
        SensitiveDataMonitor.monitor("我知道了");
        button.setText("我知道了");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                SignOnlineAuthActivity.this.finish();
            }
        });
    }

    /**
     * Shown for failed requests, null data or msg, null pageType and unknown types. It uses fixed
     * texts, and its button closes the page.
     */
    private void processDefaultType() {
        SensitiveDataMonitor.monitor("数据异常，暂无法签约");
        mainTv.setText("数据异常，暂无法签约");
        SensitiveDataMonitor.monitor("请稍后再重新尝试签约");
        subTv.setText("请稍后再重新尝试签约");
        SensitiveDataMonitor.monitor("我知道了");
        button.setText("我知道了");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                SignOnlineAuthActivity.this.finish();
            }
        });
    }

    private void initView() {
        mLoadingView = new MyProgressBar(this);
        ZeusTitleBar titleBar = findViewById(R.id.sign_online_title_bar);
        ZeusTitle title = new ZeusTitle(this);
        title.setTitle("在线签约");
        // The boolean argument is passed to the title bar along with the title; its effect is not
        // defined in this code.
        titleBar.addZeusTitle(title, true);
        ZeusReturnView returnView = new ZeusReturnView(this);
        titleBar.addZeusChild(returnView, 0);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view,this)){
                    return;
                }
                // Here finish is called on the activity, while the this passed to onViewClick
                // above is the listener.
                finish();
            }
        });
        contentIv = findViewById(R.id.sign_online_iv);
        mainTv = findViewById(R.id.sign_online_main_tv);
        subTv = findViewById(R.id.sign_online_sub_tv);
        button = findViewById(R.id.sign_online_btn);
        // The button stays hidden until a response chooses a page type and sets its label and
        // action.
        button.setVisibility(View.GONE);
    }


    /**
     * 调用人脸识别
     */
    private void onFaceAuthClick(String url) {
        // Passes the verification URL, this activity as context and a callback. Only a JSON result
        // whose facePass is true repeats the request. For example, {"facePass":true} calls
        // initInterface, while {"facePass":false}, a missing key, a null result or malformed JSON
        // leave the page unchanged. A JSONException is printed and swallowed.
        Router.create("linkalliance://bizCallSafeFace")
                .with("safeFaceEntryUrl", url)
                .with("context", this).with("callBack", new IRouterCallback() {
            @Override
            public void callback(String resultJson) {
                if (null != resultJson) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        if (jsonObject.has("facePass")) {
                            if (jsonObject.getBoolean("facePass")) {
                                initInterface();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).call();
    }

    /**
     * 调用身份证录入
     */
    private void onIdentityClick() {
        // Passes canClose as 1; the outcome arrives through the event subscribers below.
        Router.create("linkalliance://fullChannel/startIdentityCertification")
                .with("context", this)
                .with("canClose", 1)
                .call();
    }

    /**
     * 身份认证成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifySuccess(IdentitySuccessEvent event) {
        // Repeats the request only while the current page is the ID-auth type. If the last
        // response switched the page to face auth, or no response has arrived yet, the event is
        // ignored.
        if (null != agentGoSignBean) {
            if (null != agentGoSignBean.getPageType()) {
                if (agentGoSignBean.getPageType().equals(PageType.B_GO_ID_AUTH.getType())) {  //身份证
                    initInterface();
                }
            }
        }
    }

    /**
     * The handler is empty, so a cancelled ID entry leaves the page and its button unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentityCancel(IdentityCancelEvent event) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initData; without it the event subscribers would stay
        // registered after the activity is destroyed.
        LeaseEventBusIPCUtil.removeOnRegisterEvent(this);
    }

    /**
     * The constants' type strings match their names. processPageType compares these strings with
     * the server's pageType using equals.
     */
    public enum PageType {
        ALERT_AND_IKNOW("ALERT_AND_IKNOW"),
        B_GO_ID_AUTH("B_GO_ID_AUTH"),
        B_GO_FACE_AUTH("B_GO_FACE_AUTH"),
        RELOCATION("RELOCATION"),
        AUTO_JUMPH5_WITH_MSG("AUTO_JUMPH5_WITH_MSG"),
        SIGN_SUCCESS("SIGN_SUCCESS");

        private String type;

        PageType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
