/*
 * Serializable latitude and longitude pair; the no-argument constructor leaves both at 0.0, and
 * there are no setters.
 */
package com.cydetec.lease.common.util.storage;

import java.io.Serializable;

/**
 * 经纬度坐标，纬度在前。
 */
public class Coordinate implements Serializable {
    private double latitude;
    private double longitude;

    public Coordinate() {
    }

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
