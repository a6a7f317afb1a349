/*
 * Gives the analytics client its upload server type from AnalyticsEnv, and enables logcat output
 * only when UriUtil.isDebug() is true.
 */
package com.cydetec.lease.common.dig;

import com.cydetec.common.dig.DigConfig;
import com.cydetec.lease.common.analytics.AnalyticsEnv;
import com.cydetec.lease.common.util.UriUtil;

public class DigUploadConfig implements DigConfig {

    @Override
    public String getServerType() {
        return AnalyticsEnv.getUploadServerType();
    }

    @Override
    public boolean isPrintLogCat() {
        return UriUtil.isDebug();
    }
}
