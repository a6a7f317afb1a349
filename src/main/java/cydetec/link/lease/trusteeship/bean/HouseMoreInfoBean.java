/*
 * Additional house details, held entirely as strings: property and building attributes, utility
 * types, district and business circle names, and fee and parking values. Counts and fees are
 * strings too, so any arithmetic on them needs parsing first.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseMoreInfoBean {

    public String dealPropertyName;
    public String propertyAgeLimitName;
    public String buildingYear;
    public String statFunctionName;     //房屋用途
    public String elevatorCntStr;
    public String carRatioStr;

    public String electricTypeName;
    public String hotWaterStr;
    public String waterTypeName;
    public String gasStr;
    public String heatingTypeName;
    public String buildingStructureName;
    public String buildTypeName;
    public String districtName;
    public String bizCircleName;
    public String hauntedDesc;
    public String disgustDesc;

    public String tiHuRatio;//梯户比例
    public String kindergarten;//重点幼儿园
    public String tenementFeeStr;

    /**
     * Unlike the other fee fields, this one lacks the Str suffix, but it is still a string.
     */
    public String parkingFee;

    public String middleWaterFeeStr;
    public String heatingFeeStr;
    public String gasFeeStr;
    public String hotWaterFeeStr;
    public String middleWaterStr;
    public String carUpCntStr;
    public String carDownCntStr;

}
