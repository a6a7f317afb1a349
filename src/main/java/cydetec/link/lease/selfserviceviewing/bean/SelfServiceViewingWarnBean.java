/*
 * Plain data holder for one viewing alarm record; the warning screen reads only its phone and
 * alarmAddress.
 */
package cydetec.link.lease.selfserviceviewing.bean;

public class SelfServiceViewingWarnBean {

    public Long id;

    public Integer alarmEntryCode;

    public String alarmAddress;

    public String phone;

    public String customerName;

    public Long customerUcid;

    public Long operatorUcid;

    public Integer status;

    public String remark;

}
