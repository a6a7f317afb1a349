/*
 * Carries a permit flag and a reason text for a holder check.
 */
package cydetec.link.lease.puzu.bean;

public class HolderCheckVo {
    public boolean permit;
    public String reason;
}
