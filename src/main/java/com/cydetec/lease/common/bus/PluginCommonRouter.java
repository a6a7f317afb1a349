/*
 * Opens pages in other modules by route URL, with one static method per destination. Each method
 * fills a fresh Bundle under fixed keys and hands it, with the Context, to RouterUtil.start.
 * goToUserActivity instead builds the call on Router directly and passes the Context as a
 * parameter. Route strings come from ModuleUri, except in doActionGoToActivity, which takes any
 * URL from the caller. Nothing is kept between calls.
 */
package com.cydetec.lease.common.bus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.router2.Router;

import java.util.ArrayList;

/**
 * 各组件页面跳转入口，不同的跳转使用不同的方法传递参数
 */

public class PluginCommonRouter {


    /**
     * This is the query parameter read from a VR link; its value is forwarded under KEY_URL.
     */
    private static final String VR_URL = "htmlUrlString";
    private static final String KEY_URL = "key_url";
    /**
     * startCustomerCallActivity sends LABEL_CALL under this key.
     */
    public static final String EXTRA_LABEL_TYPE = "label_type";
    public static final String LABEL_CALL = "label_call";

    /**
     * 打开登录页
     *
     * @param context
     * @param dialogMsg 以 DIALOG_MSG 传给登录页的提示信息
     */
    public static void startLoginActivity(Context context, String dialogMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_MSG", dialogMsg);

        // NEW_TASK with CLEAR_TASK ends the activities of the current task before the login page
        // starts, so the login page becomes the task's root. CLEAR_TASK has no effect without
        // NEW_TASK.
        RouterUtil.startWithFlags(context,
                ModuleUri.Login.URL_LOGIN,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                bundle);
    }

    /**
     * 公用的webview
     *
     * @param context
     * @param url
     * @param title
     */
    public static void startCommonWebview(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ModuleUri.PARAM_URL, url);
        bundle.putString(ModuleUri.PARAM_TITLE, title);
        // This uses the same keys as startCommonWebView, but it opens URL_COMMON_WEBVIEW, not
        // URL_MAIN_COMMON_WEB.
        RouterUtil.start(context, ModuleUri.Platform.URL_COMMON_WEBVIEW, bundle);
    }

    /**
     * 聊天转发  ChooseChatUserActivity
     *
     * @param context
     * @param msgType
     * @param msg_content
     */
    public static void goToChooseChatUserActivity(Context context, int msgType, String msg_content) {
        Bundle bundle = new Bundle();
        // With null or empty content nothing is added, so msgType is dropped as well and the relay
        // page gets an empty Bundle.
        if (!TextUtils.isEmpty(msg_content)) {
            bundle.putInt("msg_type", msgType);
            bundle.putString("msg_content", msg_content);
        }
        RouterUtil.start(context, ModuleUri.IM.URL_CHAT_RELAY_LIST, bundle);
    }

    /**
     * 跳转 到 user 页面
     * <p>
     * 带 对应的 id 参数
     */

    public static void goToUserActivity(Context context, String ucode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", ucode);
        // Unlike the other methods, this one passes the Context as a "context" parameter and calls
        // Router without RouterUtil.
        Router.create(ModuleUri.Platform.URL_MAIN_USER)
                .with(bundle)
                .with("context", context)
                .call();
    }

    /**
     * 公用的 web 页面
     */
    public static void startCommonWebView(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ModuleUri.PARAM_URL, url);
        bundle.putString(ModuleUri.PARAM_TITLE, title);
        RouterUtil.start(context, ModuleUri.Platform.URL_MAIN_COMMON_WEB, bundle);
    }

    /**
     * 跳转 到 ChooseChatUserActivity
     * <p>
     * 带 筛选会话列表的参数 convTypeList
     */
    public static void goToChooseChatUserActivity(Context context, int msgType, String msgContent,
                                                  ArrayList<Integer> convTypeList) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(msgContent)) {
            bundle.putInt("msg_type", msgType);
            bundle.putString("msg_content", msgContent);
            // The conversation filter is added only when there is content and the list is
            // non-empty.
            if (CollectionUtil.isNotEmpty(convTypeList)) {
                bundle.putIntegerArrayList("conv_type_list", convTypeList);
            }
        }
        RouterUtil.start(context, ModuleUri.IM.URL_CHAT_RELAY_LIST, bundle);
    }

    /**
     * 跳转 到 ChatDetailActivity
     * <p>
     * 带 用户 id 参数
     */
    public static void goToChat(Context context, String ucode) {
        Bundle bundle = new Bundle();
        // The chat detail route gets the user code under "userId" and "from_out_side" set to true.
        bundle.putString("userId", ucode);
        bundle.putBoolean("from_out_side", true);
        Bundle newBundle = new Bundle();
        newBundle.putBundle("data", bundle);
        newBundle.putString("id", "ChatDetailActivity");
        RouterUtil.start(context, ModuleUri.IM.URL_CHAT_DETAIL, bundle);

    }

    /**
     * 按路径跳转到对应的 Activity
     */
    public static void doActionGoToActivity(Context context, String actionUrl, Bundle data) {
        // actionUrl and data go to RouterUtil.start unchanged.
        RouterUtil.start(context, actionUrl, data);
    }

    /**
     * 启动 VR 查看 activity
     * 使用的是webview
     */
    public static void startVRActivity(Context context, String vrUrl) {
        // A null or empty link opens nothing.
        if (TextUtils.isEmpty(vrUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        // getQueryParameter returns the decoded value, or null when the link has no htmlUrlString
        // parameter; a link carrying htmlUrlString=abc forwards "abc".
        String value = Uri.parse(vrUrl).getQueryParameter(VR_URL);
        bundle.putString(KEY_URL, value);
        RouterUtil.start(context, ModuleUri.Main.URL_VR_WEBVIEW, bundle);
    }

    /**
     * 启动 客源跟进  activity
     * 带 筛选 参数为 LABEL_CALL
     */
    public static void startCustomerCallActivity(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LABEL_TYPE, LABEL_CALL);
        RouterUtil.start(context, ModuleUri.Customer.URL_CUSTOMER_CALLS, bundle);
    }

    /**
     * 打开消息列表
     */
    public static void startMessageListActivity(Context context) {
        // This is the only start call here with no Bundle argument.
        RouterUtil.start(context, ModuleUri.IM.URL_MESSAGE_LIST_ACTIVITY);
    }
}
