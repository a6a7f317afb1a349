/*
 * Callback that reports a click with the selected subordinate entry.
 */
package cydetec.link.lease.trusteeship.crm.callback;

import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry;

public interface ClickCallBack {
    void clickCallBack(TrusteeshipCrmXiaJiFilterEntry.SubordinatBean clickType);//点击回调事件
}
