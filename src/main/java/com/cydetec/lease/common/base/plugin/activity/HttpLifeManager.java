/*
 * Holds the HttpCall objects an activity registers. When doOnDestroy runs, it cancels every
 * non-null call that is not already cancelled. Nothing in this class removes calls, so the list
 * keeps growing while its owner lives.
 */
package com.cydetec.lease.common.base.plugin.activity;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class HttpLifeManager {

    List<HttpCall> mHttpCalls = new ArrayList<>();

    void addCall(HttpCall httpCall) {
        mHttpCalls.add(httpCall);
    }

    void doOnDestroy() {
        if (mHttpCalls != null) {
            for (HttpCall httpCall : mHttpCalls) {
                if (httpCall != null) {
                    if (!httpCall.isCanceled()) {
                        httpCall.cancel();
                    }
                }
            }
        }
    }

}
