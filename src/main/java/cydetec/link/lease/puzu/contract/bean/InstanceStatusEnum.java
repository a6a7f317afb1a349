/*
 * An annotation type used only as a holder for six distinct int workflow status codes, 1 to 6.
 */
package cydetec.link.lease.puzu.contract.bean;

public @interface InstanceStatusEnum {

    public static final int AUTO_PASS = 5;
    public static final int AUDITING = 6;
    public static final int CLOSED = 4;
    public static final int PASSED = 2;
    public static final int REJECTED = 3;
    public static final int WAIT_AUDIT = 1;
}
