/*
 * Basic house details used when entering a house: room counts, areas as strings, owner and
 * other-contact phone data, and flags that say whether frame, orientation, owner and size may be
 * changed.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

/**
 * 录入房源时房源基础信息
 */
public class HouseBaseDetailVo {

    public int bathroomAmount;
    public int bedroomAmount;
    public String buildArea;
    public String hrRoomName;
    public String indoorArea;
    public int kitchenAmount;
    public String linkerOtherMobile;
    public String linkerOtherName;
    public String linkerOtherRelation;
    /**
     * Options offered for the other contact's relation, each a type code with its description.
     */
    public List<CustomerOptions> linkerOtherRelationList;
    public int livingroomAmount;
    public boolean modifyFramePermission;
    public boolean modifyOrientationPermission;
    public boolean modifyOwnerPermission;
    public boolean modifySizePermission;
    public String orientationArr;
    public List<CustomerOptions> orientationList;
    public String ownerHomePhone;
    public String ownerMobilePhone1;
    public String ownerMobilePhone2;
    public String ownerName;
    public String ownerWechat;
    public int roomId;

    public static class CustomerOptions {
        public String desc;
        public String type;
    }
}
