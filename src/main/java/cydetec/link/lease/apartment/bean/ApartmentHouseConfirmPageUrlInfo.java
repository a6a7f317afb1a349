/*
 * Wraps the confirm page address that getConfirmPageUrl returns for a contract code.
 */
package cydetec.link.lease.apartment.bean;

public class ApartmentHouseConfirmPageUrlInfo {
    public String confirmPageUrl;//拼接url
}
