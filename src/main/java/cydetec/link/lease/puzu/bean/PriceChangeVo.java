package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 改价
 */
public class PriceChangeVo {
    /**
     * 改价--原价
     */
    @SerializedName("oldPrice")
    public float originPrice;
    /**
     * 改价--新价
     */
    public float newPrice;

    /**
     * 改价--时间
     */
    public String changeDate;

    /**
     * 改价--用户id
     */
    public String userId;

    /**
     * 改价--用户姓名
     */
    public String changeUserName;

    /**
     * 改价--放盘类型
     */
    @SerializedName("delType")
    public Integer type;
}
