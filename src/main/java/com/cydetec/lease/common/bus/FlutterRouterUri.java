package com.cydetec.lease.common.bus;

/**
 * The two Flutter routes use the lianjiaalliance scheme, but the test page uses the cydetec
 * scheme.
 */
public class FlutterRouterUri {


    /**
     * Flutter 自定义页面容器
     */
    public static final String URL_FLUTTER_CUSTOMER_PAGE = "lianjiaalliance://flutter/boost/page";

    /**
     * Flutter 容器
     */
    public static final String URL_FLUTTER_CONTAINER_PAGE = "lianjiaalliance://flutter/base/notitlebarcontainer";

    /**
     * 测试页面
     */
    public static final String LEASE_TEST_ACTIVITY = "cydetec://lease/TestActivity";
}
