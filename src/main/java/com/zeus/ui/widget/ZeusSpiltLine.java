/*
 * Thin divider view. gennerateLayoutParams gives it a fixed small size, centered vertically, and
 * updateTheme fills it with zeus_color_66ffffff on deep themes and zeus_color_f0f0f0 otherwise. It
 * does not intercept clicks and returns itself as its common child.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zeus.ui.IZeusChild;
import com.zeus.ui.R;
import com.zeus.ui.utils.ZeusUIUtils;

public class ZeusSpiltLine extends View implements IZeusChild {

    /**
     * Width 0.5 and height 16 both go through ZeusUIUtils.getPixel for this context; the gravity
     * applies only when the parent is a LinearLayout.
     */
    public static LinearLayout.LayoutParams gennerateLayoutParams(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ZeusUIUtils.getPixel(context, 0.5F), ZeusUIUtils.getPixel(context, 16.0F));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    public ZeusSpiltLine(Context context) {
        super(context);
        init();
    }

    public ZeusSpiltLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZeusSpiltLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        if (isDeepTheme) {
            setBackgroundColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_66ffffff));
        } else {
            setBackgroundColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_f0f0f0));
        }
    }

    @Override
    public boolean isInterceptClickEvent() {
        return false;
    }

    private void init() {
    }

    @Override
    public View getCommonChild() {
        return this;
    }
}
