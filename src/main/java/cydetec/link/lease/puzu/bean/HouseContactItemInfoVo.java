/*
 * Pairs a contact's display name with a phone list; the two-argument constructor stores the list
 * reference as given.
 */
package cydetec.link.lease.puzu.bean;

import com.cydetec.lease.common.model.PhoneInfoVo;

import java.util.List;

public class HouseContactItemInfoVo {

    public String name;
    public List<PhoneInfoVo> phoneList;

    public HouseContactItemInfoVo() {}

    public HouseContactItemInfoVo(String name, List<PhoneInfoVo> phoneList) {
        this.name = name;
        this.phoneList = phoneList;
    }
}
