/*
 * Boolean permission flags for the house detail page. Gson reads each flag from a JSON key that
 * matches the field name exactly, so the upper-case spelling is part of the wire format. A flag
 * missing from the response stays false.
 */
package cydetec.link.lease.puzu.bean;

public class HouseDetailAuthModel implements java.io.Serializable {

    public boolean CLAIM_HOUSE;
    public boolean ONLINE_SIGN;
    public boolean ATTENTION_HOUSE;
    public boolean TOP_FOLLOW;
    public boolean VIEW_REAL_PHONE;
    public boolean TURN_ZIRU_APP;
    public boolean RETURN_KEY;
    public boolean IS_CLOSE_POP_UP;//  是否关闭弹窗
    public boolean MODIFY_OWNER_PHONE;
    public boolean TURN_TRUSTEESHIP;
    public boolean HOUSE_OUT_NETWORK;
    public boolean REGISTER_KEY;
    public boolean MODIFY_HOUSE_COMMENT;
    public boolean ADD_CERTIFICATE;
    public boolean MODIFY_REAL;
    public boolean VIEW_HOUSE_QRCODE;
    public boolean VIEW_PHONE;
    public boolean MODIFY_BASIC;
    public boolean ADD_HOUSE_COMMENT;
    public boolean EXAM_POP_UP;
    public boolean VIEW_HISTORY_DELEGATION;
    public boolean VIEW_OPT_LOG;
    public boolean MODIFY_PRICE;
    public boolean ADD_REAL;
    public boolean MODIFY_LEVEL;
    public boolean VIEW_HISTORY_PRICE;
    public boolean MODIFY_MAINTENANCE;
    public boolean WRITE_FOLLOW;
    public boolean SHARE_POOR_CHECK;
    /**
     * Unlike the other flags, this field is in camel case, so it maps to a camel-case key.
     */
    public boolean modifyDetailPermission;// 修改房源信息权限，true:可修改，false不可修改
    public boolean APPLY_INVALID_HOUSE;
    public boolean VIEW_FLOOR;
    public boolean VIEW_ADDRESS;
    public boolean VIEW_MODIFY_LOG;
    public boolean TURN_ZIRU_APP_OF_APP;
    public boolean RECOMMEND_HOUSE;
}
