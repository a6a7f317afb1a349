/*
 * Invokes router methods by URL through Router and returns whatever the target returns. A call can
 * pass a Bundle, and a Context under a key. getSwitchValue builds on call to read a boolean
 * switch.
 */
package com.cydetec.lease.common.util;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;

/**
 * 登录路由服务工具类
 */

public class MethodRouterUtil {
    public final static String LOGIN_KEY = "login_key";

    // 工具类私有的构造方法
    private MethodRouterUtil() {
        // Throws even when reached by reflection, so no instance can be created.
        throw new IllegalStateException("Utility class.");
    }

    /**
     * 调用
     *
     * @param url url  (完整的url: lianjiaalliance://login/method/getSwitchValue)
     */
    public static Object call(String url, Bundle bundle) {
        return Router.create(url).with(bundle).call();
    }

    /**
     * 调用
     */
    public static Object call(String url) {
        // Passes a null bundle to the two-argument form.
        return call(url, null);
    }

    /**
     * 调用
     */
    public static Object callWithContext(String url, String key, Context context) {
        return Router.create(url).with(key, context).call();
    }

    /**
     * 调用
     */
    public static Object callWithContext(String url, String key, Context context, Bundle bundle) {
        // The bundle is attached first, then the context under the key name.
        return Router.create(url).with(bundle).with(key, context).call();
    }

    /**
     * 获取开关值
     *
     * @param loginKey 开关键
     * @return 开关
     */
    public static boolean getSwitchValue(String loginKey) {
        boolean result = false;
        Bundle bundle = new Bundle();
        bundle.putString(LOGIN_KEY, loginKey);
        // The switch key travels in the bundle under LOGIN_KEY.
        Object callResult = call("lianjiaalliance://login/method/getSwitchValue", bundle);
        // Any non-Boolean result, null included, yields false.
        if (callResult instanceof Boolean) {
            result = (boolean) callResult;
        }
        return result;
    }

}
