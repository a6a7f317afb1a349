// Stand-in for the data-leak monitoring SDK (com.ke.secure.dataleakprotection.SensitiveDataMonitor):
// the real one inspects each text shown on screen; this one passes the value on unchanged.
package com.ke.secure.dataleakprotection;

public final class SensitiveDataMonitor {
    private SensitiveDataMonitor() {
    }

    public static <T> T monitor(T value) {
        return value;
    }
}
