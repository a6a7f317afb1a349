/*
 * Runs native actions named by the host of an H5 button URL; a "registerCallback" URL with name
 * "foo" loads "javascript:foo()" into the WebView, and other hosts are ignored.
 */
package com.cydetec.lease.common.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

class WebSchemeActionUtils {
    private static final String H5CallBack = "registerCallback";
    private static final String H5CallBack_FUN_KEY = "name";

    public static void invokeH5Action(Context context, WebView webView, Uri uri) {
        String action = uri.getHost();
        if(TextUtils.isEmpty(action)){
            return;
        }
        switch (action) {
            case H5CallBack:
                String jsFunName = uri.getQueryParameter(H5CallBack_FUN_KEY);
                String jsFunc = "javascript:" + jsFunName + "()";
                webView.loadUrl(jsFunc);
                break;
            default:
                break;
        }
    }
}
