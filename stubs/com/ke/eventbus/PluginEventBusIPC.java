// Stand-in for the host's cross-plug-in event bus (com.ke.eventbus.PluginEventBusIPC): here every
// plug-in runs in one process, so the bus is EventBus's default bus; "on register" events are sticky.
package com.ke.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public final class PluginEventBusIPC {
    private PluginEventBusIPC() {
    }

    /** Across processes the host binds the plug-in's bus; in one process there is nothing to bind. */
    public static void registerBinder(String name) {
    }

    public static void register(String name, Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // a subscriber without @Subscribe methods has nothing to receive
        }
    }

    public static void unregister(String name, Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Delivered now and to each subscriber that registers later. */
    public static void postOnRegister(String name, Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void removeOnRegisterEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
