/*
 * Supplies the header map that HeaderInterceptor attaches. It combines device, session, cookie and
 * channel values from NetHeaderDataUtil, fixed app-id and content-type values, optional client
 * info from a router call, an IM version flag and the login token. A new map is built on every
 * headers() call, so each value, including the token, is read afresh rather than cached.
 */
package com.cydetec.lease.common.net;

import android.text.TextUtils;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.httpservice.interceptor.HeaderInterceptor;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.NetHeaderDataUtil;
import com.cydetec.router2.Router;

import java.util.HashMap;

public class NetHeaderInterceptor extends HeaderInterceptor {

    @Override
    public HashMap<String, String> headers() {
        HashMap<String, String> map = new HashMap<>();
        map.put("User-Agent", NetHeaderDataUtil.getUserAgent());
        map.put("uuid", NetHeaderDataUtil.getUUID());
        map.put("ssid", NetHeaderDataUtil.getSSID());
        /*IM的标识*/
        map.put("Cydetec-App-Id", "cydetec-im");
        map.put("Cydetec-Device-Id", NetHeaderDataUtil.getDeviceID());
        map.put("Cookie", NetHeaderDataUtil.getCookieString());
        map.put("Package-Channel", NetHeaderDataUtil.getChannelHeader());
        map.put("extension", NetHeaderDataUtil.getExtensionString());
        map.put("Content-Type", "application/json");

        // Cydetec-Client-Info is sent only when the router call returns a value.
        if (Router.create("lianjiaalliance://main/method/getClientInfo").call() != null) {
            map.put("Cydetec-Client-Info", Router.create("lianjiaalliance://main/method/getClientInfo").call().toString());
        }

        // The IS_NEW_IM switch is sent as the string "1" or "0".
        boolean isNewIm = MethodRouterUtil.getSwitchValue("IS_NEW_IM");
        map.put("im-version", String.valueOf(isNewIm ? 1 : 0));

        // With an empty token the request still goes out, without Cydetec-access-token; the case
        // is only logged.
        if (TextUtils.isEmpty(getToken())) {
            LogUtil.e("", "****************************Token is null************************************");
        } else {
            // getToken() is called a second time here, so this second router call supplies the
            // value that is actually sent.
            map.put("Cydetec-access-token", getToken());
        }
        return map;
    }

    /**
     * Queries the login module through the router. Any result that is not a String, including
     * null, becomes the empty string, which headers() treats as having no token.
     */
    public static String getToken() {
        Object object = RouterUtil.call("lianjiaalliance://login/method/getToken");
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }
}
