/*
 * Holds the lease API base URL, stored through SPManager so a chosen environment survives
 * restarts, plus fixed tables of environment URLs. Only the API URL can be switched; the H5 URL
 * and the environment type always report the online values.
 */
package com.cydetec.lease.common.util;

import com.cydetec.lease.common.util.storage.SPManager;

public class LeaseBaseUrl {

    public static final String LEASE_BASE_URL_KEY = "lease_base_url_key";

    /**
     * Set at class load from the value setLeaseBaseUrl stored (ONLINE until one is set).
     */
    public static String BASE_URI = getLeaseBaseUrl();

    public interface LeaseEnv {

        String DEVELOP = "http://203.0.113.78:20098/";
        String QA = "http://test21-open-api.rental.example/";
        String QA2 = "http://test21-open2-api.rental.example/";
        String PRE = "http://preview-api.rental.example/";
        String ONLINE = "https://api.rental.example/";
    }

    public interface LeaseEnvType {
        String QA = "QA";
        String PRE = "PRE";
        String ONLINE = "ONLINE";
    }

    public static String BASE_URI_H5 = getLeaseH5BaseUrl();

    public interface LeaseH5Env {
        String QA = "http://test.m.rental.example/";
        String ONLINE = "http://m.rental.example/";
    }

    public static void setLeaseBaseUrl(String leaseBaseUrl) {
        // Updates both the in-memory field and the stored value, so BASE_URI now and
        // getLeaseBaseUrl after a restart agree.
        BASE_URI = leaseBaseUrl;
        SPManager.getInstance().save(LEASE_BASE_URL_KEY, leaseBaseUrl);
    }

    public static String getLeaseBaseEnvType() {
        // Returns ONLINE whatever URL is stored.
        return LeaseEnvType.ONLINE;
    }

    public static String getLeaseBaseUrl() {
        return SPManager.getInstance().getString(LEASE_BASE_URL_KEY, LeaseEnv.ONLINE);
    }

    public static String getLeaseH5BaseUrl() {
        return LeaseH5Env.ONLINE;
    }

}
