/*
 * Mutable holder for a tapped base-map point of interest, with plain getters and setters for its
 * uid, name and Coordinate. Nothing is checked, so any field may be null.
 */
package cydetec.link.lease.puzu.map.bean;

import com.cydetec.lease.common.util.storage.Coordinate;

/**
 * 地图底图上被点击的兴趣点：uid、名称和位置
 */
public class LJMapPoi {
    private String mUid;
    private String mName;
    private Coordinate mCoordinate;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Coordinate getCoordinate() {
        return mCoordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        mCoordinate = coordinate;
    }
}
