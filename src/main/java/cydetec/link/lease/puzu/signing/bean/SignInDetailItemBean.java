/*
 * One label/value pair; SignInfoAdapter binds name and value into a row's two text views.
 */
package cydetec.link.lease.puzu.signing.bean;

public class SignInDetailItemBean {
    public String name;
    public String value;

    public SignInDetailItemBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
