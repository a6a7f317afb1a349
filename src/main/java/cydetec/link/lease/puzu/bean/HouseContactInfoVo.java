/*
 * Owner and other-contact data for a house, plus view counts read from the todayViewCount and
 * totalViewCount keys. convert() regroups the flat phone fields into owner and other
 * HouseContactItemInfoVo objects, and both stay null until it is called.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.model.PhoneInfoVo;

import java.util.ArrayList;
import java.util.List;

public class HouseContactInfoVo {

    @SerializedName("todayViewCount")
    public int todayCount;
    @SerializedName("totalViewCount")
    public int totalCount;
    public String ownerName;
    public String ownerHomePhone;
    public String ownerMobilePhone1;
    public String ownerMobilePhone2;
    public String ownerWeixin;
    public String linkerOtherName;
    public String linkerOtherRelation;
    public String linkerOtherMobilePhone;
    public boolean smsSupport;
    public String callTip;
    public boolean holder;
    public String holderTip;
    public String address;

    public HouseContactItemInfoVo owner;
    public HouseContactItemInfoVo other;

    /**
     * The owner list runs home phone, then mobile 1, then mobile 2, skipping blank ones; the home
     * number gets type 2 and mobiles type 1. For example, a blank home phone with both mobiles set
     * gives two type-1 entries. owner is always rebuilt, even with an empty list, while other is
     * built only when the other contact's mobile is non-blank and otherwise keeps its previous
     * value.
     */
    public void convert() {
        List<PhoneInfoVo> list = new ArrayList<>();
        if (!StringUtil.isBlanks(ownerHomePhone)) {
            list.add(new PhoneInfoVo(2, ownerHomePhone));
        }
        if (!StringUtil.isBlanks(ownerMobilePhone1)) {
            list.add(new PhoneInfoVo(1, ownerMobilePhone1));
        }
        if (!StringUtil.isBlanks(ownerMobilePhone2)) {
            list.add(new PhoneInfoVo(1, ownerMobilePhone2));
        }
        owner = new HouseContactItemInfoVo(ownerName, list);
        if (!StringUtil.isBlanks(linkerOtherMobilePhone)) {
            List<PhoneInfoVo> otherList = new ArrayList<>();
            if (!StringUtil.isBlanks(linkerOtherMobilePhone)) {
                otherList.add(new PhoneInfoVo(1, linkerOtherMobilePhone));
            }
            other = new HouseContactItemInfoVo(linkerOtherName, otherList);
        }
    }
}
