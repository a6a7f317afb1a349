// Stand-in for the zeus UI library's child interface (com.zeus.ui.IZeusChild): a view that a zeus title
// bar holds and re-themes.
package com.zeus.ui;

import android.view.View;

public interface IZeusChild {
    void updateTheme(boolean isDeepTheme);

    boolean isInterceptClickEvent();

    View getCommonChild();
}
