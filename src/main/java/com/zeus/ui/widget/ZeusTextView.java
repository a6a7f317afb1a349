/*
 * A single-line, bold title label for IZeusTitle hosts that recolors itself for a dark or light
 * theme. updateTheme records the theme flag that setClickable reads later, so the dimmed disabled
 * color follows the last theme passed in. updateTheme always sets the full-strength color, so
 * calling it after setClickable(false) replaces the dimmed color.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zeus.ui.R;
import com.zeus.ui.utils.ZeusUIUtils;

public class ZeusTextView extends TextView implements IZeusTitle {

    /**
     * Last value passed to updateTheme; it is false until then, so setClickable uses the
     * light-theme colors by default.
     */
    private boolean isDeepTheme;


    public ZeusTextView(Context context) {
        super(context);
        init();
    }

    public ZeusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZeusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * All three constructors call this. The size is in scaled pixels because the one-argument
     * setTextSize uses SP.
     */
    protected void init() {
        setSingleLine();
        getPaint().setFakeBoldText(true); //加粗
        setTextSize(16);
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        this.isDeepTheme = isDeepTheme;
        if (isDeepTheme) {
            setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_white));
        } else {
            setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_222222));
        }
    }

    @Override
    public String getTitle() {
        return getText().toString();
    }

    @Override
    public void setTitle(String title) {
        // TextUtils.equals treats two nulls as equal, and skipping an unchanged title avoids a
        // needless setText.
        if (!TextUtils.equals(title, getTitle())) {
            setText(title);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (clickable) {
            if(isDeepTheme){
                setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_white));
            }else {
                setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_222222));
            }
        } else {
            if(isDeepTheme){
                setTextColor(ZeusUIUtils.getColor(getContext(),R.color.zeus_color_66ffffff));
            }else{
                setTextColor(ZeusUIUtils.getColor(getContext(),R.color.zeus_color_cccccc));
            }

        }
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
