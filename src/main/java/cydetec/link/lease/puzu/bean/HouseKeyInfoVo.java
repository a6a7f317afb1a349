/*
 * Serializable record of one house key: who created it, who holds or returned it, when it expires,
 * and the return reasons and organisations as name/value options. CustomerOptions is the shared
 * name/value pair, and LeaseCustomerOptions is the orgCode/orgName shape that
 * HouseSearchStoreConvert turns into CustomerOptions.
 */
package cydetec.link.lease.puzu.bean;

import java.io.Serializable;
import java.util.List;

public class HouseKeyInfoVo implements Serializable{
    public static final long serialVersionUID = 1187891878310416999L;

    public String houseId;
    public String houseKeyId;
    public int state;
    public String keyNo;
    /**
     * Starts as "1" when no value is assigned; roomNumber below has the same default.
     */
    public String keyNumber = "1";
    public String keyCreateTime;
    public String keyCreatorId;
    public String  keyCreatorName;
    public String returnTime;
    public String returnUserId;
    public String id;
    public String phone;
    public int returnReaSon;
    public String returnRemarks;
    public int brand;
    public String remarks;
    /**
     * Name/value choices, each a CustomerOptions instance.
     */
    public List<CustomerOptions> returnReasons;
    public String keySet;
    public String delCode;
    public String delegateDate;
    public String creatorOrgCode;
    public String  creatorOrgName;
    public CustomerOptions  orgInfo;
    public CustomerOptions  agentOrgInfo;
    public String expireTime;
    public String roomNumber = "1";
    public String keyHolderName;
    public String keyHolderId;
    public String keyHoldertime;

    /**
     * orgCode/orgName pair; HouseSearchStoreConvert copies orgName to CustomerOptions.name and
     * orgCode to CustomerOptions.value.
     */
    public static class LeaseCustomerOptions implements Serializable {
        public static final long serialVersionUID = 3255305012911913464L;
        public String orgCode;
        public String orgName;
    }

    /**
     * Generic name/value option, also used for orgInfo and agentOrgInfo.
     */
    public static class CustomerOptions implements Serializable {
        public static final long serialVersionUID = 2693193442556087230L;
        public String name;
        public String value;
    }
}
