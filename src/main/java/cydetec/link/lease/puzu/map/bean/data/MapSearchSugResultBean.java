/*
 * Holds one search suggestion whose coordinates are kept as strings. equals treats two suggestions
 * as the same only when the text and both coordinate strings match.
 */
package cydetec.link.lease.puzu.map.bean.data;

import android.text.TextUtils;

import java.io.Serializable;

public class MapSearchSugResultBean implements Serializable {
    public String alias;
    public String level;
    public String communityId;
    public String text;
    public String latitude;
    public String longitude;

    /**
     * Requires non-empty, equal text and non-null, equal latitude and longitude strings. Because
     * coordinates are compared as text, "30.1" and "30.10" differ, and two distinct beans with
     * empty text are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof MapSearchSugResultBean) {
            MapSearchSugResultBean bean = (MapSearchSugResultBean) obj;
            boolean textEqual = !TextUtils.isEmpty(text) && text.equals(bean.text);
            boolean lalEqual = longitude != null && longitude.equals(bean.longitude)
                    && latitude != null && latitude.equals(bean.latitude);
            return textEqual && lalEqual;
        } else {
            return false;
        }
    }
}
