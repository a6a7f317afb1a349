/*
 * Response wrapper holding one QR code record under appletInfo.
 */
package cydetec.link.lease.puzu.puzzle.bean;

public class PuzzleQRcodeBean {
	public QRcodeBean appletInfo;
}
