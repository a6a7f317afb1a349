package com.zeus.ui.widget;

import com.zeus.ui.IZeusChild;

/**
 * A zeus child that shows an icon; the icon is chosen again on each theme change.
 */
public interface IZeusImageChild extends IZeusChild {
    void setIconResDefine(int iconRes);
}
