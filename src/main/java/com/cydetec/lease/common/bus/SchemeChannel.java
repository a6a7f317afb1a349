/*
 * Business type codes and the custom URI scheme; SCHEME_FULL appends "://" to the tag to form a
 * scheme prefix.
 */
package com.cydetec.lease.common.bus;

/**
 * Desc:scheme相关
 */

public class SchemeChannel {

    public static final int BIZ_TYPE_CUSTOMER = 80;

    public static final int BIZ_TYPE_HOUSE = 90;

    public static final String SCHEME_TAG = "lianjiaalliance";

    public static final String SCHEME_FULL = SCHEME_TAG + "://";
}
