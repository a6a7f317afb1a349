package com.cydetec.router2;

/**
 * Handed to a route with with("callBack", ...): the route answers through it with a text result.
 */
public interface IRouterCallback {
    void callback(String result);
}
