/*
 * Turns cross-module method routes into typed static calls for app settings, login state and chat
 * navigation. Most getters call a MethodRouterUri route through RouterUtil or MethodRouterUtil,
 * check the type of the returned Object and otherwise fall back to a fixed default (false, -1, ""
 * or null). Results that arrive as JSON strings become value objects through GsonUtils. Setters
 * and chat calls pack their arguments into a new Bundle under fixed keys and discard what the
 * route returns. Nothing is cached, so each call asks the router again.
 */
package com.cydetec.lease.common.bus;

import android.os.Bundle;

import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.model.login.CityCodeVo;
import com.cydetec.lease.common.model.login.ConfigInfoVo2;
import com.cydetec.lease.common.util.CustomerErrorUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.channel.PackageChannel;

public class ConfigRouter {

    /**
     * 日志是否打开
     */
    public static boolean isLogEnv() {
        Object obj = RouterUtil.call(MethodRouterUri.Main.IS_LOG_ENABLE);
        // Only an actual Boolean counts; a null or any other type reads as logging off.
        return (obj instanceof Boolean) ? ((Boolean) obj) : false;
    }

    /**
     * 获取 git version
     */
    public static String getGitVersion() {
        Object obj = RouterUtil.call(MethodRouterUri.Main.GET_GIT_VERSION);
        if (obj instanceof String) {
            return obj.toString();
        }
        return "";
    }

    /**
     * 当前渠道为 LINK 时返回 "link"，否则返回 "aplus"
     */
    public static String getChannelVersion() {
        return PackageChannel.LINK.isCurrentChannel() ? "link" : "aplus";
    }

    /**
     * 获取当前环境
     */
    public static int getEnvType(){
        Object obj = RouterUtil.call(MethodRouterUri.Main.GET_EVT_TYPE);
        // -1 means the result was null or not an Integer.
        return (obj instanceof Integer) ? ((Integer) obj) : -1;
    }

    public static boolean getVsck() {
        Object obj = RouterUtil.call(MethodRouterUri.Main.GET_VSCK);
        return (obj instanceof Boolean) ? ((Boolean) obj) : false;
    }

    public static void setVsck(boolean isVsck) {
        Bundle bundle = new Bundle();
        // The flag is sent under the key "isVsck", and the route's return value is discarded.
        bundle.putBoolean("isVsck", isVsck);
        RouterUtil.call(MethodRouterUri.Main.SET_VSCK, bundle);
    }

    public static void goToChat(String ucid, Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        // data may be null, which is what goToChat(ucid) passes, and then the "bundle" key maps to
        // null.
        bundle.putBundle("bundle", data);
        RouterUtil.call(MethodRouterUri.Main.GO_TO_CHAT, bundle);
    }

    public static void goToChat(String ucid) {
        goToChat(ucid, null);
    }

    public static void goToChatWithText(String ucid, String moreText) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        // The extra text travels under the key "message", not "moreText".
        bundle.putString("message", moreText);
        RouterUtil.call(MethodRouterUri.Main.GO_TO_CHAT_WITH_TEXT, bundle);
    }

    public static void gotoChatWithUcid(String ucid) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        RouterUtil.call(MethodRouterUri.Main.GO_TO_CHAT_WITH_UCID, bundle);
    }

    public static void sendMsgDirectly(String ucid, String shareModel, boolean forward) {
        Bundle bundle = new Bundle();
        bundle.putString("ucid", ucid);
        bundle.putString("shareModel", shareModel);
        bundle.putBoolean("forward", forward);
        RouterUtil.call(MethodRouterUri.Main.SEND_MSG_DIRECTLY, bundle);
    }

    public static boolean isLogin() {
        Object obj = RouterUtil.call(MethodRouterUri.Login.IS_LOGIN);
        return (obj instanceof Boolean) ? ((Boolean) obj) : false;
    }

    public static AgentInfoVo getAgentInfo() {
        Object obj = RouterUtil.call(MethodRouterUri.Login.GET_AGENT_INFO);
        // A String result is parsed as JSON into AgentInfoVo; any other result gives null.
        return (obj instanceof String) ? GsonUtils.getInstance().fromJson((String) obj, AgentInfoVo.class) : null;
    }

    public static String getUserCode() {
        String code = null;
        // This goes through MethodRouterUtil rather than RouterUtil, and it keeps null, not "",
        // when the result is not a String.
        Object obj = MethodRouterUtil.call(MethodRouterUri.Login.GET_USER_CODE);
        if (obj instanceof String) {
            code = (String) obj;
        }
        return code;
    }

    public static String getUserId() {
        String id = "";
        // Each call runs the agent-info route and the JSON parse again. With no agent info the id
        // stays "", while a parsed object whose id is null returns null.
        AgentInfoVo agentInfo = getAgentInfo();
        if (agentInfo != null) {
            id = agentInfo.id;
        }
        return id;
    }

    public static ConfigInfoVo2 getConfigInfoVo() {
        Object obj = RouterUtil.call(MethodRouterUri.Login.GET_CONFIG_INFO_VO);
        if (obj instanceof String) {
            try {
                // A parse failure is caught and reported through CustomerErrorUtil.simpleUpload,
                // with the raw result serialized by GsonUtils.toJson. The method then falls
                // through to null.
                return GsonUtils.getInstance().fromJson((String) obj, ConfigInfoVo2.class);
            } catch (Exception e) {
                //上传 log
                CustomerErrorUtil.simpleUpload("getConfigInfoVo2", "common/bus/ConfigRouter", GsonUtils.toJson(obj), e);
            }
        }
        return null;
    }

    public static CityCodeVo getCityCode() {
        Object obj = RouterUtil.call(MethodRouterUri.Login.GET_CITY_CODE);
        return (obj instanceof String) ? GsonUtils.getInstance().fromJson((String) obj, CityCodeVo.class) : null;
    }

    public static String getToken() {
        Object obj = RouterUtil.call(MethodRouterUri.Login.GET_TOKEN);
        return (obj instanceof String) ? ((String) obj) : "";
    }

    public static String getPackageChannel() {
        // Like getUserCode, this uses MethodRouterUtil; anything but a String yields "".
        Object obj = MethodRouterUtil.call(MethodRouterUri.Main.GET_PACKAGE_CHANNEL);
        if (obj instanceof String) {
            return obj.toString();
        }
        return "";
    }
}
