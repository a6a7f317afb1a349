/*
 * A single hook for showing a URL's image in an ImageView.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 网页容器加载图片（如标题栏按钮图标）用的加载器，由使用方提供。
 */
public interface ImageLoader {
    void displayImage(Context context, ImageView iv, String url);
}
