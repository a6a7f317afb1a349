/*
 * Holds a search suggestion with numeric coordinates and a house count. Two suggestions are equal
 * only on matching non-empty text and exactly matching coordinates.
 */
package cydetec.link.lease.puzu.map.bean.data;

import android.text.TextUtils;

import java.io.Serializable;

public class MapSearchSugResultVo implements Serializable {
    public String alias;
    public String level;
    public String communityId;
    public String text;
    public double latitude;
    public double longitude;
    public int houseCount;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof MapSearchSugResultVo) {
            MapSearchSugResultVo vo = (MapSearchSugResultVo) obj;
            boolean textEqual = !TextUtils.isEmpty(text) && text.equals(vo.text);
            // Exact double comparison: 30.1 and 30.1000001 differ, NaN never matches itself, and
            // alias, level, communityId and houseCount play no part.
            boolean lalEqual = longitude == vo.longitude && latitude == vo.latitude;
            return textEqual && lalEqual;
        } else {
            return false;
        }
    }
}
