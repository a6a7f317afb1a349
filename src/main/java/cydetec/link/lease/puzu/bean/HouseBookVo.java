/*
 * Booking record: the booker's name and id, a start time and an organization name.
 */
package cydetec.link.lease.puzu.bean;

public class HouseBookVo {

    /**
     * startTime : 10:55
     * orgName : 二手房事业部
     */

    public String name;
    public String startTime;
    public String orgName;
    public String ucId;
}
