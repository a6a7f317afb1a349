/*
 * Plain data holder pairing an id with a check code and a hint text.
 */
package cydetec.link.lease.trusteeship.kongkan.bean;

public class TrusteeshipKongKanUploadImageBean {

    /**
     * 空勘id
     */
    public int kongkanId;

    /**
     * 打卡校验码
     */
    public int checkCode;

    /**
     * 提示文案
     */
    public String tips;
}
