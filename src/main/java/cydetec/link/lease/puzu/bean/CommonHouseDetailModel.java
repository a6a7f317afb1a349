/*
 * Gson-mapped model of a house detail response. The JSON key "base" fills the header model, and
 * every other key maps by field name onto nested beans for follow-ups, showings, role holders,
 * shared-pool state, permissions and appearance flags. Every nested class implements Serializable,
 * so a filled instance can go through Java serialization whole, provided the outside types it
 * references are serializable too. No field carries logic: keys absent from the JSON leave
 * references null and primitives at 0 or false.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.trusteeship.bean.HouseDetailFollowInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseDetailShowingInfoBean;

public class CommonHouseDetailModel implements Serializable {

    /**
     * Gson reads this from the "base" key, so renaming the Java field does not change the wire
     * name.
     */
    @SerializedName("base")
    public HouseDetailHeadModel baseInfo;
    public HouseDetailFollowInfoBean followInfo;
    public List<OptionBean> option;
    public List<RoleInfoBean> roleInfo;
    public List<String> sharePoolFailReason;
    public SharePoolCard sharePoolCard;
    public CommentsBean comments;
    public HouseReserveSurveyVo reserveProspect;
    public HouseDetailAuthModel auth;
    /**
     * The elements are untyped, so Gson fills them with its generic maps, lists and primitives
     * rather than a bean.
     */
    public List<?> priceChangeList;
    public List<Survey> imageList;
    public Exam exam;
    public OuterAppearListBean outerAppearList;
    public  HouseDetailShowingInfoBean showingInfo;

    public static class Exam implements Serializable {
        public String buttonValue;
        public String examUrl;
        public String jumpUrl;
        public int popupType;
        public String tip;
    }

    public static class DutyOrgInfoBean implements Serializable {
        public String avatar;
        public String brandName;
        public String name;
        public String orgCode;
        public String orgName;
        public String phone;
        public String positionName;
        public String remark;
        public String ucId;
    }

    public static class SharePoolCard implements Serializable {
        public String dataInfo;
        public String intoPoolReason;
        public boolean needVerification;
        public String orgInfo;
        public boolean orgInfoCanClick;
        public boolean existDutyGroup;
        public String resourcePoolChangeWarn;
        public String resourcePoolName;
        public String question;
        public String trueHouseTask;
        public String recommendReason;
        public DutyOrgInfoBean dutyOrgInfo;
    }

    public static class OuterAppearListBean implements Serializable {
        /**
         * Each of these two fields is read from a JSON key spelled exactly like the field, so
         * their upper-case spelling must stay as written.
         */
        public SHowBean PRIREVIO;
        public SHowBean CYDETEC;

        public static class SHowBean implements Serializable {
            public int businessType;
            public List<String> noAppearanceList;
            public String outEnd;
            public boolean show;
        }
    }

    public static class RoleInfoBean implements Serializable {
        public String brand;
        public String orgName;
        public String phone;
        public String roleName;
        public String ucid;
        public String userImage;
        public String userName;
    }

    public static class OptionBean implements Serializable {
        public String code;
        public String desc;
    }

    public static class CommentsBean implements Serializable {
        /**
         * This list is also untyped, so its entries arrive as Gson's generic structures.
         */
        public List<?> commentList;
        public int status;
    }
}
