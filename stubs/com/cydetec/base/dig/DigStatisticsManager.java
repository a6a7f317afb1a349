// Stand-in for the host's event statistics (com.cydetec.base.dig.DigStatisticsManager): analytics is not
// sent anywhere here; the last event is kept.
package com.cydetec.base.dig;

import java.util.Map;

public final class DigStatisticsManager {
    private static String sLastEventId;

    private DigStatisticsManager() {
    }

    public static void post(String eventId, String eventName, String productId, String uiCode, Map<String, ?> actions) {
        sLastEventId = eventId;
    }

    public static String getLastEventId() {
        return sLastEventId;
    }
}
