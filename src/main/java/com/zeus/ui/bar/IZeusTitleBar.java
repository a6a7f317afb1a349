/*
 * Title bar contract: it places children into the left, center or right slot by position, with
 * default, wrap-content or given layout params, and removes them by position or all at once.
 */
package com.zeus.ui.bar;

import android.view.ViewGroup;

import com.zeus.ui.IZeusChild;

/**
 * 三栏标题栏：0 左、1 中、2 右。
 */
public interface IZeusTitleBar {
    void addZeusChild(IZeusChild child, int position);

    void addZeusChild(IZeusChild child, boolean wrapContent, int position);

    void addZeusChild(IZeusChild child, ViewGroup.LayoutParams params, int position);

    void addZeusTitle(IZeusChild child, boolean isCenter);

    void removeChilds();

    void removeChild(int position);

    void setLineVisiable(boolean visiable);
}
