// Stand-in for the dig analytics library's interface through which a screen names its current page id.
package com.cydetec.common.dig.analytics.dependency;

public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}
