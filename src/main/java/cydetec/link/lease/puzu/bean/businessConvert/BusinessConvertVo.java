/*
 * Holds one business opportunity to be converted: the house and owner, its status, manager,
 * creator and partner-owner details.
 */
package cydetec.link.lease.puzu.bean.businessConvert;

public class BusinessConvertVo {

    /**
     * BusinessZiruConvert overwrites businessId, managerId, managerName, managerMobile and
     * creatorId with busOppNum, the partnerOwner fields and creatorUcid, so after conversion these
     * fields hold the copied values.
     */
    public String businessId;
    public String standardHouseId;
    public String companyCode;
    public String ownerName;
    public String ownerPhone;
    public String housedelAddress;
    public String housedelCode;

    public int businessStatus;
    public String businessStatusDesc;
    public String busOppNum;
    public String houseDeadline;
    public String creatorId;


    public String createTime;
    public String updateTime;
    public String managerId;
    public String managerName;
    public String managerMobile;
    public String signDate;
    public String creatorName;
    public String creatorUcid;
    public String partnerOwnerId;
    public String partnerOwnerName;
    public String partnerOwnerMobile;

    public int partner;
    public int price;
    public int officeAddress;
}
