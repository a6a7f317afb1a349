package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The older form of a route table: it fills a map of page URIs to classes and one of function URIs
 * to methods.
 */
public interface RouteTable {
    void getClassMapping(Map<String, Class<?>> map);

    void getMethodMapping(Map<String, Method> methodMap);
}
