/*
 * Result of posting a revoke audit: a success flag and message text.
 */
package cydetec.link.lease.puzu.contract.bean;

public class AuditRevokeSubmitBean {
    public boolean status;
    public String tips;
}
