/*
 * Single no-argument callback for a click on a tip condition.
 */
package cydetec.link.lease.puzu.map.listener;

public interface OnTipConditionClicked {
    void onTipClicked();
}
