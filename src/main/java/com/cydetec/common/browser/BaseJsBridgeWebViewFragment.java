/*
 * Builds the script bridge when the web view registers its interfaces and supplies share data.
 * With no callback from the subclass, no bridge is created. Otherwise the bridge is exposed to
 * page script as HybridBridgeLJ, unless shouldCheckDomain returns true and the start URL fails
 * DomainCheckUtil.
 */
package com.cydetec.common.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.util.DomainCheckUtil;

public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {

    protected HybridBridge mHybridBridge;

    @Override
    protected void onRegisterJS() {
        BaseJsBridgeCallBack baseJsBridgeCallBack = initCommonJsCallback();
        if (baseJsBridgeCallBack == null) {
            return;
        }
        mHybridBridge = new HybridBridge(baseJsBridgeCallBack);
        String url = initUrl();
        // The check uses initUrl, the starting address, not pages reached later.
        if (!shouldCheckDomain() || DomainCheckUtil.checkDomainEffective(url)) {
            addJavascriptInterface(mHybridBridge, "HybridBridgeLJ");
        }
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Prefers share data the page gave through the bridge; otherwise builds it from the current
     * page, so title "Home" at url u gives BaseShareEntity("Home", u, "", u).
     */
    public BaseShareEntity getShareData() {
        BaseShareEntity shareEntity = null;
        if (mHybridBridge != null) {
            shareEntity = mHybridBridge.getShareData();
        }
        if (shareEntity == null) {
            String title = mWebView.getTitle();
            String url = mWebView.getUrl();
            shareEntity = new BaseShareEntity(title, url, "", url);
        }
        return shareEntity;
    }

    protected abstract BaseJsBridgeCallBack initCommonJsCallback();

    /**
     * 默认情况不需要检测域名，
     * 如果需要检测，webview的域名必须通过DomainCheckUtil校验才会被允许添加js接口
     */
    protected boolean shouldCheckDomain() {
        return false;
    }
}
