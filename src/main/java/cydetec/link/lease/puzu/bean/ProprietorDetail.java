/*
 * Holds one flag saying whether the owner is a large owner.
 */
package cydetec.link.lease.puzu.bean;

public class ProprietorDetail {
    public boolean isBigProprietor;//是否大户

}
