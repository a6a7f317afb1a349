/*
 * Carries one tab type value, as a public int, to whoever receives this event.
 */
package com.cydetec.plugin.alliance.event;

public class RefreshContractListEvent {

    public int tabType;

    public RefreshContractListEvent(int tabType) {
        this.tabType = tabType;
    }
}
