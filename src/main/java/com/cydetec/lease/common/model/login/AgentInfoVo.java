/*
 * Holds an agent's profile, filled by Gson from JSON and passed between Android components either
 * as a Parcelable or through Java serialization. writeToParcel flattens a fixed subset of fields
 * in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the
 * hook Android calls to rebuild an instance from a Parcel. The nested StoreInfo and HouseBean
 * types carry sub-objects, and the constants name values for battle-team status, sex and position
 * codes.
 */
package com.cydetec.lease.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AgentInfoVo implements Parcelable, Serializable {

    @Expose
    public String positionCode; // 用户职位编号
    @Expose
    public String positionName; // 用户职位名称
    @Expose
    public String level; // 用户职级
    @Expose
    public String token;
    @Expose
    public String usercode;
    @Expose
    public String cityName;
    @Expose
    public String id; // 用户的id
    @Expose
    public String name; // 用户的姓名
    @Expose
    public String sex;
    @Expose
    public String mobile;
    public String email;
    @Expose
    public String compCode; // 门店id，有可能不存在
    /**
     * 1=增，2=删
     */
    public String addInfo;
    public boolean self;
    public String avatarHD;
    @Expose
    public String avatar;
    @Expose
    public String homePhone;
    public boolean blockStatus;
    @Expose
    public int type;
    @Expose
    public String compPhone;
    @Expose
    public String orgName;
    /**
     * -1表示没有开启
     * 0表示未参加
     * 1表示已参加
     */
    @Expose
    public
    int battleTeamStatus;
    @Expose
    public String battleTeamText;//立即参加

    /**
     * 经纪人备注
     */
    public String remark;

    /**
     * 是否有加V职称 true:有 false:没有
     */
    public boolean unMarkVocation;

    /**
     * {@link MarkInfo}
     */
    @Expose
    public MarkInfo markInfo;


    /**
     * 推送设置
     */
    @Expose
    public PushSettingVo setting;

    //任务系统相关
    @Expose
    public int taskStoreRank;//主管门店评级
    @Expose
    public int taskLevel;
    @Expose
    public String taskLevelTitle;
    @Expose
    public String taskExp;
    @Expose
    public int dealCnt;
    @Expose
    public int showCnt;
    @Expose
    public String taskHomepageUrl;

    /**
     * SW格式的三方账号
     */
    public String displayMobile;


    @Expose
    public String cityCode;

    /**
     * 首次聊天消息的时间，用这个判断会话有没有建立
     */
    public String firstChatTime;

    @Expose
    public boolean isModifyAvatar;

    @Expose
    public boolean isAccompany;


    /**
     * Not exposed to Gson and not written to the Parcel, so it survives only Java serialization of
     * the whole object.
     */
    public HouseBean houseSurvey;

    /**
     * Exposed to Gson but left out of writeToParcel, so an unparceled copy has storeInfo set to
     * null.
     */
    @Expose
    public StoreInfo storeInfo;

    @Expose
    public int isOnline;

    public String directManagerId;// 直接主管的id
    public String directManagerName;// 直接主管的名字
    public String orgCode;
    public String compName;
    public String officeAddress;

    public static final String TAG = "AgentInoVo";
    public static final String SEX_MAN = "M";
    public static final String SEX_FEMALE = "F";

    /**
     * {@link StoreInfo}
     */
    public class StoreInfo implements Serializable {
        public static final int OPEN = 1; //调查表进行中
        public static final int CLOSE = -1; //调查表已关闭

        /**
         * status 1：进行中 -1 关闭
         */
        public int status;

        /**
         * 消息通知 内容，
         */
        public String url;

        /**
         * 调查表 文本，例如【立即填写】
         */
        public String text;
    }

    /**
     * Also an inner class, so instances are tied to an enclosing AgentInfoVo, like StoreInfo.
     */
    public class HouseBean implements Serializable {
        public String bizcircleName;//商圈
        public String roomCnt;// 进行中的房源数量
        public String priceChange;//变价的房源数量
        public String surveyUrl;
    }

    /**
     * Fields in an interface are implicitly public static final, so these are read as
     * AgentInfoVo.USER_TYPE.cydetec_agent (1) and cydetec_user (2).
     */
    public interface USER_TYPE {
        /**
         * 经纪人
         */
        int cydetec_agent = 1;

        /**
         * 用户
         */
        int cydetec_user = 2;
    }

    /**
     * 未参加
     */
    public static final int BATTLE_TEAM_NO_IN = 0;
    /**
     * 已参加
     */
    public static final int BATTLE_TEAM_ALREADY_IN = 1;

    /**
     * 未开启功能
     */
    public static final int BATTLE_TEAM_NOT_OPEN = -1;


    /**
     * 总监
     */
    public static final String POSITION_SUM = "785";

    /**
     * 楼管
     */
    public static final String POSITION_MANAGER = "765";
    public static final String POSITION_RENT_MANAGER = "764";

    /**
     * 租赁经纪人
     */
    public static final String POSITION_RENT = "784";
    /**
     * 新房经纪人
     */
    public static final String POSITION_BUY = "761";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout. The Parcel constructor must read each value with the
        // matching type in exactly this sequence, so a new field has to be added at the same
        // position in both methods, or every later read gets shifted data.
        dest.writeString(this.token);
        dest.writeString(this.usercode);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.homePhone);
        dest.writeString(this.compPhone);
        dest.writeString(this.avatar);
        dest.writeString(this.orgName);
        dest.writeString(this.positionCode);
        dest.writeString(this.positionName);
        dest.writeString(this.level);
        dest.writeString(this.compCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeInt(this.type);
        // Each boolean travels as one byte, 1 or 0, and is read back as "byte != 0".
        dest.writeByte(this.isAccompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isOnline);
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.addInfo);
        dest.writeByte(this.blockStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unMarkVocation ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayMobile);
        dest.writeString(this.firstChatTime);
        dest.writeString(this.remark);
        dest.writeInt(this.showCnt);
        dest.writeInt(this.dealCnt);
        dest.writeString(this.taskExp);
        dest.writeInt(this.taskLevel);
        dest.writeString(this.taskLevelTitle);
        dest.writeInt(this.taskStoreRank);
        dest.writeString(this.taskHomepageUrl);
        // The settings object goes through Java serialization, which works because PushSettingVo
        // is Serializable. A null setting is written as null and read back as null.
        dest.writeSerializable(this.setting);
        dest.writeByte(this.isModifyAvatar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.battleTeamStatus);
        dest.writeString(this.battleTeamText);
        dest.writeString(this.directManagerId);
        dest.writeString(this.directManagerName);
        dest.writeString(this.orgCode);
        dest.writeString(this.compName);
        dest.writeString(this.officeAddress);
    }

    /**
     * Creates an empty instance with every field at its default (null, false or 0); Gson uses a
     * no-arg constructor like this when one exists.
     */
    public AgentInfoVo() {
    }

    /**
     * Mirrors writeToParcel line for line. The four fields never written, avatarHD, markInfo,
     * houseSurvey and storeInfo, stay null in the rebuilt object.
     */
    protected AgentInfoVo(Parcel in) {
        this.token = in.readString();
        this.usercode = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.mobile = in.readString();
        this.homePhone = in.readString();
        this.compPhone = in.readString();
        this.avatar = in.readString();
        this.orgName = in.readString();
        this.positionCode = in.readString();
        this.positionName = in.readString();
        this.level = in.readString();
        this.compCode = in.readString();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.type = in.readInt();
        this.isAccompany = in.readByte() != 0;
        this.isOnline = in.readInt();
        this.self = in.readByte() != 0;
        this.email = in.readString();
        this.addInfo = in.readString();
        this.blockStatus = in.readByte() != 0;
        this.unMarkVocation = in.readByte() != 0;
        this.displayMobile = in.readString();
        this.firstChatTime = in.readString();
        this.remark = in.readString();
        this.showCnt = in.readInt();
        this.dealCnt = in.readInt();
        this.taskExp = in.readString();
        this.taskLevel = in.readInt();
        this.taskLevelTitle = in.readString();
        this.taskStoreRank = in.readInt();
        this.taskHomepageUrl = in.readString();
        // readSerializable returns a plain Serializable, so the result is cast back to
        // PushSettingVo.
        this.setting = (PushSettingVo) in.readSerializable();
        this.isModifyAvatar = in.readByte() != 0;
        this.battleTeamStatus = in.readInt();
        this.battleTeamText = in.readString();
        this.directManagerId = in.readString();
        this.directManagerName = in.readString();
        this.orgCode = in.readString();
        this.compName = in.readString();
        this.officeAddress = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling. newArray only allocates an
     * array of nulls for the requested size.
     */
    public static final Creator<AgentInfoVo> CREATOR = new Creator<AgentInfoVo>() {
        @Override
        public AgentInfoVo createFromParcel(Parcel source) {
            return new AgentInfoVo(source);
        }

        @Override
        public AgentInfoVo[] newArray(int size) {
            return new AgentInfoVo[size];
        }
    };
}
