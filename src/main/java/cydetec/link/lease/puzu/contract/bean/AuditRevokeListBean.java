/*
 * One row of the revoke audit list in public fields. revokeId is an int while contractId is a
 * long, and getRevokeDetail takes both as Strings, so callers convert them.
 */
package cydetec.link.lease.puzu.contract.bean;

public class AuditRevokeListBean {

    public int revokeId;
    public String orgName;
    public String ownerName;
    public String signUserName;
    public String customerName;
    public String revokeTimeStr;
    public double realPrice;
    public int revokeAuditType;
    public String revokeAuditTypeName;
    public long contractId;
    public String contractNo;
    public String deedAddress;
    public String jumpUrl;
    public int auditType;
    public String toH5Url;
    public int instanceStatus;
    public String instanceStatusStr;

}
