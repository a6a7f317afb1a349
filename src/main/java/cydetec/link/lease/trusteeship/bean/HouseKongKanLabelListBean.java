package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseKongKanLabelListBean {

    /**
     * desc : 本房源今年已被邀约27次，成交率20.0%
     * awardInfos : [{"suffix":"","primary":"全日制学生","type":2}]
     * operatingField : {"enable":true,"buttonTitle":"去查找","url":"","tip":"","applyId":"","buttonType":2,"toast":""}
     * title : 参加空看返比
     * type : 1
     * remainingTime : 剩59天18时12分47秒
     */

    public String desc;
    public OperatingField operatingField;
    public String title;
    public int type;
    /**
     * Kept as display text, e.g. 剩59天18时12分47秒; no countdown is computed from it.
     */
    public String remainingTime;
    public List<KongKanBean> awardInfos;

    /**
     * Separate from HouseDetailAwardInfoBean.HouseOperatingField. This one adds url and toast, and
     * keeps applyId as a String.
     */
    public static class OperatingField {
        /**
         * enable : true
         * buttonTitle : 去查找
         * url :
         * tip :
         * applyId :
         * buttonType : 2
         * toast :
         */

        public boolean enable;
        public String buttonTitle;
        public String url;
        public String tip;
        public String applyId;
        public int buttonType;
        public String toast;
    }

    public static class KongKanBean {
        /**
         * suffix :
         * primary : 全日制学生
         * type : 2
         */

        public String suffix;
        public String primary;
        public int type;
    }
}
