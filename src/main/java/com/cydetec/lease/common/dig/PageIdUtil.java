/*
 * Resolves the page id used as an analytics event's ui code, by default for the topmost activity.
 */
package com.cydetec.lease.common.dig;

import android.content.Context;

import com.cydetec.lease.common.base.activity.MyLifecycleCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * desc：uicode拼装类
 */

public class PageIdUtil {

    /**
     * Tries IPageId first, then a public no-argument getPageId found by reflection. It falls back
     * to the class's full name when that method is missing, inaccessible, throws, or returns a
     * non-String, and a null context yields an empty string.
     */
    public static String getPageId(Context context) {
        if (null == context) {
            return "";
        }
        if (context instanceof IPageId) {
            return ((IPageId) context).getPageId();
        }
        try {
            Method method = context.getClass().getMethod("getPageId");
            return (String) method.invoke(context);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            e.printStackTrace();
            return context.getClass().getName();
        }
    }

    public static String getTopPageId() {
        return getPageId(MyLifecycleCallback.getInstance().getTopActivity());
    }
}
