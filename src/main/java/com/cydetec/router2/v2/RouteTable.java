package com.cydetec.router2.v2;

import java.lang.reflect.Method;

/**
 * Route table, second form: each route also carries whether it needs a signed-in user and its
 * kind (0 page, 2 method).
 */
public interface RouteTable {
    void insert(String uri, Class<?> target, boolean needLogin, int type);

    void insert(String uri, Method method, boolean needLogin, int type);
}
