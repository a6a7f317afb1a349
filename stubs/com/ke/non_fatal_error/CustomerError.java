// Stand-in for the host's non-fatal error reporting (com.ke.non_fatal_error.CustomerError): writes each
// report to the log instead of uploading it.
package com.ke.non_fatal_error;

import android.util.Log;

public final class CustomerError {
    private static final String TAG = "CustomerError";

    private CustomerError() {
    }

    public static void simpleUpload(int sort, String message, String errorDetail, String url, String errorCode) {
        Log.w(TAG, sort + " " + message + " " + errorDetail + " " + url + " " + errorCode);
    }

    public static void simpleUpload(int sort, String message, String errorDetail, String url, String errorCode,
                                    Throwable throwable) {
        Log.w(TAG, sort + " " + message + " " + errorDetail + " " + url + " " + errorCode, throwable);
    }

    public static void simpleUpload(int sort, String message, String errorDetail, String url, Throwable throwable) {
        Log.w(TAG, sort + " " + message + " " + errorDetail + " " + url, throwable);
    }

    public static void upload(int sort, String key, String event, String description, String params) {
        Log.w(TAG, sort + " " + key + " " + event + " " + description + " " + params);
    }
}
