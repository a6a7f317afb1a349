/*
 * Both lookups ignore name and return LeaseBaseUrl's shared values, so every business gets the
 * same base address and environment type.
 */
package com.cydetec.lease.common.util;

/**
 * 公寓、自助看房、视频看房等业务的服务地址。这些业务与租赁接口同在 LeaseBaseUrl 所设的网关下，
 * name 只区分业务（如 "apartment"）。
 */
public class ApartmentBaseUrl {

    public static String getBaseUrl(String name) {
        return LeaseBaseUrl.BASE_URI;
    }

    public static String getBaseEnvType(String name) {
        return LeaseBaseUrl.getLeaseBaseEnvType();
    }
}
