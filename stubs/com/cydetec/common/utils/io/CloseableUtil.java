// Stand-in for the host's io helper (com.cydetec.common.utils.io.CloseableUtil).
package com.cydetec.common.utils.io;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtil {
    private CloseableUtil() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing quietly is the point
        }
    }
}
