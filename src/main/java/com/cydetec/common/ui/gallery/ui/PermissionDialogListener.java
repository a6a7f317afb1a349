/*
 * Lets the hosting activity react when the permission dialog closes.
 */
package com.cydetec.common.ui.gallery.ui;

/**
 * 权限提示框关闭时通知宿主页面。
 */
public interface PermissionDialogListener {
    void onDismiss();
}
