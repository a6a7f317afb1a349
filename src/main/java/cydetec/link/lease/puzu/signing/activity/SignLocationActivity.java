/*
 * Shows two places on a Baidu map: the location passed as a BDLocation and the house location from
 * the detail bean. Nothing is drawn until the map reports it has loaded. Only then is the map
 * manager created and both places handed to it from the intent extras. The manager and map view
 * are released when the page is destroyed.
 */
package cydetec.link.lease.puzu.signing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;

import java.io.Serializable;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.signing.bean.GetSignLocationDetailBean;
import cydetec.link.lease.puzu.signing.manager.SignBaiduManager;

/**
 * 地图定位展示
 */
public class SignLocationActivity extends PluginBaseActivity implements BaiduMap.OnMapLoadedCallback {

    private MapView mapView;
    private SignBaiduManager signBaiduManager;

    public static void startActivity(Context context, BDLocation location, GetSignLocationDetailBean bean) {
        // Starts the page only when the context, the location and the bean are all non-null.
        if (null != context && null != location && null != bean) {
            Intent intent = new Intent(context, SignLocationActivity.class);
            intent.putExtra("BDLocation", location);
            intent.putExtra("GetSignLocationDetailBean", bean);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_sign_location_activity);
        mapView = (MapView) findViewById(R.id.location_mapview);
        // Drawing waits for onMapLoaded, because the manager needs a loaded map.
        mapView.getMap().setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        if (null != mapView) {
            // The manager exists only once the map has loaded, so onDestroy checks it for null.
            signBaiduManager = new SignBaiduManager(this, mapView);
            if (getIntent() != null) {
                Parcelable parcelable = getIntent().getParcelableExtra("BDLocation");
                // A missing or wrongly typed extra skips that marker and leaves the other
                // unaffected.
                if (parcelable instanceof BDLocation) {
                    BDLocation brokeLocation = (BDLocation) parcelable;
                    signBaiduManager.showBrokeLocation(brokeLocation);
                }
                Serializable serializable = getIntent().getSerializableExtra("GetSignLocationDetailBean");
                if (serializable instanceof GetSignLocationDetailBean) {
                    GetSignLocationDetailBean getSignLocationDetailBean = (GetSignLocationDetailBean) serializable;
                    signBaiduManager.showHouseLocation(getSignLocationDetailBean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager before the map view it draws on.
        if (null != signBaiduManager) {
            signBaiduManager.destroy();
        }
        if (null != mapView) {
            mapView.onDestroy();
        }
    }


}
