/*
 * Callback that passes a house id, a latitude string and a photo count.
 */
package cydetec.link.lease.puzu.house_map_v2.callback;

public interface OnShowPaintHouse {
    void onShowPaintHouse(String houseId, String lat, int photoNum);
}
