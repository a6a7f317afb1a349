package com.cydetec.router2.table;

/**
 * A plug-in's route table: fills the Router's table with its routes.
 */
public interface RouteTableHelper {
    void fillMapping(RouteTable routeTable);
}
