/*
 * Extra house details for a lease listing, held as 46 public String fields covering building,
 * utilities, fees, lease terms and owner conditions. Counts, fees and years are kept as text too,
 * so any arithmetic needs parsing first and a missing value is simply null.
 */
package cydetec.link.lease.puzu.bean;

public class LeaseMoreHouseBean {
    public String remark;
    public String carRatioStr;//车位比
    public String tiHuRatio;
    public String carDownCntStr;
    public String carUpCntStr;
    public String buildingYear;
    public String buildTypeName;
    public String propertyAgeLimitName;
    public String districtName;
    public String bizCircleName;
    public String hotWaterStr;
    public String middleWaterStr;
    public String rentReason;
    public String disgustDesc;
    public String kindergarten;
    public String hotWaterFeeStr;
    public String middleWaterFeeStr;
    public String heatingTypeName;
    public String fitmentModifyDesc;
    public String waterTypeName;
    public String furnitureClearDesc;
    public String housePatternChangeDesc;
    public String hauntedDesc;
    public String electricTypeName;
    public String gasFeeStr;
    public String isCarringParkDesc;
    public String gasStr;
    public String heatingFeeStr;
    public String payMethodDesc;
    public String elevatorCntStr;
    public String haveFurnishedDesc;
    public String tenementFeeStr;
    public String leaseWayDesc;
    public String tenantReqDesc;
    public String checkInTimeDesc;
    public String buildingStructureName;
    public String houseStatusDesc;
    public String leasePeriodDesc;
    public String statFunctionName;
    public String dealPropertyName;
    public String ownerCommissionPercentDesc;
    public String ownerUndertakeCommissionDesc;
    public String fitmentStatusDesc;
    public String canLookTimeDesc;
    public String ownerFurnishingDesc;
    /**
     * Unlike most other fee fields, this name has no Str suffix, but it is still a String.
     */
    public String parkingFee;
}
