/*
 * Fills a route table with link-style URI keys. Three keys map to screen classes, and four map to
 * static methods found by scanning one class's declared methods by name. Each insert passes false
 * and an int: 0 for the classes and 2 for the methods.
 */
package com.cydetec.router2;

import com.cydetec.router2.v2.RouteTable;
import com.cydetec.router2.v2.RouteTableHelper;

import java.lang.reflect.Method;

import cydetec.link.lease.collect.activity.HouseInCameraActivity;
import cydetec.link.lease.collect.activity.HouseInVideoActivity;
import cydetec.link.lease.collect.activity.HouseOutCameraActivity;
import cydetec.link.lease.collect.router.CameraCollectRouterKt;

public class Camera_collectRouteTableHelper implements RouteTableHelper {
    /**
     * The class routes go in first, then the reflection scan runs. A name with no declared method
     * produces no route. Every declared method with a matching name, such as an overload, causes
     * its own insert under the same key.
     */
    @Override
    public void fillMapping(RouteTable routeTable) {
        routeTable.insert("linkalliance://lease/camera/collect/house/in/video", HouseInVideoActivity.class, false, 0);
        routeTable.insert("linkalliance://lease/camera/collect/house/out", HouseOutCameraActivity.class, false, 0);
        routeTable.insert("linkalliance://lease/camera/collect/house/in", HouseInCameraActivity.class, false, 0);

        for (Method method : CameraCollectRouterKt.class.getDeclaredMethods()) {
            String name = method.getName();
            if (name.equals("getCollectJson")) {
                routeTable.insert("linkalliance://lease/get/shoot/json", method, false, 2);
            } else if (name.equals("setCollectJson")) {
                routeTable.insert("linkalliance://lease/set/shoot/json", method, false, 2);
            } else if (name.equals("deleteCollectImage")) {
                routeTable.insert("linkalliance://lease/delete/cache/img", method, false, 2);
            } else if (name.equals("getCollectStatus")) {
                routeTable.insert("linkalliance://lease/get/collect/status", method, false, 2);
            }
        }
    }


}
