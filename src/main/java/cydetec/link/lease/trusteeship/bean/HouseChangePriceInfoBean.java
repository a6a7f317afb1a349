/*
 * Holds a price-adjustment suggestion: a guide price and base profit, descriptive texts for two
 * tables, and expected-profit ranges by rent period, with firstRentPrice kept apart from
 * rentRangeList. A nested TrusteeshipPriceManagerPlanBean adds plan items. Nothing here sets
 * defaults, so unset object fields are null and unset numbers are 0.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseChangePriceInfoBean {

    /**
     * firstRentPrice : {"manageRate":20,"maxExpectedProfits":235,"rentPeriod":0.5,"minExpectedProfits":58}
     * tableTwoDesc :
     * dynamicPreDesc : 取报告日均价
     * showTable : 3
     * guidePrice : 2800
     * unit : (元/月)
     * title : 调价建议
     * baseProfits : 1200
     * rentRangeList : [{"manageRate":20,"maxExpectedProfits":240,"rentPeriod":1,"minExpectedProfits":60},{"manageRate":20,"maxExpectedProfits":210,"rentPeriod":1.5,"minExpectedProfits":52},{"manageRate":20,"maxExpectedProfits":190,"rentPeriod":2,"minExpectedProfits":47},{"manageRate":20,"maxExpectedProfits":170,"rentPeriod":2.5,"minExpectedProfits":42},{"manageRate":20,"maxExpectedProfits":160,"rentPeriod":3,"minExpectedProfits":40},{"manageRate":20,"maxExpectedProfits":140,"rentPeriod":3.5,"minExpectedProfits":35},{"manageRate":20,"maxExpectedProfits":130,"rentPeriod":4,"minExpectedProfits":32},{"manageRate":20,"maxExpectedProfits":120,"rentPeriod":4.5,"minExpectedProfits":30},{"manageRate":20,"maxExpectedProfits":110,"rentPeriod":5,"minExpectedProfits":27},{"manageRate":20,"maxExpectedProfits":100,"rentPeriod":5.5,"minExpectedProfits":25},{"manageRate":20,"maxExpectedProfits":90,"rentPeriod":6,"minExpectedProfits":22},{"manageRate":20,"maxExpectedProfits":85,"rentPeriod":6.5,"minExpectedProfits":21},{"manageRate":20,"maxExpectedProfits":80,"rentPeriod":7,"minExpectedProfits":20},{"manageRate":20,"maxExpectedProfits":75,"rentPeriod":7.5,"minExpectedProfits":18},{"manageRate":20,"maxExpectedProfits":70,"rentPeriod":8,"minExpectedProfits":17},{"manageRate":20,"maxExpectedProfits":66,"rentPeriod":8.5,"minExpectedProfits":16},{"manageRate":20,"maxExpectedProfits":61,"rentPeriod":9,"minExpectedProfits":15},{"manageRate":20,"maxExpectedProfits":55,"rentPeriod":9.5,"minExpectedProfits":13},{"manageRate":20,"maxExpectedProfits":50,"rentPeriod":10,"minExpectedProfits":12},{"manageRate":20,"maxExpectedProfits":48,"rentPeriod":10.5,"minExpectedProfits":11},{"manageRate":20,"maxExpectedProfits":45,"rentPeriod":11,"minExpectedProfits":11},{"manageRate":20,"maxExpectedProfits":42,"rentPeriod":11.5,"minExpectedProfits":10},{"manageRate":20,"maxExpectedProfits":40,"rentPeriod":12,"minExpectedProfits":10}]
     * tableOneDesc :
     */

    public RentRange firstRentPrice;
    public String tableTwoDesc;
    public String dynamicPreDesc;
    /**
     * An int selector; the sample holds 3. Nothing in this class ties it to tableOneDesc or
     * tableTwoDesc.
     */
    public int showTable;
    /**
     * A whole-number price, 2800 in the sample; unit is kept separately as a display string.
     */
    public int guidePrice;
    public String unit;
    public String title;
    public int baseProfits;
    public String tableOneDesc;
    /**
     * In the sample, 23 rows run rentPeriod 1 to 12 in steps of 0.5, with maxExpectedProfits
     * falling from 240 to 40 and minExpectedProfits from 60 to 10; firstRentPrice holds the 0.5
     * row apart.
     */
    public List<RentRange> rentRangeList;
    /**
     * Absent from the sample above, so it stays null unless set.
     */
    public TrusteeshipPriceManagerPlanBean priceManagePlan;

    /**
     * One expected-profit band for a rent period; manageRate and rentPeriod are doubles so
     * fractional periods such as 0.5 fit, while the profit bounds are whole numbers.
     */
    public static class RentRange {
        /**
         * manageRate : 20
         * maxExpectedProfits : 235
         * rentPeriod : 0.5
         * minExpectedProfits : 58
         */

        public double manageRate;
        public int maxExpectedProfits;
        public double rentPeriod;
        public int minExpectedProfits;
    }
}
