/*
 * Holds the details of one request to mark a house invalid: the deal that was reported (sign type,
 * price, lease span, sign date, product, organization, peer company), the chosen reasons and the
 * applicant's remark.
 */
package cydetec.link.lease.puzu.bean.audi.check;

import java.io.Serializable;

public class HouseInvalidateReasonVo implements Serializable {
    private static final long serialVersionUID = -2547335199346093160L;

    public String houseId;
    public String id;

    /**
     * 签约类型
     */
    public String signTypeStr;

    /**
     * 成交价格
     */
    public float dealPriceAccurate;
    /**
     * Min and max price bounds sit beside the exact price; this class does not decide which one
     * applies.
     */
    public float dealPriceMax;
    public float dealPriceMin;
    public String priceDesc;
    public String dealPriceType;
    public String dealPriceTypeName;

    /**
     * 成交租期
     */
    public long leaseMin;
    public long leaseMax;

    /**
     * 签约日期
     */
    public long signDateMin;
    /**
     * Sign-date bounds are kept as longs, next to the formatted dealDateStr.
     */
    public long signDateMax;
    public String dealDateStr;

    /**
     * 签约日期时间戳
     */
    public long dealDate;

    public String productName;
    public String dealTypeName;
    public String organizationName;

    public String invalidReason;
    public String invalidReasonName;

    public String invalidReasonSecondName;

    public String dealCompanyName;

    /**
     * 申请说明
     */
    public String invalidApplyRemark;

    public int delType;

    public boolean lease;
}
