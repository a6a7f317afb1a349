/*
 * Plain data holder with no logic. Unlike the ordinary-rental card, it stores area as a double,
 * the floor as two strings and the guide price as text.
 */
package cydetec.link.lease.puzu.bean;

/**
 * 托管（出租中）房源详情中发给相关角色的 IM 房源卡片数据。
 */
public class TTSHouseDetailRentingRoleCardVo {
    public String titleImage;
    public String resblockName;
    public int bedroomAmount;
    public int livingroomAmount;
    public int kitchenAmount;
    public int bathroomAmount;
    public double area;
    public String currentFloor;
    public String totalFloor;
    public String cellCode;
    public int lookFlag;
    public int delStatus;
    public String guidePrice;
}
