/*
 * Clickable text span that forwards a tap to a caller-supplied callback together with the stored
 * URL and Context.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的超链接：点击时把 url 交给调用方的 OnClickInterface 处理，而不是系统默认打开。
 */
public class CustomUrlSpan extends ClickableSpan {

    public interface OnClickInterface {
        void onClick(View view, String url, Context context);
    }

    private final Context context;
    private final String url;
    private final OnClickInterface onClickInterface;

    public CustomUrlSpan(Context context, String url, OnClickInterface onClickInterface) {
        this.context = context;
        this.url = url;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public void onClick(View widget) {
        // Without a callback, a tap is ignored.
        if (onClickInterface != null) {
            onClickInterface.onClick(widget, url, context);
        }
    }
}
