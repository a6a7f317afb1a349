/*
 * Wraps a single jump URL string, null until assigned.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseDetailRouteUrlBean {
    public String jumpUrl;
}
