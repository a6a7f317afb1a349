/*
 * Callback delivering a located Coordinate together with a detailed address string.
 */
package cydetec.link.lease.puzu.map.listener;

import com.cydetec.lease.common.util.storage.Coordinate;

public interface OnLJLocationListener {
    void onReceiveLocation(Coordinate coordinate, String locDetailAddress);
}
