package com.zeus.ui.widget;

import com.zeus.ui.IZeusChild;

/**
 * A zeus child that shows a title.
 */
public interface IZeusTitle extends IZeusChild {
    String getTitle();

    void setTitle(String title);
}
