/*
 * Dispatches a URI to an in-app screen or action based on its scheme, host and path. doUriAction
 * with its callback is the one full implementation, and the other two overloads delegate to it.
 * lianjialink URIs with the customer or im host go to fixed router calls, and other lianjialink
 * hosts go to the generic Router. http and https URIs open a common web view, and any other scheme
 * only shows a toast. The private helpers read query parameters and pass them on to ConfigRouter
 * or PluginCommonRouter.
 */
package com.cydetec.lease.common.util;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

public class SchemeAction {
    public static final String SCHEME_LINK = "lianjialink";
    public static final String LOCAL_PREFIX = "lianjialink://";
    public static final String HTTP_PREFIX = "http";
    public static final String HTTPS_PREFIX = "https";

    public interface ACTION_URL {
        String HOST_IM = "im";
        String HOST_CUSTOMER = "customer";
        String PATH_IM_PICTURE_EVERYDAY = "/subscription";
        String PATH_IM_SHARE = "/share";
        String CUSTOMER_CALLLIST = "/callList";
    }

    public static void doUriAction(Context context, @NonNull String uriString) {
        doUriAction(context, Uri.parse(uriString));
    }

    public static void doUriAction(Context context, @NonNull Uri uri) {
        doUriAction(context, uri, null);
    }

    public static void doUriAction(Context context, @NonNull Uri uri, UriActionCallback callback) {
        if (uri == null) {
            ToastUtilWrapper.toast("uri scheme must not be null");
        } else if (TextUtils.equals(uri.getScheme(), SCHEME_LINK)) {
            // A lianjialink URI without a host is ignored without any message.
            if (TextUtils.isEmpty(uri.getHost())) {
                return;
            }
            switch (uri.getHost()) {
                case ACTION_URL.HOST_CUSTOMER:
                    // Only /callList is handled for the customer host; other paths break out and
                    // fall through to the generic Router below.
                    switch (uri.getPath()) {
                        case ACTION_URL.CUSTOMER_CALLLIST:
                            PluginCommonRouter.startCustomerCallActivity(context);
                            return;
                        default:
                            break;
                    }
                    break;
                case ACTION_URL.HOST_IM:
                    // Every im path returns from here, so im URIs never reach the generic Router.
                    switch (uri.getPath()) {
                        case ACTION_URL.PATH_IM_SHARE:
                            doActionShareToLink(uri);
                            return;
                        case ACTION_URL.PATH_IM_PICTURE_EVERYDAY:
                            doActionGoToChat(context, uri);
                            return;
                        default:
                            // Unknown im paths open a chat by agent_id, falling back to office_id;
                            // with neither present nothing happens.
                            String agentId = uri.getQueryParameter("agent_id");
                            String ucid = uri.getQueryParameter("office_id");
                            if (!TextUtils.isEmpty(agentId)) {
                                ConfigRouter.goToChat(agentId);
                            } else if (!TextUtils.isEmpty(ucid)) {
                                ConfigRouter.gotoChatWithUcid(ucid);
                            }
                            return;
                    }
            }
            // When navigate returns false, the same URI is built again and run through call, with
            // the context added under the key context.
            if (!Router.create(uri.toString()).navigate(context)) {
                Router.create(uri.toString()).with("context", context).call();
            }
        } else if (TextUtils.equals(uri.getScheme(), HTTP_PREFIX) || TextUtils.equals(uri.getScheme(), HTTPS_PREFIX)) {
            doActionGoToCommonWebView(context, uri);
        } else {
            ToastUtilWrapper.toast("uri scheme must be " + SCHEME_LINK + "or " + HTTP_PREFIX + uri + uri.toString());
        }
    }

    private static void doActionGoToCommonWebView(Context context, Uri uri) {
        // The optional title query parameter becomes the web view title, and the full URI, query
        // included, is passed as the page address.
        String title = uri.getQueryParameter("title");
        PluginCommonRouter.startCommonWebview(context, uri.toString(), title);
    }

    private static void doActionGoToChat(Context context, Uri uri) {
        // The subscription path carries the agent in id rather than agent_id; an empty id opens
        // nothing.
        String agentId = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(agentId)) {
            ConfigRouter.goToChat(agentId);
        }
    }


    private static void doActionShareToLink(Uri uri) {
        String shareModel = uri.getQueryParameter("share_model");
        String agentId = uri.getQueryParameter("agent_id");
        String jumpConversation = uri.getQueryParameter("jump_conversation");
        // Only a jump_conversation value that converts to 1 forces the chat screen open, so 1
        // gives true and 0 gives false.
        boolean mustShowChatActivity = TypeConvertUtils.strConvertInt(jumpConversation) == 1;
        ConfigRouter.sendMsgDirectly(agentId, shareModel, mustShowChatActivity);
    }

    public static class UriActionCallback {
        /**
         * Callers have to subclass and override this, because the default implementation throws a
         * RuntimeException.
         */
        public void onResponse(Result result, int responseCode) {
            throw new RuntimeException("please override method");
        }
    }
}
