/*
 * One row of the contract change audit list; each row carries its own toH5Url and a status code
 * with description.
 */
package cydetec.link.lease.puzu.contract.bean;

public class ChangeAuditListBean {

    public String operateName;
    public String operateTime;
    public String contractNo;
    public String contractAddress;
    public int changeAuditType;
    public String changeAuditTypeName;
    public String toH5Url;
    public int instanceStatus;
    public String instanceStatusDesc;
    public String orgName;
}
