package cydetec.link.lease.puzu.map.listener;

import com.baidu.mapapi.map.Marker;

/**
 * Passes the Baidu Marker with an int ability code and an extra data string.
 */
public interface OnLJMarkerClickListener {
    void onMarkerClick(Marker marker, int abilityCode, String extraData);
}
