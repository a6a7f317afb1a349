// Stand-in for the dig analytics library's upload parameters (com.cydetec.common.dig.DigParams).
package com.cydetec.common.dig;

public class DigParams {
    public String udid;
    public String uuid;
    public String ssid;
    public String token;
    public String userAgent;
    public String pkgName;

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
