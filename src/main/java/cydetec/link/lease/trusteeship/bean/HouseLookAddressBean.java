/*
 * Viewing address details as five strings; lookValue is a string even though the sample shows a
 * number.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseLookAddressBean {

    /**
     * houseAddress :
     * cellCode :
     * lookDesc : 经纪人帮您带看，详细地址稍后电话确认
     * agentUcid :
     * lookValue : 0
     */

    public String houseAddress;
    public String cellCode;
    public String lookDesc;
    public String agentUcid;
    public String lookValue;
}
