/*
 * Single no-argument callback for the panel title bar's back button.
 */
package cydetec.link.lease.puzu.map.listener;

/**
 * 面板标题栏返回按钮点击回调
 */
public interface OnPanelTitleBarBackPressedListener {
    void onPanelBackPressed();
}
