/*
 * Holds a floor number and the total floor count, both as strings.
 */
package cydetec.link.lease.puzu.bean;

public class FloorNumberVo {

    /**
     * floorNumber : 4
     * floorTotal : 6
     */

    public String floorNumber;
    public String floorTotal;
}
