/*
 * Fills a RouteTable with the common module's routes. Three URI strings map to page classes, and
 * further URIs map to java.lang.reflect.Method objects picked out of four classes by name. Each
 * lookup scans getDeclaredMethods, so it matches methods of any visibility declared on that class
 * itself, but not inherited ones. A method that is renamed or removed yields no route and raises
 * no error at registration time.
 */
package com.cydetec.router2;

import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.dig.DigStatisticsManager;
import com.cydetec.lease.common.util.LeaseBaseUrl;
import com.cydetec.lease.common.util.channel.PackageChannel;
import com.cydetec.lease.common.view.SwitchEnvPage;
import com.cydetec.lease.common.view.gallery.PictureViewerActivity;
import com.cydetec.lease.common.web.LeaseWebViewActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

/**
 * <pre>
 * desc：common插件的路由注册
 * </pre>
 */
public class M_commonRouteTableHelper implements RouteTableHelper {

    @Override
    public void fillMapping(final RouteTable routeTable) {
        routeTable.insert("lianjiaalliance://lease/webview", LeaseWebViewActivity.class);
        routeTable.insert("lianjiaalliance://common/imgbrowser", PictureViewerActivity.class);
        routeTable.insert("lianjiaalliance://lease/env", SwitchEnvPage.class);

        // every declared overload with a matching name is registered
        for (Method method : DigStatisticsManager.class.getDeclaredMethods()) {
            if (method.getName().equals("uploadDigDebugTools")) {
                routeTable.insert("cydetec://lease/upload/dig/tools", method);
            }
        }

        // One scan serves two names. The else-if branches are exclusive because each Method has a
        // single name, so each match goes to exactly one of the two keys.
        for (Method method : LeaseBaseUrl.class.getDeclaredMethods()) {
            String name = method.getName();
            if (name.equals("getLeaseBaseUrl")) {
                routeTable.insert("cydetec://flutter/getBaseUrl/lease", method);
            } else if (name.equals("getLeaseBaseEnvType")) {
                routeTable.insert("cydetec://flutter/lease/getBaseEnvType", method);
            }
        }

        for (Method method : PackageChannel.class.getDeclaredMethods()) {
            if (method.getName().equals("getFlavor")) {
                routeTable.insert("flutter://get/flavor", method);
            }
        }

        for (Method method : ConfigRouter.class.getDeclaredMethods()) {
            if (method.getName().equals("getChannelVersion")) {
                routeTable.insert("lianjiaflutter://base/getChannelVersion", method);
            }
        }
    }
}
