/*
 * Serializable record of one price change: who made it, their user id, the new price and when.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;

public class HouseDetailPriceChangeModel implements Serializable {

    /** 变更人名称 */
    public String changeUserName;

    /** 新价格 */
    public int newPrice;

    /** 变更时间 */
    public String changeDate;
    public long   userId;

}
