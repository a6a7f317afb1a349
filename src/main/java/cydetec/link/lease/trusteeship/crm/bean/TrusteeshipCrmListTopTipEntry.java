/*
 * Holds list-top tip texts, each starting as an empty string rather than null, and a boolean limit
 * flag that defaults to false.
 */
package cydetec.link.lease.trusteeship.crm.bean;

public class TrusteeshipCrmListTopTipEntry {

    /**
     * 谈判额度数
     */
    public String negotiationUpperLimitDesc = "";

    /**
     * 共享池跟进提示
     */
    public String genJinDesc = "";

    /**
     * 共享池防打扰提示
     */
    public String sharedPoolPreventDisturbanceDesc = "";
    /**
     * 谈判额度是否超限
     */
    public boolean negotiationUpperLimitFlag;

}
