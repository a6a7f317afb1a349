/*
 * Gives library code the plugin framework's context and the resources read through that context.
 */
package com.cydetec.lease.common;

import android.content.Context;
import android.content.res.Resources;

import com.ke.ljplugin.LjPlugin;

public class LibConfig extends Object {

    public static Context getContext() {
        return LjPlugin.getPluginContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

}
