/*
 * Static shortcuts over the router2 builder: each method builds a request for a route name,
 * attaches an optional Bundle, and then either calls the route to get back an object or navigates
 * to it from a Context or Fragment.
 */
package com.cydetec.lease.common.bus;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.cydetec.router2.Router;

/**
 * desc：路由容器调用
 */

public class RouterUtil {

    public static Object call(String name, Bundle bundle) {
        return Router.create(name).with(bundle).call();
    }

    public static Object call(String name) {
        // Delegates with a null bundle, so the route receives no extra parameters.
        return call(name, null);
    }

    public static Object callWithContext(String name, String key, Context context) {
        // The context is attached as a route parameter under the caller's key and goes to the
        // call, not to a navigation.
        return Router.create(name).with(key, context).call();
    }

    public static Object callWithContext(String name, String key, Context context, Bundle bundle) {
        // The bundle is attached first, then the keyed context, before the route is called.
        return Router.create(name).with(bundle).with(key, context).call();
    }

    public static boolean start(Context context, String name) {
        return start(context, name, null);
    }

    public static boolean start(Context context, String name, Bundle bundle) {
        return Router.create(name).with(bundle).navigate(context);
    }

    public static boolean startForResult(Context context, String name, Bundle bundle, int requestCode) {
        // The request code is attached before navigating so the route can be opened for a result;
        // the boolean comes straight from navigate.
        return Router.create(name).with(bundle).requestCode(requestCode).navigate(context);
    }

    public static void startForResult(Fragment fragment, String name, Bundle bundle, int requestCode) {
        // Unlike the Context overload, this one returns nothing.
        Router.create(name).with(bundle).requestCode(requestCode).navigate(fragment);
    }

    public static boolean startWithFlags(Context context, String name, int flags, Bundle bundle) {
        return Router.create(name).with(bundle).addFlags(flags).navigate(context);
    }
}
