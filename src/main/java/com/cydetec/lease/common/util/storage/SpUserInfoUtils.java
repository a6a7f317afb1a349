/*
 * Reads and writes the logged-in user's data and a few UI flags through the SPManager singleton,
 * with each value under its own string key. Objects such as UserInfo and ConfigInfoVo2 are saved
 * whole and read back by class. String reads default to "", except the token and secret info,
 * which default to null. isLogin and hasConfigInfo treat a null read as no data, and clean wipes
 * the store through SPManager.
 */
package com.cydetec.lease.common.util.storage;

import android.text.TextUtils;

import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.model.login.CityCodeVo;
import com.cydetec.lease.common.model.login.ConfigInfoVo2;
import com.cydetec.lease.common.model.login.UserInfo;

/**
 * 用户信息存储
 */
public class SpUserInfoUtils {

    private static final String USER_INFO = "userinfo";
    private static final String USER_MOBILE = "userMobile";
    private static final String TOKEN = "token";
    private static final String SECRET_INFO = "secretinfo";
    private static final String CITY_CODE = "cityCode";
    private static final String USER_ID = "userId";
    public static final String USERNAME = "username";
    private static final String CONFIG_INFO = "configinfo";
    private static final String APPH5ADDRESS_INFO = "apph5addressinfo";
    public static final String CURRENT_WORK_CITY = "lease_current_work_city";

    public static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    public static void setUserInfo(UserInfo userInfo) {
        SPManager.getInstance().save(USER_INFO, userInfo);
    }

    public static UserInfo getUserInfo() {
        return SPManager.getInstance().getObject(USER_INFO, UserInfo.class);
    }

    public static void setSecretInfo(String secretInfo) {
        SPManager.getInstance().save(SECRET_INFO, secretInfo);
    }

    public static String getSecretInfo() {
        return SPManager.getInstance().getString(SECRET_INFO, null);
    }

    public static boolean isLogin() {
        // Only a null token means logged out; because the default is null, any saved token, even
        // an empty one, counts as logged in.
        String token = getToken();
        return token != null;
    }

    public static boolean hasConfigInfo() {
        return getConfigInfo() != null;
    }

    public static void setToken(String token) {
        SPManager.getInstance().save(TOKEN, token);
    }

    public static String getToken() {
        return SPManager.getInstance().getString(TOKEN, null);
    }

    /**
     * 设置当前用户工作城市的字码
     *
     * @param code 工作城市的字码
     */
    public static void setCurrentWorkCityCode(String code) {
        SPManager.getInstance().save(CURRENT_WORK_CITY, code);
    }

    /**
     * 获取当前用户工作城市的字码
     *
     * @return 工作城市的字码
     */
    public static String getCurrentWorkCityCode() {
        // Example: with "" stored under CURRENT_WORK_CITY, the code falls back to the CityCodeVo
        // under CITY_CODE; if neither is present the result is "".
        String code = SPManager.getInstance().getString(CURRENT_WORK_CITY, "");
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        CityCodeVo cityCodeVo = SPManager.getInstance().getObject(SpUserInfoUtils.CITY_CODE,
                CityCodeVo.class);
        return cityCodeVo == null ? "" : cityCodeVo.code;
    }

    /**
     * 存储当前用户工作城市的坐标
     *
     * @param lng 当前位置经度
     * @param lat 当前位置纬度
     */
    public static void setCurrentWorkCityCoordinate(double lng, double lat) {
        // Each axis is checked on its own, and out-of-range values are replaced with 0.0 rather
        // than rejected: lat 95.0 and lng 116.4 save as lat 0.0, lng 116.4.
        if (Math.abs(lat) > 90.0) {
            lat = 0.0;
        }
        if (Math.abs(lng) > 180.0) {
            lng = 0.0;
        }
        // Coordinate takes latitude first, the reverse of this method's parameter order.
        SPManager.getInstance().save(KEY_CURRENT_CITY_COORDINATE,
                new Coordinate(lat, lng));
    }

    /**
     * Declared after its first use; this compiles because a static final String constant is
     * inlined.
     */
    private static final String KEY_CURRENT_CITY_COORDINATE =
            "lease_current_city_coordinate";

    /**
     * 获取当前用户工作城市的坐标
     *
     * @return 当前城市的坐标
     */
    public static Coordinate getCurrentWorkCityCoordinate() {
        return SPManager.getInstance().getObject(KEY_CURRENT_CITY_COORDINATE,
                Coordinate.class);
    }

    public static final String AUTHENTICATOR_SECRET =
            "authenticator_secret";

    public interface IMAGE_SIZE_POSTFIX {
        String IMG_POSTFIX_HOUSECARD = ".400x200.jpg";
    }

    public static void setUserId(String userId) {
        // The id is saved under the USERNAME key, and getUserId reads that same key, so the two
        // must change together.
        SPManager.getInstance().save(USERNAME, userId);
    }

    public static String getUserId() {
        return SPManager.getInstance().getString(USERNAME, "");
    }

    public static void setConfigInfo(ConfigInfoVo2 configInfo) {
        SPManager.getInstance().save(CONFIG_INFO, configInfo);
    }

    public static ConfigInfoVo2 getConfigInfo() {
        return SPManager.getInstance().getObject(CONFIG_INFO, ConfigInfoVo2.class);
    }

    public static void setUserMobile(String mobile) {
        SPManager.getInstance().save(USER_MOBILE, mobile);
    }

    public static String getUserMobile() {
        return SPManager.getInstance().getString(USER_MOBILE, "");
    }

    /**
     * 清空用户相关信息
     */
    public static void clean() {
        // Clears through SPManager.clearAll instead of removing this class's keys one by one.
        SPManager.getInstance().clearAll();
    }

    public static AgentInfoVo getLoginResultInfo() {
        // Reads the AgentInfoVo stored under LINK_LOGIN_INFO_KEY; this class has no matching save.
        return SPManager.getInstance().getObject(SpUserInfoUtils.LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
    }

    public static String getAuthenticatorSecret() {
        return SPManager.getInstance().getString(AUTHENTICATOR_SECRET, "");
    }

    private static final String LOCATED_CITY_CODE = "lease_located_city_code";
    private static final String SHOWED_MAP_PAINT_GUIDE = "lease_showed_map_paint_guide";

    /**
     * 定位所在城市的字码，没有时为空串
     */
    public static String getLocatedCityCodeFromSp() {
        return SPManager.getInstance().getString(LOCATED_CITY_CODE, "");
    }

    /**
     * 地图画圈找房的引导是否已经显示过
     */
    public static boolean getShowedMapPainGuild() {
        // Defaults to false, so the guide counts as not shown until true is saved.
        return SPManager.getInstance().getBoolean(SHOWED_MAP_PAINT_GUIDE, false);
    }

    public static void saveShowedMapPaintGuild(boolean showed) {
        SPManager.getInstance().save(SHOWED_MAP_PAINT_GUIDE, showed);
    }

    private static final String SHOW_FLOATING_WINDOW_HINT = "lease_show_floating_window_hint";

    /**
     * 录音悬浮窗的说明是否已经确认过
     */
    public static boolean getShowFloatingWindowHint() {
        return SPManager.getInstance().getBoolean(SHOW_FLOATING_WINDOW_HINT, false);
    }

    public static void saveShowFloatingWindowHint() {
        // Always writes true; no method in this class writes false to this key.
        SPManager.getInstance().save(SHOW_FLOATING_WINDOW_HINT, true);
    }

}
