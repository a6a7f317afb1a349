/*
 * Plain public-field holder for the waiting-to-rent IM card; unlike the negotiating card, layout,
 * floor and price arrive as ready-made text.
 */
package cydetec.link.lease.puzu.bean;

/**
 * 托管（待租）房源详情中发给相关角色的 IM 房源卡片数据。
 */
public class TTSHouseDetailWaitRentRoleCardVo {
    public String titleImage;
    public String resblockName;
    /** 户型文案，如“2室1厅” */
    public String hallKitchen;
    public double area;
    public String floor;
    public String cellCode;
    public int lookFlag;
    public int delStatus;
    public String guidePrice;
}
