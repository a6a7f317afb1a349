/*
 * Plain public-field holder for the IM house card sent from a negotiating hosted house: cover
 * image, room counts, area, floors, a numeric code, tab type and price text. It has no logic.
 */
package cydetec.link.lease.puzu.bean;

/**
 * 托管（洽谈中）房源详情中发给相关角色的 IM 房源卡片数据。
 */
public class TTSHouseDetailRoleIMCardVo {
    public String titleImage;
    public String resblockName;
    public int bedroomAmount;
    public int livingroomAmount;
    public int kitchenAmount;
    public int bathroomAmount;
    public double area;
    public String currentFloor;
    public String totalFloor;
    public long bizCode;
    public int tabType;
    public String totalPrice;
}
