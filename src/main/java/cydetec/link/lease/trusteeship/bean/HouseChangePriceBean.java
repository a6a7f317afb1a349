package cydetec.link.lease.trusteeship.bean;

public class HouseChangePriceBean {

    public String createdName;//操作人名称
    public String createdTime;//更新时间
    public String diffPrice;//调价额度，无需自己计算
    /**
     * Prices arrive as text; parse them before comparing oldPrice and newPrice.
     */
    public String newPrice;//新价格
    public String oldPrice;//旧价格
    public String ucid;//操作人数id
}
