/*
 * Tab cell for an indicator. It inflates a tab label and a tip label into itself, colors the label
 * for the selected or deselected state, and reports the label's rectangle so an indicator can fit
 * it. updateTheme stores the theme and resets the label to the deselected color. onSelected and
 * onDeselected read the stored theme to choose between zeus_color_white or zeus_color_222222 and
 * their 9a-prefixed variants. onEnter and onLeave do nothing.
 */
package com.zeus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.zeus.ui.IZeusChild;
import com.zeus.ui.R;
import com.zeus.ui.indicator.IZeusTab;
import com.zeus.ui.indicator.IZeusTabContentRect;
import com.zeus.ui.utils.ZeusUIUtils;

public class ZeusTabView extends RelativeLayout implements IZeusTab, IZeusTabContentRect, IZeusChild {

    private TextView tvTabView, tvTipView;

    /**
     * Set only by updateTheme; until then, onSelected and onDeselected use the light-theme colors.
     */
    private boolean isDeepTheme;

    public ZeusTabView(Context context) {
        super(context);
        init();
    }

    public ZeusTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZeusTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        View.inflate(getContext(), R.layout.zeus_tab_view, this);
        tvTabView = (TextView) findViewById(R.id.tv_tab);
        tvTipView = (TextView) findViewById(R.id.tv_tips);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setText(String text) {
        SensitiveDataMonitor.monitor(text);
        tvTabView.setText(text);
    }

    @Override
    public void onSelected(int index, int categorySize) {
        if (isDeepTheme) {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_white));
        } else {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_222222));
        }
    }

    @Override
    public void onDeselected(int index, int categorySize) {
        if (isDeepTheme) {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9affffff));
        } else {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9a222222));
        }
    }

    @Override
    public void onEnter(int i, float v, int i1, boolean b) {

    }

    @Override
    public void onLeave(int i, float v, int i1, boolean b) {

    }

    @Override
    public int getContentLeft() {
        // The label is centered horizontally, so its edges sit half its width on either side of
        // the tab's center. Left and right include getLeft(), so they are in the parent's
        // coordinates. Example: a tab at left 100 with width 200 and a label 80 wide gives left
        // 160 and right 240.
        return getLeft() + getWidth() / 2 - tvTabView.getWidth() / 2;
    }

    @Override
    public int getContentTop() {
        // Top and bottom add no getTop() offset, so they are measured from the tab's own top edge;
        // for example, height 48 and a label height of 20 give 14 and 34.
        return getHeight() / 2 - tvTabView.getHeight() / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + tvTabView.getWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        return getHeight() / 2 + tvTabView.getHeight() / 2;
    }

    @Override
    public boolean isInterceptClickEvent() {
        return false;
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
        this.isDeepTheme = isDeepTheme;

        if (isDeepTheme) {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9affffff));
        } else {
            tvTabView.setTextColor(ZeusUIUtils.getColor(getContext(), R.color.zeus_color_9a222222));
        }
    }

    @Override
    public View getCommonChild() {
        return this;
    }
}
