/*
 * Wraps a single QR code URL string, null until assigned.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseSmartMarketingScanBean {
    public String qrCodeUrl;
}
