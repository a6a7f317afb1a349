/*
 * Holds one contract in the list response, with its status as an int key plus text, and party,
 * house, price and organization details. The STATES_ constants are seven distinct codes from 0 to
 * 6, and the TYPE_ constants are two codes, 1 and 2. contractType is a String, so checking it
 * against the int TYPE_ constants needs a parse first.
 */
package cydetec.link.lease.puzu.contract.bean;

public class ContractVo {
    public static final int STATES_CHANGE = 3;
    public static final int STATES_SIGNED = 2;
    public static final int STATES_SEALED = 1;
    public static final int STATES_DRAFT = 0;
    public static final int STATES_BREAK = 5;
    public static final int STATES_INVALID = 4;
    public static final int STATES_DONE = 6;

    public static final int TYPE_RENT = 2;
    public static final int TYPE_BUY = 1;

    public String id;
    public String cityCode;
    public String createdTime;
    public String signTime;
    public int contractStatusKey;
    public String contractStatusValue;
    public String contractNo;
    public String houseImageUrl;
    public String propertyUrl;
    public long customerNo;
    public String customerPartyName;
    public long houseNo;
    public double realPrice;
    public String branchCompany;
    public String signOrgId;
    public String signOrgName;
    public long signUserId;
    public String signUserName;
    public float totalPrice;
    public String ownerPartyName;
    public String contractType;
    public String deedAddress;
    public String schemeDetail;
    public int contractPageCount;
    public int delType;
    public String tradeTypeValue;
    public int inputTypeKey;

}
