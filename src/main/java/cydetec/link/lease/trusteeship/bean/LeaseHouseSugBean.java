/*
 * Paged suggestions of residential blocks, each with district, business circle, count and brand.
 * List entries compare equal by resblockName only.
 */
package cydetec.link.lease.trusteeship.bean;

import android.text.TextUtils;

import java.util.List;

public class LeaseHouseSugBean {

    public int total;
    public List<ListBean> list;
    public boolean more;
    public int pageSize;
    public int pageIndex;

    public static class ListBean {
        public String districtName;
        public String bizCircleName;
        public String resblockId;
        public String resblockName;
        public int count;
        public String brandName;

        /**
         * Two distinct entries are equal only when this entry's resblockName is non-empty and
         * equals the other's. An entry with an empty or null name equals nothing but itself. Other
         * fields, such as resblockId, are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (this == obj)
                return true;
            if (obj instanceof ListBean) {
                ListBean countryAreaCode = (ListBean) obj;
                return !TextUtils.isEmpty(this.resblockName) && this.resblockName.equals(countryAreaCode.resblockName);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses only resblockName, matching equals; an empty or null name gives 17 * 31 + 0 =
            // 527.
            int result = 17;
            result = 31 * result + (TextUtils.isEmpty(this.resblockName) ? 0 : this.resblockName.hashCode());
            return result;
        }
    }
}
