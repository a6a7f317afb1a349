/*
 * Callback with one no-argument method, run when the search entry is clicked.
 */
package cydetec.link.lease.puzu.house_map_v2.callback;

public interface OnOpenSearchClickListener {

    void onOpenSearchClick();
}
