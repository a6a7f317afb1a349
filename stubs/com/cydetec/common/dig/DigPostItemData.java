// Stand-in for the dig analytics library's event record (com.cydetec.common.dig.DigPostItemData).
package com.cydetec.common.dig;

import com.google.gson.JsonObject;

public class DigPostItemData {
    public String event;
    private String ucid;
    private String ssid;
    private String time;
    private String productId;
    private String uiCode;
    private String eventId;
    private JsonObject action;

    public String getUcid() {
        return ucid;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUiCode() {
        return uiCode;
    }

    public void setUiCode(String uiCode) {
        this.uiCode = uiCode;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public JsonObject getAction() {
        return action;
    }

    public void setAction(JsonObject action) {
        this.action = action;
    }
}
