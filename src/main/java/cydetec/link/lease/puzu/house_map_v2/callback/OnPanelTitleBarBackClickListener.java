/*
 * Callback with one no-argument method for the panel title bar's back click.
 */
package cydetec.link.lease.puzu.house_map_v2.callback;

public interface OnPanelTitleBarBackClickListener {

    void onPanelBackClick();
}
