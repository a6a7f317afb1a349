/*
 * Owner and contact phone numbers as separate fields; convert() gathers the non-blank ones into
 * two lists.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.base.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RealPhoneInfoVo {
    public String ownerHomePhone;
    public String ownerMobilePhone1;
    public String ownerMobilePhone2;
    public String linkerOtherMobilePhone;
    /**
     * Gson fills this list from the JSON key "otherPhones".
     */
    @SerializedName("otherPhones")
    public List<String> linkmanPhones;
    public List<String> ownerPhones;
    public String ownerName;

    /**
     * Example: ownerHomePhone is blank and both mobiles are set, so ownerPhones holds mobile1 and
     * then mobile2. The order is home, mobile1, mobile2, and blank values are skipped.
     */
    public void convert() {
        ownerPhones = new ArrayList<>();
        // This replaces any list Gson filled from "otherPhones", so after convert() the list holds
        // at most linkerOtherMobilePhone.
        linkmanPhones = new ArrayList<>();
        if (!StringUtil.isBlanks(ownerHomePhone)) {
            ownerPhones.add(ownerHomePhone);
        }
        if (!StringUtil.isBlanks(ownerMobilePhone1)) {
            ownerPhones.add(ownerMobilePhone1);
        }
        if (!StringUtil.isBlanks(ownerMobilePhone2)) {
            ownerPhones.add(ownerMobilePhone2);
        }
        if (!StringUtil.isBlanks(linkerOtherMobilePhone)) {
            linkmanPhones.add(linkerOtherMobilePhone);
        }
    }
}
