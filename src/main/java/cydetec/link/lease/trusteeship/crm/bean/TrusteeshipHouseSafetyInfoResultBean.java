/*
 * Holds text for an inventory safety panel: a title, then titles, values and explanations for
 * waiting-rent and safe inventory, and an int status.
 */
package cydetec.link.lease.trusteeship.crm.bean;

public class  TrusteeshipHouseSafetyInfoResultBean {

    public String title;
    public String waitingRentInventoryTitle;
    public String safeInventoryTitle;
    public String waitingRentInventory;
    public String safeInventory;
    public String waitingRentInventoryExplain;
    public String safeInventoryExplain;
    public int safeInventoryStatus;

}
