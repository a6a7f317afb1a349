/*
 * Event holding one page id, fixed when it is built.
 */
package com.cydetec.plugin.alliance.event;

/**
 * 页面的 pageId 变了。
 */
public class PageIdChangeEvent {
    public final String pageId;

    public PageIdChangeEvent(String pageId) {
        this.pageId = pageId;
    }
}
