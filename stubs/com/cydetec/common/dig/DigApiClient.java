// Stand-in for the dig analytics library's client interface (com.cydetec.common.dig.DigApiClient).
package com.cydetec.common.dig;

import java.util.List;

public interface DigApiClient {
    void postMethod(List<DigPostItemData> items, DigCallBack callBack, DigParams params);
}
