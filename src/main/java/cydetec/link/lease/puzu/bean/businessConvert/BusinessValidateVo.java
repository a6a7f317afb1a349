/*
 * Validation result: code, desc and delCode come from the response, while title, content and
 * isZiroom are filled by BusinessValidateConvert.
 */
package cydetec.link.lease.puzu.bean.businessConvert;

public class BusinessValidateVo {

    public int code;
    public String desc;
    public String delCode;

    public String title;
    public String content;
    public boolean isZiroom;
}
