package cydetec.link.lease.puzu.bean;

public class HouseHistoryDelegationVo {

    /**
     * brand : 北京链家
     * time : 2016-08-17 19:20
     * status : 已结束
     * price : 2.30万
     * houseId : 12345
     * delType : 主盘
     * delCode : 主盘-A级
     * createDate : 主盘-A级
     */

    public String brand;
    public String time;
    public String status;
    public String delType;
    public String delCode;
    /**
     * price is a float, not text like the 2.30万 sample above. Convert copies it from totalPrice.
     */
    public float price;
    public String houseId;
    public String delStatus;

    /**
     * Raw response values from here on. HouseHistoryDelegationConvert copies them into houseId,
     * time, price, status and delTypeX.
     */
    public Integer delTypeX;
    public String createDate;
    public float totalPrice;
    public int delTypeCode;
}
