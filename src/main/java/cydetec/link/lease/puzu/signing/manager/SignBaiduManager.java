/*
 * Draws the sign-in map on a Baidu MapView. The constructor removes two child views and turns off
 * rotation, compass and tilt. showHouseLocation draws a translucent circle of the given range
 * around the target with a centered marker, zooms to fit the range and pans there.
 * showBrokeLocation pins the device position above it. Each show call first removes its own
 * earlier overlays, so repeat calls move them instead of stacking them. pause and resume forward
 * to the MapView, destroy clears the overlays and drops references, and setMapStatus, zoomTo and
 * clear do nothing.
 */
package cydetec.link.lease.puzu.signing.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.signing.bean.GetSignLocationDetailBean;

public class SignBaiduManager implements SignBaseMapManager {

    private Activity activity;
    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Overlay handles are kept so the next show call can remove the old ones first.
     */
    private Marker houseMark, terminalMark;
    private Circle currentCircle;

    public SignBaiduManager(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();

        // Index 3 is removed before index 2 so the second call still hits the original child 2;
        // the other order would shift the indexes. The MapView must have at least four children
        // here.
        this.mapView.removeViewAt(3);
        this.mapView.removeViewAt(2);

        UiSettings uiSettings = this.mapView.getMap().getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
    }

    @Override
    public void setMapStatus(String lat, String lng, int range) {

    }

    @Override
    public void showBrokeLocation(BDLocation location) {
        // A zero latitude or longitude is treated as no fix, and the old pin stays.
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0){
            return;
        }

        if (terminalMark != null){
            terminalMark.remove();
        }

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.house_sign_location_mark);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        // The (0.5, 1) anchor puts the icon's bottom center on the position, and zIndex 2 draws it
        // above the house marker's zIndex 1.
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                .icon(bitmapDescriptor)
                .anchor(0.5f, 1)
                .zIndex(2);
        terminalMark = (Marker) baiduMap.addOverlay(options);

        if (bitmap != null){
            bitmap.recycle();
        }
    }

    @Override
    public void showHouseLocation(GetSignLocationDetailBean bean) {

        if (bean == null){
            return;
        }

        // Empty or "0" coordinates, or a zero range, return before anything is removed, so the
        // previous circle and marker stay.
        if (TextUtils.isEmpty(bean.lat) || TextUtils.isEmpty(bean.lng) ||
                "0".equals(bean.lat) || "0".equals(bean.lng) || bean.range == 0){
            return;
        }

        if (currentCircle != null){
            currentCircle.remove();
        }

        if (houseMark != null){
            houseMark.remove();
        }

        // parseDouble throws NumberFormatException for non-numeric strings, after the old overlays
        // are already removed.
        LatLng houseLatLng = new LatLng(Double.parseDouble(bean.lat),
                Double.parseDouble(bean.lng));

        //设置地图显示合适的范围
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(getZoomLevel(bean.range));
        baiduMap.setMapStatus(mapStatusUpdate);

        CircleOptions circleOptions = new CircleOptions()
                .center(houseLatLng)
                .radius(bean.range)
                .fillColor(activity.getResources().getColor(R.color.color_6398FF) & 0x33ffffff)
                .stroke(new Stroke(1, 0xFF6398FF));
        currentCircle = (Circle) baiduMap.addOverlay(circleOptions);


        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.house_sign_mark_bg);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        MarkerOptions options = new MarkerOptions().position(houseLatLng)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 0.5f)
                .zIndex(1);

        houseMark = (Marker) baiduMap.addOverlay(options);
        // The zoom is set at once and the pan is animated, so the map ends centered on the house
        // at the chosen level.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(houseLatLng));

        if (bitmap != null){
            bitmap.recycle();
        }
    }

    /**
     * 设置地图的合适显示范围
     * @param range
     */
    private float getZoomLevel(int range){
        // Upper bounds are inclusive: 10 gives 21, 11 gives 19, and 1000 gives 15. Values above
        // 1000 and negative values fall through to 13.
        if (range > 0 && range <= 10){
            return 21;
        }else if (range > 10 && range <= 50){
            return 19;
        }else if (range > 50 && range <= 100){
            return 18;
        }else if (range > 100 && range <= 200){
            return 17;
        }else if (range > 200 && range <= 500){
            return 16;
        }else if (range > 500 &&  range <= 1000){
            return 15;
        }
        return 13;
    }

    @Override
    public void zoomTo(int zoomTo) {

    }

    @Override
    public void clear() {
    }

    @Override
    public void pause() {
        if (mapView != null){
            mapView.onPause();
        }
    }

    @Override
    public void resume() {
        if (mapView != null){
            mapView.onResume();
        }
    }

    @Override
    public void destroy() {
        //清空map地图
        if (baiduMap != null){
            // clear removes every overlay. After this baiduMap is null, so the show methods must
            // not be called again. mapView is kept, so pause and resume still forward to it.
            baiduMap.clear();
            baiduMap = null;
        }

        if (activity != null){
            activity = null;
        }
    }
}
