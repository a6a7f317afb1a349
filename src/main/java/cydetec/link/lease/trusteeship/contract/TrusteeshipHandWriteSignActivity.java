/*
 * Runs the online signing page of a trusteeship contract flow. On create it builds the title bar
 * with a hidden action button, reads contractId, invitationDetailId and faceKey from the intent,
 * registers for event bus events, then requests the agent sign data. The response's pageType picks
 * a renderer that fills the main and sub text and configures the single button; a failed call or a
 * missing body or msg falls back to a fixed error page. A passed face scan, or an identity success
 * event while the ID-auth page is shown, sends the request again with the faceKey from the last
 * response, so the page re-renders.
 */
package cydetec.link.lease.trusteeship.contract;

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
import cydetec.link.lease.puzu.contract.bean.AgentGoSignBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TrusteeshipHandWriteSignActivity extends PluginBaseActivity {

    /**
     * Created in initView and shown only while the sign request is in flight.
     */
    private MyProgressBar mLoadingView;

    private ImageView contentIv;
    private TextView mainTv;
    private TextView subTv;
    private Button button;
    /**
     * Holds the last response body; onIdentifySuccess reads its pageType to decide whether to
     * reload. It is assigned even when its msg is null.
     */
    private AgentGoSignBean agentGoSignBean;

    TrusteeshipSourceApi contractApi;
    String contractId;
    String invitationDetailId;
    /**
     * Starts as the intent extra and is replaced by each response's msg faceKey, so later requests
     * send the newest value.
     */
    String faceKey;

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_sign_online_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must bind the text views and button before any response handler
        // writes to them, and initData must create contractApi before initInterface uses it.
        initView();
        initData();
        initInterface();
    }

    private void initData() {
        // Needed for onIdentifySuccess to receive events; it is paired with removeOnRegisterEvent
        // in onDestroy.
        LeaseEventBusIPCUtil.register(this);
        contractApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        // Without an intent the three ids stay null and are sent as null in the request.
        if (getIntent() != null) {
            contractId = getIntent().getStringExtra("contractId");
            invitationDetailId = getIntent().getStringExtra("invitationDetailId");
            faceKey = getIntent().getStringExtra("faceKey");
        }
    }

    /**
     * 显示请求框
     */
    private void showLoading() {
        // The isShowing check keeps a second show from stacking when initInterface runs again
        // after an auth step.
        if (mLoadingView != null && !mLoadingView.isShowing()) {
            mLoadingView.show("加载中...");
        }
    }

    /**
     * 取消请求框显示
     */
    private void dismissLoading() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }


    /**
     * Called once from onCreate and again after a passed face scan or an identity success, each
     * time re-rendering the page from the fresh response.
     */
    private void initInterface() {
        showLoading();
        lifeCycle(contractApi.getTTSAgentGoSign(contractId, invitationDetailId, faceKey)).enqueue(new LinkCallbackAdapter<Result<AgentGoSignBean>>(this) {
            @Override
            public void onResponse(Result<AgentGoSignBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                dismissLoading();
                // dataCorrect is the adapter's own field, read after super.onResponse has run. A
                // bad result goes to the error page, and so does a null body or msg; only a body
                // with a msg updates faceKey and is dispatched by pageType.
                if (this.dataCorrect && result != null) {
                    agentGoSignBean = result.data;
                    if (agentGoSignBean != null && agentGoSignBean.getMsg() != null) {
                        // For example, intent faceKey "k1" and a response faceKey "k2" make the
                        // next request send "k2"; a null faceKey in msg is stored as null.
                        faceKey = agentGoSignBean.getMsg().getFaceKey();
                        processPageType(agentGoSignBean);
                    } else {
                        processDefaultType();
                    }
                } else {
                    // 数据异常，暂无法签约
                    processDefaultType();
                }
            }
        });

    }

    /**
     * The server's pageType string is compared with each enum's type string. ALERT_AND_IKNOW and
     * RELOCATION both lead to the plain tips page, and a null or unmatched value shows the error
     * page.
     */
    private void processPageType(AgentGoSignBean agentGoSignBean) {
        if (agentGoSignBean.getPageType() == null) {
            // 数据异常，暂无法签约
            processDefaultType();
        } else if (agentGoSignBean.getPageType().equals(PageType.ALERT_AND_IKNOW.getType())) {
            processTipsType(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.B_GO_ID_AUTH.getType())) {
            processIDAuth(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.B_GO_FACE_AUTH.getType())) {
            processFaceAuth(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.AUTO_JUMPH5_WITH_MSG.getType())) {
            processJumpSign(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.RELOCATION.getType())) {
            processTipsType(agentGoSignBean);
        } else if (agentGoSignBean.getPageType().equals(PageType.SIGN_SUCCESS.getType())) {
            processSignSuccess(agentGoSignBean);
        } else {
            // pagetype没有匹配上，走默认的
            processDefaultType();
        }
    }


    /**
     * 签约成功
     */
    private void processSignSuccess(AgentGoSignBean agentGoSignBean) {

        AgentGoSignBean.MsgBean msgBean = agentGoSignBean.getMsg();
        // processPageType is only reached with a non-null msg; if this guard ever returns, the
        // views keep their earlier state and the button stays as it was.
        if (msgBean == null) {
            return;
        }

        // A null title or body leaves that text view's current content unchanged.
        if (msgBean.getTitle() != null) {
            String title = msgBean.getTitle();
            SensitiveDataMonitor.monitor(title);
            mainTv.setText(title);
        }
        if (msgBean.getBody() != null) {
            String body = msgBean.getBody();
            SensitiveDataMonitor.monitor(body);
            subTv.setText(body);
        }

        // A canOpenStatus of 1 labels the button for viewing the signing status; any other value
        // gives a dismiss label.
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
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped and no action runs.
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }

                // Status 1 with a url opens that url and closes this page. Status 1 with a null
                // url, or any other status, just closes the page.
                if (agentGoSignBean.getMsg().getCanOpenStatus() == 1 && agentGoSignBean.getUrl() != null) {
                    Router.create(agentGoSignBean.getUrl()).navigate(TrusteeshipHandWriteSignActivity.this);
                    finish();
                } else {
                    finish();
                }

            }
        });

    }

    /**
     * 跳转租客的签约页
     */
    private void processJumpSign(AgentGoSignBean agentGoSignBean) {
        AgentGoSignBean.MsgBean msgBean = agentGoSignBean.getMsg();
        if (msgBean == null) {
            return;
        }

        if (msgBean.getTitle() != null) {
            String title = msgBean.getTitle();
            SensitiveDataMonitor.monitor(title);
            mainTv.setText(title);
        }
        if (msgBean.getBody() != null) {
            String body = msgBean.getBody();
            SensitiveDataMonitor.monitor(body);
            subTv.setText(body);
        }

        SensitiveDataMonitor.monitor("去签约");
        button.setText("去签约");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }

                // With a null url the click does nothing and the page stays open.
                if (agentGoSignBean.getUrl() != null) {
                    Router.create(agentGoSignBean.getUrl()).navigate(TrusteeshipHandWriteSignActivity.this);
                    finish();
                }
            }
        });
    }

    private void processFaceAuth(AgentGoSignBean agentGoSignBean) {
        AgentGoSignBean.MsgBean msgBean = agentGoSignBean.getMsg();
        if (msgBean == null) {
            return;
        }

        if (msgBean.getTitle() != null) {
            String title = msgBean.getTitle();
            SensitiveDataMonitor.monitor(title);
            mainTv.setText(title);
        }

        if (msgBean.getBody() != null) {
            String body = msgBean.getBody();
            SensitiveDataMonitor.monitor(body);
            subTv.setText(body);
        }

        SensitiveDataMonitor.monitor("扫脸认证");
        button.setText("扫脸认证");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }

                if (agentGoSignBean.getUrl() != null) {
                    // The response url becomes the entry url for the face scan; a null url makes
                    // the click do nothing.
                    onFaceAuthClick(agentGoSignBean.getUrl());
                }
            }
        });
    }

    /**
     * 去认证
     */
    private void processIDAuth(AgentGoSignBean agentGoSignBean) {

        AgentGoSignBean.MsgBean msgBean = agentGoSignBean.getMsg();
        if (msgBean == null) {
            return;
        }

        if (msgBean.getTitle() != null) {
            String title = msgBean.getTitle();
            SensitiveDataMonitor.monitor(title);
            mainTv.setText(title);
        }
        if (msgBean.getBody() != null) {
            String body = msgBean.getBody();
            SensitiveDataMonitor.monitor(body);
            subTv.setText(body);
        }

        SensitiveDataMonitor.monitor("去认证");
        button.setText("去认证");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }
                // When the identity label state is 1 the click is ignored and no identity flow
                // starts.
                int pluginStatus = AuthEntryManager.getInstance().getIdentityLabelState();
                if (pluginStatus == 1) {
                    return;
                }
                // The outcome comes back as an IdentitySuccessEvent through the event bus and is
                // handled in onIdentifySuccess, not through a callback.
                onIdentityClick();

            }
        });
    }

    private void processTipsType(AgentGoSignBean agentGoSignBean) {
        AgentGoSignBean.MsgBean msgBean = agentGoSignBean.getMsg();
        if (msgBean == null) {
            return;
        }

        if (msgBean.getTitle() != null) {
            String title = msgBean.getTitle();
            SensitiveDataMonitor.monitor(title);
            mainTv.setText(title);
        }
        if (msgBean.getBody() != null) {
            String body = msgBean.getBody();
            SensitiveDataMonitor.monitor(body);
            subTv.setText(body);
        }

        SensitiveDataMonitor.monitor("我知道了");
        button.setText("我知道了");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }
                finish();
            }
        });

    }

    /**
     * Used for a failed call, a missing body or msg, and a null or unknown pageType; the fixed
     * texts say signing is unavailable for now and to try again later, and the button closes the
     * page.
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
            public void onClick(View v) {
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }
                finish();
            }
        });
    }


    private void initView() {
        mLoadingView = new MyProgressBar(this);
        //标题
        ZeusTitleBar mTitleZeus = findViewById(R.id.sign_online_title_bar);
        ZeusTitle title = new ZeusTitle(this);
        title.setTitle("在线签约");
        mTitleZeus.addZeusTitle(title, true);
        // 返回
        ZeusReturnView backBtn = new ZeusReturnView(this);
        // Index 0 places the back control before the title; tapping it closes the page.
        mTitleZeus.addZeusChild(backBtn, 0);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((1 == AnalyticsEventsBridge.onViewClick(v, this))) {
                    return;
                }
                finish();
            }
        });


        contentIv = findViewById(R.id.sign_online_iv);
        mainTv = findViewById(R.id.sign_online_main_tv);
        subTv = findViewById(R.id.sign_online_sub_tv);
        button = findViewById(R.id.sign_online_btn);
        // The button stays hidden until one of the render methods sets its label and listener and
        // makes it visible.
        button.setVisibility(View.GONE);
    }


    /**
     * 拉起实人认证的的拍照
     */
    private void onFaceAuthClick(String url) {
        // The face flow reports back through IRouterCallback with a JSON string. A null result is
        // ignored, and unparsable JSON is printed and otherwise ignored.
        Router.create("linkalliance://bizCallSafeFace")
                .with("safeFaceEntryUrl", url)
                .with("context", this)
                .with("callBack", new IRouterCallback() {
                    @Override
                    public void callback(String result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // For example {"facePass":true} reloads the page, while
                                // {"facePass":false} or a result without that key leaves it as is.
                                if (jsonObject.has("facePass") && jsonObject.getBoolean("facePass")) {
                                    initInterface();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).call();
    }

    /**
     * 拉起实名认证
     */
    private void onIdentityClick() {
        // Passes this activity as context and canClose 1 to the identity certification route.
        Router.create("linkalliance://fullChannel/startIdentityCertification")
                .with("context", this)
                .with("canClose", 1)
                .call();
    }

    /**
     * 认证成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifySuccess(IdentitySuccessEvent event) {
        // A reload happens only while the current page is the ID-auth page. A success event that
        // arrives while, say, the tips page is shown, or before the first response, is ignored.
        if (agentGoSignBean != null){
            if (agentGoSignBean.getPageType() != null && agentGoSignBean.getPageType().equals(PageType.B_GO_ID_AUTH.getType())) {
                initInterface();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentityCancel(IdentityCancelEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus so no events reach the destroyed activity.
        LeaseEventBusIPCUtil.removeOnRegisterEvent(this);
    }


    /**
     * Each constant's type string equals its name; processPageType matches the server's pageType
     * against these strings with equals.
     */
    public enum PageType {
        ALERT_AND_IKNOW("ALERT_AND_IKNOW"),
        B_GO_ID_AUTH("B_GO_ID_AUTH"),
        B_GO_FACE_AUTH("B_GO_FACE_AUTH"),
        RELOCATION("RELOCATION"),
        AUTO_JUMPH5_WITH_MSG("AUTO_JUMPH5_WITH_MSG"),
        SIGN_SUCCESS("SIGN_SUCCESS");

        PageType(String type) {
            this.type = type;
        }

        private String type;

        public String getType() {
            return type;
        }
    }

}
