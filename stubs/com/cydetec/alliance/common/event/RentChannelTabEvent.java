// Stand-in for the host's event that switches the rent channel tab (com.cydetec.alliance.common.event
// .RentChannelTabEvent).
package com.cydetec.alliance.common.event;

public class RentChannelTabEvent {
    public final int tab;

    public RentChannelTabEvent(int tab) {
        this.tab = tab;
    }
}
