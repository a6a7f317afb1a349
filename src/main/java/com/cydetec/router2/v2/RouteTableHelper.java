package com.cydetec.router2.v2;

/**
 * A plug-in's route table, second form.
 */
public interface RouteTableHelper {
    void fillMapping(RouteTable routeTable);
}
