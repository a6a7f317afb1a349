package com.ke.ljplugin.host;

import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host app's services that the plug-in reaches through method routes (sign-in,
 * agent, city, token, environment, switches) and for the host's own screens (chat, web view, user
 * page, login...). The signed-in agent comes from the runner's settings (system properties
 * lease.agent.id, lease.agent.name, lease.agent.usercode, lease.agent.mobile, lease.city.code,
 * lease.city.name, lease.token, lease.login, lease.env.type, lease.channel, lease.switch.KEY). A
 * host screen is not shown: the request is reported (log tag "Host").
 */
public class HostApp {
    public static final String TAG = "Host";

    private static volatile String apiBaseUrl = System.getProperty("lease.host.api", "http://127.0.0.1:9/");

    /** The host's own API address (the runner points it at the stand-in server). */
    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static void setApiBaseUrl(String url) {
        apiBaseUrl = url;
    }

    private static String setting(String key, String def) {
        return System.getProperty(key, def);
    }

    public static boolean isLogin() {
        return Boolean.parseBoolean(setting("lease.login", "true"));
    }

    public static String getToken() {
        return isLogin() ? setting("lease.token", "stand-in-token") : "";
    }

    /** The signed-in agent as the host hands it over: JSON text, or null when signed out. */
    public static String getAgentInfoJson() {
        if (!isLogin()) {
            return null;
        }
        Map<String, Object> agent = new LinkedHashMap<>();
        agent.put("id", setting("lease.agent.id", "1000000001"));
        agent.put("name", setting("lease.agent.name", "王小明"));
        agent.put("usercode", setting("lease.agent.usercode", "A10001"));
        agent.put("mobile", setting("lease.agent.mobile", "13800000000"));
        agent.put("cityName", setting("lease.city.name", "北京"));
        agent.put("token", getToken());
        return new Gson().toJson(agent);
    }

    public static String getCityCodeJson() {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("code", setting("lease.city.code", "110000"));
        city.put("name", setting("lease.city.name", "北京"));
        return new Gson().toJson(city);
    }

    /**
     * Answers a method route of the host. Returns null (and reports it) for a route the host
     * stand-in does not serve.
     */
    public static Object call(String uri, Map<String, Object> params) {
        String path = uri.contains("?") ? uri.substring(0, uri.indexOf('?')) : uri;
        switch (path) {
            case "lianjiaalliance://login/method/isLogin":
                return isLogin();
            case "lianjiaalliance://login/method/getAgentInfo":
                return getAgentInfoJson();
            case "lianjiaalliance://login/method/getCityCode":
                return getCityCodeJson();
            case "lianjiaalliance://login/method/getToken":
                return getToken();
            case "lianjiaalliance://login/method/getUserCode":
                return isLogin() ? setting("lease.agent.usercode", "A10001") : null;
            case "lianjiaalliance://login/method/getSwitchValue":
                Object key = params == null ? null : params.get("login_key");
                return Boolean.parseBoolean(setting("lease.switch." + key, "false"));
            case "lianjiaalliance://main/method/getEnvType":
                return Integer.parseInt(setting("lease.env.type", "20"));
            case "lianjiaalliance://main/method/isLogEnv":
                return Boolean.parseBoolean(setting("lease.log", "false"));
            case "lianjiaalliance://main/method/getPackageChannel":
                return setting("lease.channel", "a_plus");
            case "lianjiaalliance://main/method/getClientInfo":
                return null; // the host sends no client info here
            default:
                report("not a route of this plug-in, handed to the host to call: " + uri + describe(params));
                return null;
        }
    }

    /** A host screen (or another plug-in's) was asked for: reported, not shown. */
    public static void open(String uri, Map<String, Object> extras) {
        report("not a route of this plug-in, handed to the host to open: " + uri + describe(extras));
    }

    public static void report(String line) {
        Log.i(TAG, line);
    }

    private static String describe(Map<String, Object> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" {");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 2) {
                sb.append(", ");
            }
            Object v = e.getValue();
            sb.append(e.getKey()).append('=')
                    .append(v instanceof android.content.Context ? v.getClass().getSimpleName() : String.valueOf(v));
        }
        return sb.append('}').toString();
    }
}
