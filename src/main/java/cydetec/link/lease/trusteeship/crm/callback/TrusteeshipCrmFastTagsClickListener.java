/*
 * Reports a fast tag click: key, value, stats tag, checked state.
 */
package cydetec.link.lease.trusteeship.crm.callback;

public interface TrusteeshipCrmFastTagsClickListener {
    void onTagClick(String key, String value, String statsTag, boolean isChecked);
}
