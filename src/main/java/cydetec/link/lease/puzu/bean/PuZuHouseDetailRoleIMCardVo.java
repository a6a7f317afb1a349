/*
 * Plain data holder with no logic: room counts are ints, area and floor arrive as text, and the
 * price is a long.
 */
package cydetec.link.lease.puzu.bean;

/**
 * 普租房源详情中发给相关角色的 IM 房源卡片数据。
 */
public class PuZuHouseDetailRoleIMCardVo {
    public String mUrl;
    public String titleImage;
    public String resblockName;
    public int bedroomAmount;
    public int livingroomAmount;
    public int kitchenAmount;
    public int bathroomAmount;
    public String houseArea;
    public String floorDesc;
    public String delCode;
    public int delStatus;
    public long housePrice;
}
