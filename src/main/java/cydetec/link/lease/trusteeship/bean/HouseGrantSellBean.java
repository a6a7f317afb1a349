/*
 * Wraps one toast message string, null until assigned.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseGrantSellBean {
    /**
     * toast : 授权销售成功
     */

    public String toast;
}
