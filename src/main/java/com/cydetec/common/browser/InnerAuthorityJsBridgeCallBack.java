/*
 * Receives the bridge calls that the web container handles itself; each action method gets a
 * HybridBridge.NativeResultCallBack for its outcome, though HybridBridge passes a no-op one.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseRightButtonBean;

import java.util.List;

/**
 * 网页容器自己处理的 H5 调用：权限结果和标题栏、复制、存图。
 */
public interface InnerAuthorityJsBridgeCallBack {

    /**
     * HybridBridge calls only onSuccess of the three permission results.
     */
    void onSuccess(String type, String cb);

    void onExpire(String type, String cb);

    void onDeny(String type, String cb);

    void showTitleBarInNative(String visibility, HybridBridge.NativeResultCallBack nativeResultCallBack);

    void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack nativeResultCallBack);

    void copyStringInNative(String source, HybridBridge.NativeResultCallBack nativeResultCallBack);

    void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack nativeResultCallBack);

    void saveImageBase64InNative(String base64, HybridBridge.NativeResultCallBack nativeResultCallBack);

    void setRightButtonInNative(List<BaseRightButtonBean> rightButtonBeens);
}
