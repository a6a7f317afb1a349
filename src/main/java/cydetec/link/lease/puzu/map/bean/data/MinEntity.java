package cydetec.link.lease.puzu.map.bean.data;

/**
 * Lower bound of RangeEntity. price is text and is only checked for being non-empty by
 * RangeEntity.isValid.
 */
public class MinEntity {
    /**
     * price : 12
     * name : 地方
     * key : 城市
     */

    public String price;
    public String name;
    public String key;
}
