// Stand-in for the Baidu map SDK's bus line result: stations and the steps' way points.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class BusLineResult {
    /**
     * Unlike the SDK, where results inherit error as SearchResult.ERRORNO with many more codes,
     * this stub nests a three-value ERRORNO here.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
    private String mUid;
    private List<BusStation> mStations;
    private List<BusStep> mSteps;

    public BusLineResult() {
    }

    public BusLineResult(String uid, List<BusStation> stations, List<BusStep> steps) {
        mUid = uid;
        mStations = stations;
        mSteps = steps;
    }

    public String getUid() {
        return mUid;
    }

    public List<BusStation> getStations() {
        return mStations;
    }

    public List<BusStep> getSteps() {
        return mSteps;
    }

    public static class BusStation {
        private final String mTitle;
        private final LatLng mLocation;

        public BusStation(String title, LatLng location) {
            mTitle = title;
            mLocation = location;
        }

        public String getTitle() {
            return mTitle;
        }

        public LatLng getLocation() {
            return mLocation;
        }
    }

    public static class BusStep {
        private final List<LatLng> mWayPoints;

        public BusStep(List<LatLng> wayPoints) {
            mWayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }
    }
}
