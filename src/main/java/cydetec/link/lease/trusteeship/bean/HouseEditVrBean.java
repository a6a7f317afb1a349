/*
 * A single boolean result, false until set.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseEditVrBean {
    /**
     * res : false
     */

    public boolean res;
}
