package cydetec.link.lease.puzu.map.listener;

import com.baidu.mapapi.map.Marker;

/**
 * Passes the Baidu Marker with its z-index and its marker id.
 */
public interface OnLJMarkerClickListener {
    void onMarkerClick(Marker marker, int zIndex, String markerId);
}
