/*
 * Plain data holder for one check-in result; the photo info view reads code to decide whether the
 * distance row (hidden on 1) and the status flag (hidden on 0) are shown.
 */
package cydetec.link.lease.trusteeship.kongkan.bean;

public class TrusteeshipKongKanCheckInParamsBean {

    /**
     * 签到当前时间
     */
    public long currentTime;

    /**
     * 房源地址
     */
    public String houseAddress;

    /**
     * 当前定位与房源地址的距离
     */
    public int distance;

    /**
     * 距离校验规则说明
     */
    public String distanceRule;

    /**
     * 校验码
     */
    public int code;

    /**
     * 校验状况说明
     */
    public String codeDesc;

    /**
     * 其他提示文案
     */
    public String tips;
}
