/*
 * Builds the JSON data handed to H5 pages and caches it per instance. getNormalStaticData holds
 * device and app fields, and getUserStaticData holds the token, user and city fields. Both share
 * the StaticDataBean shape. Gson leaves null fields out by default, so each JSON holds only the
 * fields that method set. After the first non-empty result, later changes to login, city or
 * network are not reflected until a new helper is used.
 */
package com.cydetec.lease.common.web;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.common.utils.base.BusinessUtil;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.system.SysUtil;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.model.login.CityCodeVo;

public class WebViewHelper {
    private static class StaticDataBean {
        public String deviceId; // 设备编号
        public String appVersion; // APP 版本
        public String sysModel; // 硬件系统型号
        public String sysVersion; // 系统版本编号
        public String network; // 网络
        public String accessToken;
        public String scheme;
        public UserInfoBean userInfo;
        public ExtraDataBean extraData;

        /**
         * The nested beans are always created, so the getters can set their fields without null
         * checks.
         */
        public StaticDataBean() {
            this.userInfo = new UserInfoBean();
            this.extraData = new ExtraDataBean();
        }

        public static class UserInfoBean {
            public String phoneNumber;
            public String nickName;
            public String userName;
            public String agentId;
            public String userId;
        }

        public static class ExtraDataBean {
            public String cityId;
            public String cityName;
            public String cityAbbr;
            public String packageChannel;
        }
    }

    private String mStaticData;

    private String mUserStaticData;

    public String getNormalStaticData(Context context) {
        if (!TextUtils.isEmpty(mStaticData)) {
            return mStaticData;
        }

        StaticDataBean staticDataBean = new StaticDataBean();
        staticDataBean.deviceId = DeviceUtil.getDeviceID(context);
        staticDataBean.appVersion = AppUtil.getVersionName(context);
        staticDataBean.sysModel = SysUtil.getModel();
        staticDataBean.sysVersion = SysUtil.getSysVersion(context);
        // Only Wi-Fi is reported, as "WIFI"; any other network becomes an empty string.
        staticDataBean.network = NetworkUtil.isWifiConnected(context) ? "WIFI" : "";
        staticDataBean.scheme = "lianjiaalliance";

        mStaticData = new Gson().toJson(staticDataBean);
        return mStaticData;
    }

    public String getUserStaticData() {
        if (!TextUtils.isEmpty(mUserStaticData)) {
            return mUserStaticData;
        }

        // With no agent, the token and user fields stay null and are left out of the JSON.
        AgentInfoVo agent = ConfigRouter.getAgentInfo();

        StaticDataBean staticDataBean = new StaticDataBean();
        if (agent != null) {
            staticDataBean.accessToken = ConfigRouter.getToken();
            staticDataBean.userInfo.phoneNumber = agent.mobile;
            staticDataBean.userInfo.nickName = agent.name;
            staticDataBean.userInfo.userName = agent.name;
            staticDataBean.userInfo.agentId = agent.usercode;
            staticDataBean.userInfo.userId = agent.id;
        }

        CityCodeVo cityCodeVo = ConfigRouter.getCityCode();
        if (cityCodeVo != null) {
            String cityCode = cityCodeVo.code;

            staticDataBean.extraData.cityId = cityCode;
            staticDataBean.extraData.cityName = cityCodeVo.name;
            // A null code is passed as 0; otherwise the code must be numeric, since "12" parses to
            // 12 but a non-numeric code makes parseInt throw.
            staticDataBean.extraData.cityAbbr = BusinessUtil.getCityAbbr(cityCode == null ? 0 : Integer.parseInt(cityCode));
        }

        // The package channel is set whether or not agent or city data exist.
        staticDataBean.extraData.packageChannel = ConfigRouter.getPackageChannel();
        mUserStaticData = new Gson().toJson(staticDataBean);
        return mUserStaticData;
    }
}
