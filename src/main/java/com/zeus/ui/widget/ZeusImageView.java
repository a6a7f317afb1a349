/*
 * Image view that changes its picture when the theme changes. It stores an icon key through
 * setIconResDefine, and on updateTheme it asks ZeusIconUtils for the resource that fits the light
 * or deep theme. It never intercepts clicks and returns itself as its common child.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zeus.ui.utils.ZeusIconUtils;

public class ZeusImageView extends ImageView implements IZeusImageChild {

    /**
     * Stays -1 until setIconResDefine is called; updateTheme leaves the current image unchanged
     * whenever ZeusIconUtils.getIcon returns -1.
     */
    private int iconRes = -1;

    public ZeusImageView(Context context) {
        super(context);
        init();
    }

    public ZeusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZeusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {

    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        int res = ZeusIconUtils.getIcon(iconRes, isDeepTheme);
        if (res != -1) {
            setImageResource(res);
        }
    }

    @Override
    public void setIconResDefine(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public boolean isInterceptClickEvent() {
        return false;
    }

    @Override
    public View getCommonChild() {
        return this;
    }
}
