// Stand-in for the dig analytics library's configuration (com.cydetec.common.dig.DigConfig).
package com.cydetec.common.dig;

public interface DigConfig {
    String getServerType();

    boolean isPrintLogCat();
}
