/*
 * Sets up the shared authority web view for lease pages. It loads the URL from the H5_URL
 * argument, installs a LeaseJsBridgeCallBack, adds " Auth" to the user agent and turns off
 * caching. A ProgressLayout placed over the base state layout shows failure or network-error
 * states, with retry reloading the page. The close button first asks the bridge whether the page
 * will handle a second confirmation, and back presses go through the WebView's history.
 */
package com.cydetec.lease.common.web;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.NetHeaderDataUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class LeaseWebViewFragment extends AuthorityWebViewFragment {
    public static final String H5_URL = "h5_url";
    public static final String TAG = "LeaseWebViewFragment";
    /**
     * Appended to the user agent, with a leading space to separate it from the earlier text.
     */
    private static final String AUTH_UA_TAIL= " Auth";
    private ProgressLayout progressLayout;
    private String url;
    private LeaseJsBridgeCallBack bridgeCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, ImageView iv, String url) {
                // Both the placeholder and the error image are ic_rs_me_def.
                ImageUtil.loadCenterInside(context, url, getResources().getDrawable(R.drawable.ic_rs_me_def), getResources().getDrawable(R.drawable.ic_rs_me_def), iv);
            }
        });
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments, as LeaseWebViewActivity does; getArguments
        // would otherwise be null.
        url = bundle.getString(H5_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(UIUtils.getColor(R.color.white));
        progressLayout = new ProgressLayout(getContext());
        progressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                reload();
            }
        });
        // Fills the state layout so error screens cover the whole page area.
        progressLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mStateLayout.addView(progressLayout);
        return view;
    }

    @Override
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
        super.onPageFinished(view, url, isSuccess);
        // A load that fails while the device is connected shows the general failure state; without
        // a connection it shows the network error.
        if (!isSuccess) {
            if (NetworkUtil.isConnected(getContext())) {
                progressLayout.showFailed();
            } else {
                progressLayout.showNetError();
            }
        }

        // The close button is shown after every page finish, whether or not the load succeeded.
        mBtnClose.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onClickRightButton(BaseRightButtonBean clickAction) {
        // The button's clickUrl is handled by its host, for example registerCallback, which calls
        // a named JS function.
        WebSchemeActionUtils.invokeH5Action(getContext(), mWebView, Uri.parse(clickAction.clickUrl));
    }

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        // The reference is kept so onClick can ask the bridge about second confirmation.
        bridgeCallBack = new LeaseJsBridgeCallBack(getContext(), mWebView);
        return bridgeCallBack;
    }

    @Override
    protected String initUrl() {
        return url;
    }

    @Override
    protected void onSetUpWebView() {
        super.onSetUpWebView();
        WebSettings settings = mWebView.getSettings();

        // userAgent 加上 Auth
        settings.setUserAgentString(NetHeaderDataUtil.getH5UserAgent(settings.getUserAgentString(), getContext()) + AUTH_UA_TAIL);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Fixes text zoom at 100 percent.
        settings.setTextZoom(100);
    }

    /**
     * Returns true when it went back a page, which tells the Activity to skip its own back
     * handling.
     */
    public boolean onBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        // Only the close button is checked; every other click goes straight to the base class.
        if (v.getId() == com.cydetec.common.browser.R.id.btn_close) {
            // 当需要二次确认的时候不执行默认的关闭
            if (null != bridgeCallBack && bridgeCallBack.isH5HandleClose()) {
                return;
            }
        }
        super.onClick(v);
    }

}
