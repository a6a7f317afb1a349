// Stand-in for the Baidu map SDK's bus line query (city and line uid).
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String mCity;
    String mUid;

    public BusLineSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        mUid = uid;
        return this;
    }
}
