/*
 * Contract for a sign-in map wrapper: mark the house area and the current position, set status or
 * zoom, clear, and the pause, resume and destroy lifecycle hooks. Implementations may leave
 * methods empty, as SignBaiduManager does for three of them.
 */
package cydetec.link.lease.puzu.signing.manager;

import com.baidu.location.BDLocation;

import cydetec.link.lease.puzu.signing.bean.GetSignLocationDetailBean;

public interface SignBaseMapManager {


    /**
     * Coordinates are strings and the range is an int, matching GetSignLocationDetailBean's
     * fields.
     */
    void setMapStatus(String lat, String lng, int range);

    /**
     * 打点当前位置
     * @param location
     */
    void showBrokeLocation(BDLocation location);

    /**
     * 打点房源位置
     * @param houseLocation
     */
    void showHouseLocation(GetSignLocationDetailBean houseLocation);

    void zoomTo(int zoomTo);

    void clear();

    void pause();

    void resume();

    void destroy();
}
