package com.cydetec.lease.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.cydetec.lease.common";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "a_plus";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.cydetec.lease.common";

    public static final String GIT_REVISION = "21fd87fb";
    public static final String GIT_BRANCH = "master";
    public static final String GIT_TIME = "2020-06-10 17:47:29 +0800";
}
