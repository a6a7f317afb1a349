/*
 * Keeps per-agent settings in a preferences file named personal_info_ plus the logged-in agent id,
 * read from the login info in the default SPManager. getInstance runs an agent check before
 * returning a cached singleton, and a new instance is cached only if it found login info. Every
 * getter and setter first checks the store: without login info the setters do nothing and the
 * getters return 0, null or an empty string. Typed keys are built by appending a type to a prefix,
 * so each type gets its own entry.
 */
package cydetec.link.lease.trusteeship.storage;

import android.util.Log;

import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.router2.annotation.Param;

/**
 * 配置持久化封装,把所有配置缓存操作封装
 */
public class PersonalConfigSP {
    private static final String TAG = "PersonalConfigSP";
    public static final String KEY_TRUSTEESHIP_SEARCH_TYPE = "key_trusteeship_search_type";
    public static final String KEY_TRUSTEESHIP_SEARCH_TIME = "key_trusteeship_config_time_";  //缓存时间戳KEY
    public static final String KEY_TRUSTEESHIP_SEARCH_CONTENT = "key_trusteeship_select_config_";  //各类型配置内容
    public static final String KEY_APP_VERSION = "key_trusteeship_app_version_";

    public static final String KEY_TRUSTEESHIP_BRAND_CONTENT = "key_trusteeship_brand_config";

    /**
     * 全程单例封装
     */
    private volatile static PersonalConfigSP _INSTANCE;

    private SPManager mPersonalConfigSPM;

    public SPManager getPersonalConfigSPM() {
        return mPersonalConfigSPM;
    }

    public static PersonalConfigSP getInstance() {
        //判断全局 没有实例，或者更换经纪人时  需要销毁所有缓存
        checkoutIsOtherAgent();
        if (_INSTANCE == null) {
            synchronized (PersonalConfigSP.class) {
                if (_INSTANCE == null) {
                    PersonalConfigSP temp = new PersonalConfigSP();
                    // Without login info the constructor leaves the store null; that instance is
                    // returned but not cached, so a later call tries again once login info exists.
                    if (temp.getPersonalConfigSPM() == null) {
                        return temp;
                    } else {

                        _INSTANCE = temp;
                    }
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * Agent id compared against the login info in checkoutIsOtherAgent.
     */
    private static String agentId;

    private static void checkoutIsOtherAgent() {
        AgentInfoVo info = SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
        // The cache is dropped when there is no login info, no remembered agent id, or the
        // remembered id differs from the logged-in one; getInstance then builds a new instance on
        // the current agent's file.
        if (info == null || agentId == null || !agentId.equals(info.id)) {
            clear();
        }

    }

    private static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    /**
     * 内存销毁
     */
    public static void clear() {

        // Only the cached reference is dropped; the preference file itself is not touched.
        _INSTANCE=null;
    }


    private PersonalConfigSP() {
        AgentInfoVo info = SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
        if (info == null) {
            return;
        }
        // Example: agent id 1001 gives the file personal_info_1001, so each agent id has its own
        // file.
        String spName = "personal_info_" + info.id;
        Log.e(TAG, "sp name is "+spName);
        mPersonalConfigSPM = SPManager.getInstance(spName);
    }

    /**
     * 根据type获时间
     */
    public long getTrusteeshipConfigTime(String type) {
        if(mPersonalConfigSPM==null){
            return 0;
        }
        // Example: type 3 reads key_trusteeship_config_time_3; the same prefix plus type is used
        // by saveTrusteeshipConfigTime.
        return mPersonalConfigSPM.getLong(KEY_TRUSTEESHIP_SEARCH_TIME + type);
    }

    /**
     * 根据type保存时间
     */
    public void saveTrusteeshipConfigTime(long time, String type) {
        if(mPersonalConfigSPM==null){
            return ;
        }
        mPersonalConfigSPM.save(KEY_TRUSTEESHIP_SEARCH_TIME + type, time);
    }

    /**
     * 根据type获取内容
     */
    public String getTrusteeshipConfigContent(String type) {
        if(mPersonalConfigSPM==null){
            return null;
        }
        return mPersonalConfigSPM.getString(KEY_TRUSTEESHIP_SEARCH_CONTENT + type, null);
    }
    public String getVersion(String type) {
        if(mPersonalConfigSPM==null){
            return null;
        }
        return mPersonalConfigSPM.getString(KEY_APP_VERSION + type, null);
    }
    public void saveVersion(String content, String type) {
        if(mPersonalConfigSPM==null){
            return ;
        }
        mPersonalConfigSPM.save(KEY_APP_VERSION + type, content);
    }
    /**
     * 根据type保存内容
     */
    public void saveTrusteeshipConfigContent(String content, String type) {
        if(mPersonalConfigSPM==null){
            return ;
        }
        mPersonalConfigSPM.save(KEY_TRUSTEESHIP_SEARCH_CONTENT + type, content);
    }
    public void saveTrusteeshipBrandNameContent( String content) {
        if(mPersonalConfigSPM==null){
            return ;
        }
        mPersonalConfigSPM.save(KEY_TRUSTEESHIP_BRAND_CONTENT , content);
    }
    public String getTrusteeshipBrandNameContent() {
        if(mPersonalConfigSPM==null){
            return null;
        }
        // Without a store this getter gives null, but with a store that has no value it gives an
        // empty string.
        return mPersonalConfigSPM.getString(KEY_TRUSTEESHIP_BRAND_CONTENT , "");
    }

    public static String getString(@Param(value = "key") String key) {
        // Each getInstance call repeats the agent check, so the null test and the read can run
        // against separately fetched instances.
        if (getInstance().mPersonalConfigSPM == null) {
            return null;
        }
        return getInstance().mPersonalConfigSPM.getString(key, null);
    }

    public static void save(@Param(value = "key")String key ,@Param(value = "value") String value) {
        if (getInstance().mPersonalConfigSPM == null) {
            return;
        }
        getInstance().mPersonalConfigSPM.save(key, value);
    }

    public static String getUcid() {
        // Reads the login info twice; an absent login gives an empty string instead of null.
        if(SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class) == null) {
            return "";
        } else {
            return SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class).id;
        }
    }

    /**
     * Fixed keys stored without a type suffix; the rent channel config accessors below use the
     * last two.
     */
    public interface IPersonalConfigKey {
        String searchHistory = "searchHistory";
        String rentChannelSearchCentralConfig = "rentChannelSearchCentralConfig"; // 筛选条件
        String rentChannelSearchFlowingConfig = "rentChannelSearchFlowingConfig"; // 筛选条件
    }

    public void setRentChannelCentralConfig(String str) {
        if (mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.rentChannelSearchCentralConfig, str);
    }

    public String getRentChannelCentralConfig() {
        if (mPersonalConfigSPM == null) {
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.rentChannelSearchCentralConfig, null);
    }

    public void setRentChannelFlowingConfig(String str) {
        if (mPersonalConfigSPM == null) {
            return;
        }
        mPersonalConfigSPM.save(IPersonalConfigKey.rentChannelSearchFlowingConfig, str);
    }

    public String getRentChannelFlowingConfig() {
        if (mPersonalConfigSPM == null) {
            return null;
        }
        return mPersonalConfigSPM.getString(IPersonalConfigKey.rentChannelSearchFlowingConfig, null);
    }
}
