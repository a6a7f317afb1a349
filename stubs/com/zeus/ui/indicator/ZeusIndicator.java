// Stand-in for the zeus UI library's indicator holder: a title-bar child that shows a navigator and
// passes the pager's events to it.
package com.zeus.ui.indicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zeus.ui.IZeusChild;

public class ZeusIndicator extends FrameLayout implements IZeusChild {
    private ZeusCommonNavigator mNavigator;

    public ZeusIndicator(Context context) {
        super(context);
    }

    public void setNavigator(ZeusCommonNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ZeusCommonNavigator getNavigator() {
        return mNavigator;
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void updateTheme(boolean isDeepTheme) {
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
