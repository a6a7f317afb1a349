/*
 * Maps a user record from JSON, using @SerializedName where JSON keys differ from field names
 * (userId, userName, headImg, originHeadImg). It also defines the two identity types that can
 * register.
 */
package com.cydetec.lease.common.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    public static final String TAG = "UserInfo";

    @Expose
    @SerializedName("userId")
    public String id;

    @Expose
    public String mobile;
    @Expose
    @SerializedName("userName")
    public String name;

    @Expose
    @SerializedName("headImg")
    public String avatar;

    @Expose
    @SerializedName("originHeadImg")
    public String originHeadImg;

    @Expose
    public String cityCode;

    @Expose
    public String position;

    @Expose
    public int userType;

    @Expose
    public String orgName;

    @Expose
    public String compName;

    @Expose
    public String cityName;

    @Expose
    public int identityType; //2企业员工 5个人

    // 可注册的账号类型
    public static final int ENTERPRISE_PERSONAL = 2; // 企业员工
    public static final int PERSONAL = 5; // 个人
    public String password;
}
