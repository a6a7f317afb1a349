package cydetec.link.lease.puzu.map.bean.data;

/**
 * Upper bound of RangeEntity. price is text and is only checked for being non-empty by
 * RangeEntity.isValid.
 */
public class MaxEntity {
    /**
     * price : 400
     * name : 的
     * key : 商圈
     */

    public String price;
    public String name;
    public String key;
}
