package cydetec.link.lease.trusteeship.bean;

/**
 * Plain data holder with public fields and no checks, so values stay exactly as they are set.
 */
public class ContractListItemBean {

    /**
     * contractId : 1231242134
     * status : 2
     * statusDesc : 发起申请
     * landlordName :
     * contractDesc : 合同：-（产品类型：-）
     * houseCardAddress :
     * createTime : 2018-01-23 14:20
     * processTag : 收款方非房东本人！
     * bizType : 1
     * contractCode : 4cb3a8adb7ed39b6e196ffbce9c3ddf4
     * productName : 月付保交易赔
     * productType : 1
     * customerStatusDesc : 无签约
     * fangguanName :
     * fangguanStatusDesc : 管家异常
     * customerName :
     */

    public String contractId;
    /**
     * status is a String while bizType and productType are ints, so compare status as text, e.g.
     * "2".
     */
    public String status;
    public String statusDesc;
    public String landlordName;
    public String contractDesc;
    public String houseCardAddress;
    /**
     * createTime stays as formatted text; nothing here parses it.
     */
    public String createTime;
    public String processTag;
    public int bizType;
    public String contractCode;
    public String productName;
    public int productType;
    public String customerStatusDesc;
    public String fangguanName;
    public String fangguanStatusDesc;
    public String customerName;
}
