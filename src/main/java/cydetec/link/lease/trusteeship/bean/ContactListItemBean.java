package cydetec.link.lease.trusteeship.bean;

public class ContactListItemBean {

    public String houseCardAddress;//房源地址
    public String customerName;//客户姓名
    /**
     * statusDesc and customerStatusDesc carry the same note but are separate keys and may differ.
     */
    public String statusDesc;//客户状态描述
    public String customerStatusDesc;//客户状态描述
    public String fangguanName;//房管服务
    public String fangguanStatusDesc;//房管服务跟进标签
    public String contractDesc;//签约标签
    public String processTag;//过程标签
    public String contractCode;//签约号
    public String contractId;//签约编号
    public String status;//状态
    public String createTime;//记录创建时间

}
