/*
 * Audit category codes, also held as ContractApi's AUDIT_WAIT_VALUE and AUDIT_FINSH_VALUE.
 */
package cydetec.link.lease.puzu.contract.bean;

/**
 * 审批类型(1待审、2已审)
 */
public @interface PuzuAuditType {
    public static final int WAIT_AUDIT = 1;
    public static final int FINISH_AUDIT = 2;
}
