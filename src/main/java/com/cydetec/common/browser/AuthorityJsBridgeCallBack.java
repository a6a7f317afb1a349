package com.cydetec.common.browser;

/**
 * 需要权限的 H5 能力：取用户信息。
 */
public interface AuthorityJsBridgeCallBack extends BaseJsBridgeCallBack {

    /**
     * 把用户信息交给 H5 的回调函数
     */
    void onUserInfoObtained(String userInfo, String callBackFunc);
}
