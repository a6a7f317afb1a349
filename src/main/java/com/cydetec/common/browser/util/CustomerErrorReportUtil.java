/*
 * Reports WebView load problems as non-fatal errors. Each public method turns one kind of failure
 * into a fixed event name, an error code, a description and a URL. All of them end in
 * loadFailedReport, which packs the code, URL and description into a JSON object and uploads its
 * string form.
 */
package com.cydetec.common.browser.util;

import android.net.http.SslError;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ke.non_fatal_error.CustomerError;

/**
 * 自定义非致命报错上报
 */
public final class CustomerErrorReportUtil {
    private CustomerErrorReportUtil() {
        super();
    }

    /**
     * WebView 空白页报错
     */
    public static void blankErrorReport(WebView view, String description, String failingUrl) {
        // A blank page has no error code of its own, so 0 is reported.
        loadFailedReport("LJWebBrowser/BlankError", 0, description, failingUrl);
    }

    /**
     * WebView 加载报错，比如加载地址404等（这里不包括 加载空白页）
     */
    public static void receivedErrorReport(WebView view, int errorCode, String description, String failingUrl) {
        loadFailedReport("LJWebBrowser/ReceivedError", errorCode, description, failingUrl);
    }

    public static void receivedSslErrorReport(WebView view, SslError sslError) {
        // These defaults are used when no SslError is given (code -1, empty description and URL),
        // so a report is still sent.
        int errorCode = -1;
        String description = "";
        String failingUrl = "";
        if (sslError != null) {
            // The primary error is the most severe SSL problem the platform recorded for this
            // error.
            errorCode = sslError.getPrimaryError();
            description = sslError.toString();
            failingUrl = sslError.getUrl();
        }
        loadFailedReport("LJWebBrowser/ReceivedSslError", errorCode, description, failingUrl);
    }

    /**
     * WebView 黑屏
     */
    public static void renderProcessGoneReport(String url, boolean didCrash, int rendererPriority) {
        // Both exit details are folded into the description. For example, didCrash true and
        // priority 2 give "didCrash: true   rendererPriorityAtExit: 2".
        loadFailedReport("LJWebBrowser/RenderBlackError", -1, "didCrash: " + didCrash + "   rendererPriorityAtExit: " + rendererPriority, url);
    }

    public static void jsBridgeMethodNotFound(String message) {
        // No page URL is known here, so an empty string is sent as failingUrl.
        loadFailedReport("LJWebBrowser/JSBridgeMethodNotFound", -1, "Message : " + message, "");
    }

    /**
     * @param event       上报事件，每个 Lib 必须要唯一确定，不能与其他库上报的 Event 冲突
     * @param errorCode   错误代码
     * @param description 错误描述
     * @param failingUrl  回报链接
     */
    public static void loadFailedReport(String event, int errorCode, String description, String failingUrl) {
        JsonObject params = new JsonObject();
        params.addProperty("errorCode", errorCode);
        params.addProperty("failingUrl", failingUrl);
        params.addProperty("description", description);
        // Only the event name differs between callers. The level 1, the category and the title
        // text are the same for every report made here.
        CustomerError.upload(1, "webview.loadfailed", event, "WebView 加载出错", params.toString());
    }
}
