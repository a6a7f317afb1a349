/*
 * Callback delivering a Baidu map BusLineResult from a bus line search.
 */
package cydetec.link.lease.puzu.map.listener;

import com.baidu.mapapi.search.busline.BusLineResult;

public interface OnLJGetBusLineResultListener {
    void onGetBusLineResult(BusLineResult result);
}
