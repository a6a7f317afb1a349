package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseDetailAwardInfoBean {

    /**
     * activityItem : {"desc":"计算器预测租金偏差为±0%，成交率0%","title":"计算器预测租金"}
     * remainingTime : 剩4天19时29分36秒
     * desc : 本房源已被邀约5次，成交率为0%
     * operatingField : {"enable":true,"buttonTitle":"申请调价","tip":"","buttonType":1,"applyId":"1"}
     * awardInfos : [{"suffix":"","primary":"奖励*2","type":1},{"suffix":"","primary":"全日制学生免佣金","type":1}]
     * title : 参加空看返比
     * type : 1
     */

    public ActivityItem activityItem;
    public String remainingTime;
    public String desc;
    /**
     * operatingField and applyOperator share the HouseOperatingField shape, and either may be null
     * when absent.
     */
    public HouseOperatingField operatingField;
    public String title;
    public int type;
    /**
     * awardInfos and couponResp have no initializer, so each is null until set.
     */
    public List<AwardInfoBean> awardInfos;
    public List<HouseDetailCoupon> couponResp;
    public HouseOperatingField applyOperator;


    public static class HouseDetailCoupon {
        /**
         * desc : 有效期 2代表吧
         * title : 高级房源券1个
         * type : 2
         * templateId : 12
         * appOperateBtns : [{"desc":"使用","type":1}]
         */

        public String desc;
        public String title;
        public int type;
        public int templateId;
        /**
         * Each coupon carries its own list of buttons, each with text and an int type, e.g. "使用"
         * with type 1.
         */
        public List<CouponButBo> appOperateBtns;
    }

    public static class CouponButBo {
        /**
         * desc : 去查看
         * type : 1
         */

        public String desc;
        public int type;
    }

    public static class ActivityItem {
        /**
         * desc : 计算器预测租金偏差为±0%，成交率0%
         * title : 计算器预测租金
         */

        public String desc;
        public String title;
    }

    public static class HouseOperatingField {
        /**
         * enable : true
         * buttonTitle : 申请调价
         * tip :
         * buttonType : 1
         * applyId : 1
         */

        public boolean enable;
        public String buttonTitle;
        public String tip;
        public int buttonType;
        /**
         * appApplyId and appButtonType are separate String fields that sit beside the int
         * buttonType.
         */
        public String appApplyId;
        public String appButtonType;
    }

    public static class AwardInfoBean {
        /**
         * suffix :
         * primary : 奖励*2
         * type : 1
         */

        public String suffix;
        public String primary;
        public int type;
    }
}
