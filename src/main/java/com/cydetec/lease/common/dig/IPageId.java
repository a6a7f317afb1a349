/*
 * Implemented by pages so PageIdUtil can read their page id without reflection.
 */
package com.cydetec.lease.common.dig;

/**
 * desc：页面埋点所需的pageId
 */

public interface IPageId {

    void updatePageId(String pageId);

    String getPageId();

    String getRefer();
}
