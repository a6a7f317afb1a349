/*
 * Wraps PluginEventBusIPC and fixes the channel name to "lease" for binder setup, registration,
 * unregistration and on-register posting. post and removeOnRegisterEvent pass no channel name.
 */
package com.cydetec.lease.common.util;

import com.ke.eventbus.PluginEventBusIPC;

public class LeaseEventBusIPCUtil {
    public static void init(){
        PluginEventBusIPC.registerBinder("lease");
    }

    public static void register(Object subscriber){
        PluginEventBusIPC.register("lease",subscriber);
    }

    public static void unRegister(Object subscriber){
        PluginEventBusIPC.unregister("lease",subscriber);
    }

    public static void post(Object event){
        PluginEventBusIPC.post(event);
    }

    public static void postOnRegister(Object event){
        PluginEventBusIPC.postOnRegister("lease",event);
    }

    public static void removeOnRegisterEvent(Object event){
        PluginEventBusIPC.removeOnRegisterEvent(event);
    }

}
