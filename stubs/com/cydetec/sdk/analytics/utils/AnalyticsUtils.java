// Stand-in for the analytics SDK's helpers: reads the page-id annotation and keeps a view's exposure
// flag and extra params as view tags.
package com.cydetec.sdk.analytics.utils;

import android.view.View;

import com.cydetec.sdk.analytics.annotations.PageId;
import com.google.gson.JsonObject;

public final class AnalyticsUtils {
    private static final int TAG_EXTRA = 0x7e000001;
    private static final int TAG_EXPOSE = 0x7e000002;

    private AnalyticsUtils() {
    }

    public static String getPageIdAnnotation(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            PageId sdk = c.getAnnotation(PageId.class);
            if (sdk != null) {
                return sdk.value();
            }
            com.cydetec.common.dig.analytics.annotations.PageId dig =
                    c.getAnnotation(com.cydetec.common.dig.analytics.annotations.PageId.class);
            if (dig != null) {
                return dig.value();
            }
        }
        return null;
    }

    public static void setViewExposeFlag(View view, Boolean clicked, String version) {
        view.setTag(TAG_EXPOSE, Boolean.TRUE.equals(clicked) ? version : null);
    }

    public static JsonObject getExtraParamObject(View view) {
        Object tag = view.getTag(TAG_EXTRA);
        if (tag instanceof JsonObject) {
            return (JsonObject) tag;
        }
        JsonObject object = new JsonObject();
        view.setTag(TAG_EXTRA, object);
        return object;
    }
}
