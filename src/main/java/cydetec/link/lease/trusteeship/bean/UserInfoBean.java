/*
 * Carries only a brand name string for the user.
 */
package cydetec.link.lease.trusteeship.bean;

public class UserInfoBean {

    public String brandName;
}
