/*
 * Carries list filter settings: ConfigVo options, sort choices, two feature flags, and a selected
 * subordinate ucid that starts as an empty string rather than null.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

public class TrusteeshipCrmHouseFilterEntry {
    public String selectedSubordinateUcid = "";
    public List<ConfigVo> options;
    public List<TrusteeshipFilterSortEntry> sort;
    public boolean openNewSubordinatesStatus;
    public boolean canSearchAssociation;
}
