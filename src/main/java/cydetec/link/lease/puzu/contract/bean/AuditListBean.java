/*
 * Holds one row of the pre-sign audit search: contract and party details, the audit and workflow
 * status as both codes and display text, price, and times as raw longs alongside preformatted
 * strings. Fields are private and read through getters. Some fields have no accessor at all, and
 * appJumpUrl and processTypeName have only getters, so nothing in this class writes them.
 * instanceId and taskId share their names with two form fields of the contract audit submission.
 */
package cydetec.link.lease.puzu.contract.bean;

public class AuditListBean {

    private long contractId;
    private String contractNo;
    private String deedAddress;
    private String ownerName;
    private String customerName;
    private String signedUserId;
    private String signUserName;
    /**
     * bizTypeKey, bizTypeValue, contractStatus and contractStatusStr have no getters or setters
     * here.
     */
    private int bizTypeKey;
    private String bizTypeValue;
    private int contractStatus;
    private String contractStatusStr;
    private String orgName;
    private String orgDqName;
    /**
     * instanceStatus and instanceStatusStr are independent fields, so changing the code does not
     * update the text.
     */
    private int instanceStatus;
    private String instanceStatusStr;
    private String houseNo;
    private String customerNo;
    private double realPrice;
    /**
     * auditTime and auditApplyDate are longs with separate String forms in auditTimeStr and
     * auditApplyTimeStr; the class never derives one from the other, so each pair must be set on
     * its own.
     */
    private long auditTime;
    private long auditApplyDate;
    private String auditStatusDesc;
    private String appJumpUrl;
    private int auditType;
    private String schemeDetail;
    private String auditApplyTimeStr;
    private String auditTimeStr;
    private int contractType;
    /**
     * Kept as Strings to match the String parameters of the audit submission; contractId, by
     * contrast, is a long and has to be turned into text for that call.
     */
    private String instanceId;
    private String taskId;
    private String processTypeName;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getContractId() {
        return contractId;
    }

    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getDeedAddress() {
        return deedAddress;
    }

    public void setDeedAddress(String deedAddress) {
        this.deedAddress = deedAddress;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSignedUserId() {
        return signedUserId;
    }

    public void setSignedUserId(String signedUserId) {
        this.signedUserId = signedUserId;
    }

    public String getSignUserName() {
        return signUserName;
    }

    public void setSignUserName(String signUserName) {
        this.signUserName = signUserName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgDqName() {
        return orgDqName;
    }

    public void setOrgDqName(String orgDqName) {
        this.orgDqName = orgDqName;
    }

    public String getAuditApplyTimeStr() {
        return auditApplyTimeStr;
    }

    public void setAuditApplyTimeStr(String auditApplyTimeStr) {
        this.auditApplyTimeStr = auditApplyTimeStr;
    }

    public String getAuditTimeStr() {
        return auditTimeStr;
    }

    public void setAuditTimeStr(String auditTimeStr) {
        this.auditTimeStr = auditTimeStr;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }


    public int getInstanceStatus() {
        return instanceStatus;
    }

    public void setInstanceStatus(int instanceStatus) {
        this.instanceStatus = instanceStatus;
    }

    public String getAuditStatusDesc() {
        return auditStatusDesc;
    }

    public void setAuditStatusDesc(String auditStatusDesc) {
        this.auditStatusDesc = auditStatusDesc;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }


    public void setInstanceStatusStr(String instanceStatusStr) {
        this.instanceStatusStr = instanceStatusStr;
    }

    public String getInstanceStatusStr() {
        return instanceStatusStr;
    }

    /**
     * Returns null until setInstanceId assigns a value, since the field has no initializer.
     */
    public String getInstanceId() {
        return instanceId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSchemeDetail() {
        return schemeDetail;
    }

    public void setSchemeDetail(String schemeDetail) {
        this.schemeDetail = schemeDetail;
    }

    /**
     * No setter exists for appJumpUrl, so this returns null unless the field is filled from
     * outside this class's methods.
     */
    public String getAppJumpUrl() {
        return appJumpUrl;
    }

    public String getProcessTypeName() {
        return processTypeName;
    }
}
