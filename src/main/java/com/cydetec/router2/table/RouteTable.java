package com.cydetec.router2.table;

import java.lang.reflect.Method;

/**
 * Where a RouteTableHelper registers its routes: a page (activity or fragment class) or a method.
 */
public interface RouteTable {
    void insert(String uri, Class<?> target);

    void insert(String uri, Method method);
}
