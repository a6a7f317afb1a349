/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package cydetec.link.lease.puzu.bean;

public class LatestWeeklyReportReadEvent {
}
