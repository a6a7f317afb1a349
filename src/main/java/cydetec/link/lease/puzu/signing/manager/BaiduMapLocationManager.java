/*
 * Wraps one LocationClient so that each start produces a single forwarded result. The constructor
 * configures the client and starts it, and the shared listener stops the client before passing the
 * first result on. reStart runs another round on the same client. destory unregisters the
 * listener, stops the client and nulls it, after which reStart does nothing.
 */
package cydetec.link.lease.puzu.signing.manager;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 单次定位：创建后立即开始定位，拿到一次结果（成功或失败）就停止并回调；reStart() 再定位一次，destory() 释放。
 * 坐标为 bd09ll，带地址信息。
 */
public class BaiduMapLocationManager {

    public interface OnLocationCompletedListener {
        void onLocationCompleted(BDLocation location);
    }

    private LocationClient mLocationClient;
    private final OnLocationCompletedListener mListener;

    /**
     * Stops before notifying so the client does not keep locating after the single result; the
     * null check covers a callback arriving after destory has run.
     */
    private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            if (mListener != null) {
                mListener.onLocationCompleted(location);
            }
        }
    };

    public BaiduMapLocationManager(Context context, OnLocationCompletedListener listener) {
        mListener = listener;
        // The application context is used so the client does not hold on to the caller's Activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 重新定位一次
     */
    public void reStart() {
        // Does nothing once destory has nulled the client.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.start();
        }
    }

    public void destory() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }
}
