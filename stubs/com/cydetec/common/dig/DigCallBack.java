// Stand-in for the dig analytics library's upload callback (com.cydetec.common.dig.DigCallBack).
package com.cydetec.common.dig;

public interface DigCallBack {
    void success();

    void error(Throwable throwable);
}
