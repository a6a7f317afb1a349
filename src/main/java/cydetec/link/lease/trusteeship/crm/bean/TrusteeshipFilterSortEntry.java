package cydetec.link.lease.trusteeship.crm.bean;

/**
 * name is display text. value is a code, as "desc1" in the sample.
 */
public class TrusteeshipFilterSortEntry {

    /**
     * name : 最新维护-最近优先
     * value : desc1
     */

    public String name;
    public String value;
}
