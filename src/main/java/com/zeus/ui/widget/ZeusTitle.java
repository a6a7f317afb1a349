/*
 * A bold 18sp title label for IZeusTitle hosts that keeps TextView's default line handling and
 * stores no theme state. updateTheme only picks white or dark-gray text. The String constructor
 * runs init before setTitle, so the title is set on a view that is already styled.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zeus.ui.R;
import com.zeus.ui.utils.ZeusUIUtils;

public class ZeusTitle extends TextView implements IZeusTitle {

    public ZeusTitle(Context context) {
        super(context);
        init();
    }

    public ZeusTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZeusTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * constructor
     *
     * @param context Context
     * @param title   String
     */
    public ZeusTitle(Context context, String title) {
        super(context);
        init();
        setTitle(title);
    }


    private void init() {
        getPaint().setFakeBoldText(true); //加粗
        setTextSize(18);
    }


    @Override
    public void updateTheme(boolean isDeepTheme) {
        // Nothing is remembered here, so a later theme change must call this again to recolor the
        // text.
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
    public void setTitle(final String title) {
        // An unchanged title is skipped. A null title and an empty current text compare as
        // different, so null is still passed to setText.
        if (!TextUtils.equals(title, getTitle())) {
            setText(title);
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
