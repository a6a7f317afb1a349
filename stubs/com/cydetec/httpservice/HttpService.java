package com.cydetec.httpservice;

/**
 * Stand-in for the HTTP service library's switches: whether requests are logged.
 */
public class HttpService {
    private static volatile boolean loggable;

    public static void loggable(boolean enable) {
        loggable = enable;
    }

    public static boolean isLoggable() {
        return loggable;
    }
}
