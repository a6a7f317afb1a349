/*
 * Gson target for configuration data: switch titles, switch list, login management URL and
 * watermark parameters.
 */
package com.cydetec.lease.common.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigInfoVo2 {

    public List<SwitchTitle> switchTitle;

    /**
     * "switch" is a Java keyword, so the JSON key is mapped onto a differently named field.
     */
    @SerializedName("switch")
    public List<String> switchVoList;
    public String loginManageUrl;
    public WatermarkParameterMap watermarkParameterMap;
}
