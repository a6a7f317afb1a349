// Stand-in for the dig analytics library's uploading client (com.cydetec.common.dig.DigHomeSendApiClient):
// analytics is not sent anywhere here; the events are kept in memory (and logged when the config asks)
// and the upload counts as done.
package com.cydetec.common.dig;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DigHomeSendApiClient implements DigApiClient {
    private static final List<DigPostItemData> SENT = Collections.synchronizedList(new ArrayList<>());
    private final DigConfig config;

    public DigHomeSendApiClient(Context context, List interceptors, DigConfig config) {
        this.config = config;
    }

    @Override
    public void postMethod(List<DigPostItemData> items, DigCallBack callBack, DigParams params) {
        SENT.addAll(items);
        if (config != null && config.isPrintLogCat()) {
            for (DigPostItemData item : items) {
                Log.d("Dig", item.getEventId() + " " + item.event + " " + item.getAction());
            }
        }
        if (callBack != null) {
            callBack.success();
        }
    }

    /** The events handed over so far. */
    public static List<DigPostItemData> getSentItems() {
        return new ArrayList<>(SENT);
    }
}
