/*
 * One flag from a guide-price update, false until set.
 */
package cydetec.link.lease.trusteeship.bean;

public class UpdateGuidePriceBean {

    /**
     * needAudit : true
     */

    // 调价是否需要审核，true：需要审核，false不需要审核
    public boolean needAudit;
}
