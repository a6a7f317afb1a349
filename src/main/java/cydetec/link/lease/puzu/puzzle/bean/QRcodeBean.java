/*
 * QR code status, two URL variants and a Base64 picture string.
 */
package cydetec.link.lease.puzu.puzzle.bean;

public class QRcodeBean {
	public int qrCodeStatus;
	public String qrCodeUrl;
	public String qrCodeUrlOutside;
	public String wxBase64Pic;
}
