package cydetec.link.lease.puzu.bean;

public class HouseFloorInfoVo {

    /**
     * floorInfoContent : 4/7
     * floorInfoTitle : 楼层情况
     * lookInfo : 看房截止时间： 2017-11-03 10:20  |  剩余 30 分钟可排看
     */

    public String floorInfoContent;
    /**
     * floorInfoContent is display text such as "4/7", floor over total.
     */
    public String floorInfoTitle;
    public String lookInfo;
}
