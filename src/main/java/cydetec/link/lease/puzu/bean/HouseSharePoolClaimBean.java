/*
 * Result of a share-pool claim attempt: a success flag and the failure reason text.
 */
package cydetec.link.lease.puzu.bean;

public class HouseSharePoolClaimBean {

    public String failReason;
    public boolean result;
}
