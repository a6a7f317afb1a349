package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseShareEntity;

/**
 * H5 通过 HybridBridge 调到 Native 的基本能力。
 */
public interface BaseJsBridgeCallBack {

    /**
     * 给 H5 的静态数据（json）
     */
    String getStaticData();

    /**
     * H5 发起的 Native 动作，动作名在 url 的 host 里
     */
    void actionWithUrlInNative(String url);

    /**
     * 关闭页面，msg 不为空时带回给上一个页面
     */
    void closeWebInNative(String msg);

    void actionShareInNative(BaseShareEntity shareEntity);

    void callAndBackInNative(String funName, String data);
}
