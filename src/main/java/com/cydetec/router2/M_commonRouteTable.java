/*
 * Registers this module's routes into maps the caller supplies. One URI key maps to a picture
 * viewer activity class, and two URI keys map to methods found by scanning their classes' declared
 * methods by name.
 */
package com.cydetec.router2;

import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.util.LeaseBaseUrl;
import com.cydetec.lease.common.view.gallery.PictureViewerActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_commonRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
                 map.put("lianjialink://common/imgbrowser", PictureViewerActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> methodMap) {
        
        // Any declared method with this name is put, whatever its parameters. If several match,
        // the last one iterated wins, and getDeclaredMethods gives no fixed order.
        Method[] methods = LeaseBaseUrl.class.getDeclaredMethods();
        for (Method method : methods) {
            if(method.getName().equals("getLeaseBaseUrl"))
            {methodMap.put("cydetec://flutter/getBaseUrl/lease", method);}
        }
        
        Method[] methods1 = ConfigRouter.class.getDeclaredMethods();
        for (Method method : methods1) {
            if(method.getName().equals("getChannelVersion"))
            {methodMap.put("lianjiaflutter://base/getChannelVersion", method);}
        }
        
    }
}
