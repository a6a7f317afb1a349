/*
 * Tells the listener whether fast tag data loaded and should show.
 */
package cydetec.link.lease.trusteeship.crm.callback;

public interface TrusteeshipCrmFastTagsDateCallBackListener {
    void dateCallBackListener(boolean isTagSelect);
}
