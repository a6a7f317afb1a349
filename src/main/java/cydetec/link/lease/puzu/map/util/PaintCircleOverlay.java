/*
 * Draws one polygon on a Baidu map from a list of coordinates. The outline is a width-16 stroke in
 * the line color and the fill uses the background color. Both colors are color resource ids,
 * resolved through UIUtils.getColor only when getOverlayOptions builds the options, so the setters
 * take effect at the next build.
 */
package cydetec.link.lease.puzu.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

public class PaintCircleOverlay extends OverlayManager {
    private List<LatLng> mLatLngList;
    private int mColor = R.color.main_color;
    private int mBackgroundColor = R.color.main_blue_10;

    public PaintCircleOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(List<LatLng> latLngs) {
        // Keeps the caller's list itself, so changes made to it before the next getOverlayOptions
        // call are reflected in the polygon.
        mLatLngList = latLngs;

    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }


    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (CollectionUtil.isEmpty(mLatLngList)) {
            return null;
        }

        List<OverlayOptions> options = new ArrayList<>();
        OverlayOptions overlayOptions = new PolygonOptions().points(mLatLngList)
                .stroke(new Stroke(16, UIUtils.getColor(mColor)))
                .fillColor(UIUtils.getColor(mBackgroundColor));
        options.add(overlayOptions);
        return options;
    }


    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

}
