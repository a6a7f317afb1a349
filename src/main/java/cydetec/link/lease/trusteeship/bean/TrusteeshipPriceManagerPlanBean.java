/*
 * Price-management plan: a rule text, an int show switch, and plan items, each pairing a planType
 * with a jump URL.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class TrusteeshipPriceManagerPlanBean {

    /**
     * priceManageRule :
     * planItems : [{"planType":1,"appJumpUrl":""},{"planType":2,"appJumpUrl":""}]
     * show : 1
     */

    public String priceManageRule;
    /**
     * An int, not a boolean; the sample holds 1.
     */
    public int show;
    public List<PlanItems> planItems;

    public static class PlanItems {
        /**
         * planType : 1
         * appJumpUrl :
         */

        public int planType;
        public String appJumpUrl;
    }
}
