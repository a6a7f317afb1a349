package cydetec.link.lease.trusteeship.bean;

/**
 * Every field is display text, enterTime included, so no dates are parsed here.
 */
public class HouseDetailMaintainBean {

    public String currentState;//房屋现状
    public String fitmentStatus;//房屋装修情况
    public String sellerTrusteeshipReason;//委托原因
    public String sellerPeriod;//房屋可携带的租期
    public String facilityInfo;//配套设施
    public String sellerAspiration;//收房意向
    public String sellerWantAddFacility;//业主是否希望代为添置家具家电
    public String sellerWantSplit;//是否希望隔断
    public String enterTime;//房屋可以入住的最早时间
}
