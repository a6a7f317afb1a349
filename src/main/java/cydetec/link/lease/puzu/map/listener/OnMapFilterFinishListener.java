package cydetec.link.lease.puzu.map.listener;

import java.util.List;
import java.util.Map;

/**
 * filterRequest is a raw List, so its element type is not checked at compile time.
 */
public interface OnMapFilterFinishListener {
    /**
     * @param slt           筛选参数
     * @param filterRequest 筛选条件
     */
    void onFinishFilter(Map<String, String> slt, List filterRequest);

}
