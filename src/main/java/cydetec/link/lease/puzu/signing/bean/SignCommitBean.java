/*
 * Plain result of a sign submission: success flag, order code, numeric code and message.
 */
package cydetec.link.lease.puzu.signing.bean;

public class SignCommitBean {

    public boolean result;
    public String orderCode;
    public int code;
    public String msg;

}
