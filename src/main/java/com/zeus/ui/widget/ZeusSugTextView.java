/*
 * Text view with a right-hand icon that flips between open and closed on each tap. init registers
 * the view as its own click listener, and any other listener is kept aside. A tap first lets the
 * analytics bridge consume it, then toggles isOpen, redraws the icon and finally calls the stored
 * listener. isNeedMark turns the icon and the toggling on or off, and isDeepTheme, cached by
 * updateTheme, picks the icon set that updateSugIcon uses.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.R;
import com.zeus.ui.utils.ZeusUIUtils;

public class ZeusSugTextView extends ZeusTextView implements View.OnClickListener {

    /**
     * Starts true, so the icon shows and taps toggle until setNeedMark(false) is called.
     */
    private boolean isNeedMark = true;
    private boolean isOpen;
    private boolean isDeepTheme;
    private View.OnClickListener onClickListener;

    public ZeusSugTextView(Context context) {
        super(context);
    }

    public ZeusSugTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusSugTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        setCompoundDrawablePadding(ZeusUIUtils.getPixel(getContext(), 2.0F));
        setOnClickListener(this);
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        // Draws the open-state icon through updateSugIcon when isOpen, otherwise the closed-state
        // icon. The light theme uses zeus_icon_sug_deep here, not zeus_icon_sug_deep_close.
        super.updateTheme(isDeepTheme);
        this.isDeepTheme = isDeepTheme;
        if (isNeedMark && isOpen) {
            updateSugIcon();
        } else if (isNeedMark) {
            if (isDeepTheme) {
                Drawable d = getResources().getDrawable(R.drawable.zeus_icon_sug_close);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                setCompoundDrawables(null,null,d,null);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.zeus_icon_sug_deep);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                setCompoundDrawables(null,null,d,null);
            }
        } else {
            setCompoundDrawables(null,null,null,null);
        }
    }

    public void setNeedMark(boolean needMark) {
        isNeedMark = needMark;
        // Redraws through updateTheme with the cached theme, so turning the mark off clears the
        // right-hand icon at once.
        updateTheme(isDeepTheme);
    }

    /**
     * Resets to closed and redraws the icon without calling the stored click listener.
     */
    public void closeSug() {
        this.isOpen = false;
        updateSugIcon();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only this view is registered with the framework. Any other listener is stored and called
        // from onClick, so it runs only while isNeedMark is true.
        if (l == this) {
            super.setOnClickListener(l);
        } else {
            onClickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the bridge ends handling here, leaving isOpen and the icon
        // unchanged.
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
            return;
        }
        if (isNeedMark) {
            // Example: on a deep theme with the state closed, a tap sets isOpen to true, shows
            // zeus_icon_sug_open and then calls the stored listener; a second tap shows
            // zeus_icon_sug_close.
            isOpen = !isOpen;
            updateSugIcon();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }

    private void updateSugIcon(){
        // Picks one of four icons from isOpen and the cached isDeepTheme, and sets each one's
        // bounds to its minimum size so setCompoundDrawables can draw it on the right.
        if (isOpen) {
            if (isDeepTheme) {
                Drawable d = getResources().getDrawable(R.drawable.zeus_icon_sug_open);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                setCompoundDrawables(null,null,d,null);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.zeus_icon_sug_deep_open);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                setCompoundDrawables(null,null,d,null);
            }
        } else {
            if (isDeepTheme) {
                Drawable d = getResources().getDrawable(R.drawable.zeus_icon_sug_close);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                setCompoundDrawables(null,null,d,null);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.zeus_icon_sug_deep_close);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                setCompoundDrawables(null,null,d,null);
            }
        }
    }
}
