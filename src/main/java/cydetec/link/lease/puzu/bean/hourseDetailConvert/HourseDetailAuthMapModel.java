/*
 * Per-action permission entries for the house detail screen, one nullable
 * HourseDetailAuthMenuModel per action key. HouseDetailConvert reads 15 of them, treating a
 * missing entry as no permission, and turns them into the detail view's boolean flags and
 * bottom-bar buttons.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;

public class HourseDetailAuthMapModel implements Serializable{
    /**
     * No annotations rename these fields, so a reflective JSON mapper matches them only by these
     * exact upper-case names.
     */
    public HourseDetailAuthMenuModel TURN_TRUSTEESHIP;
    public HourseDetailAuthMenuModel HOUSE_OUT_NETWORK;
    public HourseDetailAuthMenuModel ADD_HOUSE_COMMENT;
    public HourseDetailAuthMenuModel MODIFY_HOUSE_COMMENT;
    public HourseDetailAuthMenuModel MODIFY_PRICE;
    public HourseDetailAuthMenuModel VIEW_REAL_PHONE;
    public HourseDetailAuthMenuModel ADD_CERTIFICATE;
    public HourseDetailAuthMenuModel MODIFY_LEVEL;
    public HourseDetailAuthMenuModel VIEW_OPT_LOG;
    public HourseDetailAuthMenuModel ADD_REAL;
    public HourseDetailAuthMenuModel MODIFY_MAINTENANCE;
    public HourseDetailAuthMenuModel ATTENTION_HOUSE;
    public HourseDetailAuthMenuModel CLAIM_HOUSE;
    public HourseDetailAuthMenuModel MODIFY_OWNER_PHONE;
    public HourseDetailAuthMenuModel MODIFY_REAL;
    public HourseDetailAuthMenuModel RECOMMEND_HOUSE;
    public HourseDetailAuthMenuModel VIEW_MODIFY_LOG;
    public HourseDetailAuthMenuModel REGISTER_KEY;
    public HourseDetailAuthMenuModel VIEW_HOUSE_QRCODE;
    public HourseDetailAuthMenuModel VIEW_ADDRESS;
    public HourseDetailAuthMenuModel APPLY_INVALID_HOUSE;
    public HourseDetailAuthMenuModel MODIFY_BASIC;
    public HourseDetailAuthMenuModel VIEW_HISTORY_PRICE;
    /**
     * HouseDetailConvert does not consult TURN_ZIRU_APP; it derives ziroomPermission from
     * TURN_ZIRU_APP_OF_APP.
     */
    public HourseDetailAuthMenuModel TURN_ZIRU_APP;
    public HourseDetailAuthMenuModel VIEW_FLOOR;
    public HourseDetailAuthMenuModel RETURN_KEY;
    public HourseDetailAuthMenuModel TURN_ZIRU_APP_OF_APP;
    public HourseDetailAuthMenuModel VIEW_HISTORY_DELEGATION;
    public HourseDetailAuthMenuModel TOP_FOLLOW;
    public HourseDetailAuthMenuModel VIEW_PHONE;
    public HourseDetailAuthMenuModel WRITE_FOLLOW;
}
