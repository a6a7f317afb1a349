// Stand-in for the analytics SDK's interface through which a screen names its current page id.
package com.cydetec.sdk.analytics.dependency;

public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}
