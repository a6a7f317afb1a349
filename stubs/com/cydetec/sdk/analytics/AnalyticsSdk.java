// Stand-in for the analytics SDK entry (com.cydetec.sdk.analytics.AnalyticsSdk): keeps the page id last
// shown instead of reporting it.
package com.cydetec.sdk.analytics;

import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;

public final class AnalyticsSdk {
    private static String sLastPageId;

    private AnalyticsSdk() {
    }

    public static void notifyPageShown(Object page) {
        if (page instanceof AnalyticsPageInfo) {
            sLastPageId = ((AnalyticsPageInfo) page).getAnalyticsPageId();
        }
    }

    public static String getLastPageId() {
        return sLastPageId;
    }
}
