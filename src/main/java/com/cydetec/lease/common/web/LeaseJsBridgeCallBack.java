/*
 * Native side of the JS bridge for lease web pages. Data requests are answered with JSON built and
 * cached by WebViewHelper, and replies reach the page as javascript: URLs loaded into the WebView.
 * Action URLs from H5 are dispatched on their host; "secondconfirm" stores a flag and a function
 * name that isH5HandleClose reads later, so a close can be sent to the page instead. The other
 * actions finish the hosting Activity, which context must be.
 */
package com.cydetec.lease.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.cydetec.common.browser.AuthorityJsBridgeCallBack;
import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.browser.model.BaseShareEntity;

public class LeaseJsBridgeCallBack implements AuthorityJsBridgeCallBack {

    /**
     * One helper per callback, so its cached JSON lasts as long as this bridge.
     */
    private WebViewHelper webViewHelper = new WebViewHelper();

    private WebView webView;

    private String callH5Back;
    private String callH5FunName;


    public LeaseJsBridgeCallBack(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 获取静态数据
     */
    @Override
    public String getStaticData() {
        return webViewHelper.getNormalStaticData(context);
    }

    /**
     * 将用户数据回调给 H5
     */
    @Override
    public void onUserInfoObtained(String userInfo, String callBackFunc) {
        AuthorityWebViewFragment.ResultForH5 resultForH5 = new AuthorityWebViewFragment.ResultForH5(0, webViewHelper.getUserStaticData(), userInfo);
        // With callBackFunc "cb" this loads "javascript:cb({...})", where the argument is the Gson
        // form of the result object.
        String jsFunction = "javascript:" + callBackFunc + "(" + new Gson().toJson(resultForH5) + ")";
        webView.loadUrl(jsFunction);
    }

    /**
     * 处理 H5 发起的 Native 动作
     */
    @Override
    public void actionWithUrlInNative(String url) {
        Uri uri = Uri.parse(url);
        String action = uri.getHost();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "secondconfirm": // App 进行二次确认之后让 H5 调用对应方法
                callH5Back = uri.getQueryParameter("confirm");
                // Only a confirm value of exactly "1" keeps a function name; any other value, or
                // none, clears it, so the close button closes normally again.
                if ("1".equals(callH5Back)) {
                    callH5FunName = uri.getQueryParameter("functionname");
                } else {
                    callH5FunName = null;
                }
                break;
            case "confirmclick": // 不需要二次确认，直接关闭页面
                closeWebInNative(null);
                break;
            case "processfinish": // 进程完结后需要通知之前的页面刷新数据
                // "refresh" is returned to the caller as the "msg" extra with RESULT_OK.
                closeWebInNative("refresh");
                break;
            default:
                break;
        }
    }


    /**
     * 点击返回按钮的处理
     *
     * @return true 即 H5 有自己的处理
     */
    public boolean isH5HandleClose() {
        // Both the "1" flag and a non-empty function name are needed; then "javascript:name()"
        // runs and the caller skips its default close.
        if (("1").equals(callH5Back) && !TextUtils.isEmpty(callH5FunName)) {
            String jsFunction = "javascript:" + callH5FunName + "()";
            webView.loadUrl(jsFunction);
            return true;
        }
        return false;
    }


    /**
     * 关闭H5活动页
     */
    @Override
    public void closeWebInNative(String msg) {
        // The cast throws if context is not an Activity.
        Activity activity = (Activity) context;
        if (activity != null) {
            // With a null msg the Activity finishes without setting a result.
            if (msg != null) {
                Intent intent = new Intent();
                intent.putExtra("msg", msg);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }

    /**
     * 分享
     */
    @Override
    public void actionShareInNative(BaseShareEntity baseShareEntity) {
    }

    /**
     * JS反向调用，暂无使用
     */
    @Override
    public void callAndBackInNative(String funName, String data) {
    }

    private Context context;
}
