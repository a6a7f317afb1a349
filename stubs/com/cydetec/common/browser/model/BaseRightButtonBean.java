// Stand-in for the web browser library's title-bar button description (com.cydetec.common.browser.model
// .BaseRightButtonBean): a view, an image (url or drawable) or a text, and what a click does.
package com.cydetec.common.browser.model;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BaseRightButtonBean {
    public String name;
    public String imageUrl;
    public String clickUrl;
    public String textHexColor;
    public int textSize;
    public boolean bold;
    public int marginRight;
    public transient View view;
    public transient Drawable drawable;
    public transient Runnable action;
}
