/*
 * Holds a price range as min and max bounds plus a name, and reports whether both bounds carry a
 * price.
 */
package cydetec.link.lease.puzu.map.bean.data;

import android.text.TextUtils;

public class RangeEntity {
    /**
     * max : {"price":400,"name":"的","key":"商圈"}
     * min : {"price":12,"name":"地方","key":"城市"}
     */

    public MaxEntity max;
    public MinEntity min;
    public String name;

    /**
     * Tests only presence: both bounds must be non-null with a non-empty price string; order and
     * numeric form are not checked.
     */
    public boolean isValid() {
        return (min != null && !TextUtils.isEmpty(min.price))
                && (max != null && !TextUtils.isEmpty(max.price));
    }
}
