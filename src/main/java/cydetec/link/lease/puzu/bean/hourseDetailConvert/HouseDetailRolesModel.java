/*
 * Serializable holder for one person tied to a house: store, name, phone, photo, role code and
 * text, brand, user id and profile page link.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;

public class HouseDetailRolesModel implements Serializable {

    /** 门店名称 */
    public String orgName;

    public String orgCode;
    /** 姓名 */
    public String userName;

    /** 电话 */
    public String userMobile;
    /** 头像 */
    public String userPhoto;

    /** 角色类型 */
    public int roleType;

    public String roleTypeStr;

    /** 品牌名称 */
    public String brandName;

    /** 品牌id */
    public int brand;

    public long userId;
    /**
     * 个人主页
     */
    public String url;
}
