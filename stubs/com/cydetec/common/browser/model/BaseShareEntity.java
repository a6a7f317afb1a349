// Stand-in for the web browser library's share content (com.cydetec.common.browser.model.BaseShareEntity).
package com.cydetec.common.browser.model;

public class BaseShareEntity {
    public String title;
    public String url;
    public String desc;
    public String imageUrl;

    public BaseShareEntity() {
    }

    public BaseShareEntity(String title, String url, String desc, String imageUrl) {
        this.title = title;
        this.url = url;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }
}
