/*
 * Forwards non-fatal error reports to CustomerError.simpleUpload, always passing the category from
 * getSort as the first argument. The three overloads differ only in whether an error code, a
 * Throwable or both are passed.
 */
package com.cydetec.lease.common.util;

import com.ke.non_fatal_error.CustomerError;

/**
 * 非致命错误上报工具类
 */
public class CustomerErrorUtil {

    /**
     * 上报所用的分类，固定为 8
     */
    private static int getSort() {
        return 8;
    }

    public static void simpleUpload(String message, String errorDetail, String url, String errorCode) {
        CustomerError.simpleUpload(getSort(), message, errorDetail, url, errorCode);
    }

    public static void simpleUpload(String message, String errorDetail, String url, String errorCode, Throwable throwable) {
        CustomerError.simpleUpload(getSort(), message, errorDetail, url, errorCode, throwable);
    }

    /**
     * No error code here, only the Throwable.
     */
    public static void simpleUpload(String message, String errorDetail, String url, Throwable throwable) {
        CustomerError.simpleUpload(getSort(), message, errorDetail, url, throwable);
    }
}
