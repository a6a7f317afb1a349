/*
 * Int codes for contract tabs: DEFAULT is -1, and nine distinct codes run from 1 to 9. WAIT_AUDIT
 * and FINISH_AUDIT reuse PuzuAuditType's 1 and 2.
 */
package cydetec.link.lease.puzu.contract.bean;

public @interface PuzuContractTabType {
    public static final int DEFAULT = -1;
    public static final int WAIT_AUDIT = 1;
    public static final int FINISH_AUDIT = 2;
    public static final int REVOKE_WAIT_AUDIT = 3;
    public static final int REVOKE_FINISH_AUDIT = 4;
    public static final int CONTRACT_LIST = 5;
    public static final int CHANGE_WAIT_AUDIT = 6;
    public static final int CHANGE_FINISH_AUDIT = 7;
    public static final int SPARE_WAIT_AUDIT = 8;
    public static final int SPARE_FINISH_AUDIT = 9;

}
