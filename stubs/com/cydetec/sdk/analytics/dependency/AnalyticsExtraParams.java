// Stand-in for the analytics SDK's interface through which a screen hands extra event params.
package com.cydetec.sdk.analytics.dependency;

import com.google.gson.JsonObject;

public interface AnalyticsExtraParams {
    JsonObject getExtraParams(int type);
}
