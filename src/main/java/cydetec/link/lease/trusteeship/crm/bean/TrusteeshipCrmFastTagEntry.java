/*
 * Carries one list of ConfigVo options and has no behavior of its own.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

public class TrusteeshipCrmFastTagEntry {
    public List<ConfigVo> options;
}
