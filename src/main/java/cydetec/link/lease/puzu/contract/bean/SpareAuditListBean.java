/*
 * One row of the accessory audit search, with public fields; the audit time comes both as a long
 * and as preformatted text, kept separately.
 */
package cydetec.link.lease.puzu.contract.bean;

public class SpareAuditListBean {

    public long contractId;
    public String contractNo;
    public String deedAddress;
    public String ownerName;
    public String customerName;
    public String signUserName;
    public String signOrgName;
    public int contractAuditStatusKey;
    public String contractAuditStatusValue;
    public double realPrice;
    public String auditTimeStr;
    public long auditTime;
    public String toSpareUrl;

}
