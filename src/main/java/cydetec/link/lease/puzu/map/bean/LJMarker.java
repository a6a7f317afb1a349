/*
 * Describes one map marker: id, title, button type, position and the view drawn for it. Its
 * position can be set from a Coordinate, a POI detail or a bubble search bean, and getBaiduPos
 * turns it into a Baidu LatLng.
 */
package cydetec.link.lease.puzu.map.bean;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.cydetec.lease.common.util.storage.Coordinate;

import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseBubbleSearchBean;

public class LJMarker {
    private String mId;
    private String mTitle;
    private String mButtonType;
    private Coordinate mPos;
    private View mView;

    public static final String KEY_MARKER_ID = "markerId";

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public Coordinate getPos() {
        return mPos;
    }

    public void setPos(Coordinate pos) {
        mPos = pos;
    }

    public void setPos(MapSearchResult.PoiDetailBean poiDetailBean) {
        mPos = new Coordinate(poiDetailBean.getLatitude(), poiDetailBean.getLongitude());
    }

    /**
     * Builds a new LatLng on every call and needs a position set first.
     */
    public LatLng getBaiduPos() {
        return new LatLng(mPos.getLatitude(), mPos.getLongitude());
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPos(MapHouseBubbleSearchBean.BubbleSearchBean bean) {
        // A missing bean or an empty lat or lng leaves the previous position unchanged.
        if (bean == null || TextUtils.isEmpty(bean.lat) || TextUtils.isEmpty(bean.lng)) {
            return;
        }
        // The strings are parsed as decimal numbers; text that is not a number makes parseDouble
        // throw.
        mPos = new Coordinate(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng));
    }

    public String getButtonType() {
        return mButtonType;
    }

    public void setButtonType(String buttonType) {
        mButtonType = buttonType;
    }
}
