/*
 * Hosts a WebView inside a Fragment, with a fixed setup order in onCreateView: inflate the layout,
 * find the views, configure settings and client, let subclasses add JS objects, then load the
 * subclass URL. The private mLoadFailed flag links the client's callbacks. It is cleared at each
 * page start and on reload, set by main-frame errors, and turned into the isSuccess argument of
 * onPageFinished. Subclasses supply initUrl and override the empty hooks.
 */
package com.cydetec.common.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 网页容器：建 WebView、注册 JS 接口、加载 initUrl，并把页面开始/结束告诉子类。
 */
public abstract class BaseWebViewFragment extends Fragment {

    /**
     * Null until initView runs; destroyed in onDestroyView.
     */
    protected WebView mWebView;
    protected Activity mActivity;
    /**
     * 取资源用的 Context，为空时用所在的 Activity
     */
    protected Context mResourceContext;
    /**
     * 盖在 WebView 上面的状态层（加载中、失败）
     */
    protected FrameLayout mStateLayout;

    private boolean mLoadFailed;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must have views with the ids webview and state_layout; a missing webview
        // leaves mWebView null, and onSetUpWebView then throws.
        View rootView = inflater.inflate(initLayoutId(), container, false);
        initView(rootView);
        onSetUpWebView();
        // JS objects are added before the first load so that page can see them.
        onRegisterJS();
        loadUrl(initUrl());
        return rootView;
    }

    protected int initLayoutId() {
        return R.layout.lib_cwb_webview;
    }

    /**
     * 取资源用的 Context（插件里传宿主的 Context）
     */
    public void setResourceContext(Context context) {
        mResourceContext = context;
    }

    /**
     * 返回键先交给网页；返回 true 表示已处理
     */
    public boolean onBackPress() {
        // By default returns false, so the page does not take the back key.
        return false;
    }

    protected void initView(View rootView) {
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        mStateLayout = (FrameLayout) rootView.findViewById(R.id.state_layout);
    }

    protected abstract String initUrl();

    @SuppressLint("SetJavaScriptEnabled")
    protected void onSetUpWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadFailed = false;
                BaseWebViewFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BaseWebViewFragment.this.onPageFinished(view, url, !mLoadFailed);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources are ignored, and a null request counts as the main
                // frame. E.g. a failed main-frame load sets the flag, and the following
                // onPageFinished reports false.
                if (request == null || request.isForMainFrame()) {
                    mLoadFailed = true;
                }
            }
        });
    }

    /**
     * 子类在这里注册 JS 接口
     */
    protected void onRegisterJS() {
    }

    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    protected void loadUrl(String url) {
        // A null or empty url, including one from initUrl, loads nothing.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * @param isSuccess 主页面是否加载成功
     */
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
    }

    protected void setTitleBarVisibility(int visibility) {
    }

    /**
     * Clears the flag first, so a page that failed before can report success.
     */
    public void reload() {
        mLoadFailed = false;
        mWebView.reload();
    }

    /**
     * 网页能后退时后退，否则关闭页面
     */
    public void goBack() {
        // Finishes the activity instead when there is no history or no WebView yet.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
