/*
 * Delivers the accumulated fast tag parameters, key to value, to the parent fragment.
 */
package cydetec.link.lease.trusteeship.crm.callback;

import java.util.Map;

public interface TrusteeshipCrmFastTagsParamsCallBack {
    /**
     * 快捷标签参数集合
     *
     * @param paramsMap 快捷标签参数
     */
    void fastTagsParamsCallBack(Map<String, String> paramsMap);
}
