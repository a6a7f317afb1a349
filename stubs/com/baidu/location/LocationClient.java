// Stand-in for the Baidu location SDK's client. It has no positioning of its own: it reports the
// location set in the runner's settings, the system properties lease.location.latitude,
// lease.location.longitude, lease.location.city and lease.location.address (a network fix, type
// 161; by default a point in Beijing's Wangjing, as the host's default city is Beijing). When the
// latitude or longitude is set empty it reports that no fix could be had (type 62, coordinates
// Double.MIN_VALUE), as the SDK does. Fixes are delivered on the main looper after start() and
// then every scan span (1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = currentLocation(mOption);
            for (BDAbstractLocationListener l : mListeners) {
                if (!mStarted) {
                    break;
                }
                l.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    /** The location from the runner's settings, or a failed fix when none is set. */
    static BDLocation currentLocation(LocationClientOption option) {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("lease.location.latitude", "39.996794");
        String lng = System.getProperty("lease.location.longitude", "116.480881");
        location.setCoorType(option.coorType);
        location.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date()));
        try {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        } catch (NullPointerException | NumberFormatException e) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setRadius(30f);
        if (option.needAddress) {
            location.setAddress(null, System.getProperty("lease.location.city", "北京市"), null, null, null);
            location.setAddrStr(System.getProperty("lease.location.address", "北京市朝阳区望京街"));
        }
        return location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mDeliver);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks for one more fix while started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.removeCallbacks(mDeliver);
        mHandler.post(mDeliver);
        return 0;
    }
}
