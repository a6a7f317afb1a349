// Stand-in for the zeus UI library's icon theming (com.zeus.ui.utils.ZeusIconUtils): the library keeps a
// dark variant of its own icons; this stand-in has one variant, so the icon stays as defined.
package com.zeus.ui.utils;

public final class ZeusIconUtils {
    private ZeusIconUtils() {
    }

    /** The icon to show for the theme; -1 when no icon is defined. */
    public static int getIcon(int iconRes, boolean isDeepTheme) {
        return iconRes;
    }
}
