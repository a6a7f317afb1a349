/*
 * Public fields holding a switch flag and an appointment total.
 */
package cydetec.link.lease.house.bean;

public class HouseDaikanMsgVo {

    public boolean isOnSwitch;
    public int appointmentTotal;
}
