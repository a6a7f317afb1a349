/*
 * Contract for a view that keeps a deep-theme flag and can be updated to a given theme.
 */
package com.zeus.ui.bar;

/**
 * 深色/浅色主题。
 */
public interface IZeusThemeStyle {
    boolean isDeepTheme();

    void setIsDeepTheme(boolean isDeepTheme);

    void updateTheme(boolean isDeepTheme);
}
