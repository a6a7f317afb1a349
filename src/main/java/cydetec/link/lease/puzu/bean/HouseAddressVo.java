/*
 * Address and view-count data for a house; todayCount, totalCount and resblockName are filled by
 * HouseAddressConvert.convert copying their response twins.
 */
package cydetec.link.lease.puzu.bean;

public class HouseAddressVo {

    /**
     * todayViewCount : 0
     * totalViewCount : 85
     */

    public String resBlockName;
    public String resblockName;
    public String unitName;
    public String houseName;
    public String buildingName;
    public Integer todayViewCount;
    public Integer totalViewCount;
    public String address;

    public Integer todayCount;
    public Integer totalCount;
}
