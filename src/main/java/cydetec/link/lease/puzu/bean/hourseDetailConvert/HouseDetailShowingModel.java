package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;

/**
 * 房源详情 - 带看相关信息 list 数据model
 */
public class HouseDetailShowingModel implements Serializable {
    /**
     * Fixed serialVersionUID, so data serialized earlier still reads after fields are added;
     * changing this value breaks reading it.
     */
    public static final long serialVersionUID = 4558935462245829325L;

    /** 带看日期 */
    public String showingDate;

    /** 带看人名称 */
    public String showingName;

    /** 带看开始时间 */
    public String showingStartTime;
    /** 带看结束时间 */
    public String showingEndTime;

    /** 电话 */
    public String tel;

    /** 品牌名称 */
    public String brandName;
    /** 近7天带看次数 */
    public int day7Number;

    /** 标签 */
    public String lables;

    /** 带看备注 */
    public String feedBackContent;

    /** 带看门店名称 */
    public String showingOrgName;

    /** 带看经纪人 ID */
    public long showingBrokerUid;
    //带看经纪人所在公司分区
    public String compCodeName;
    //带看人员使用系统
    public String systemBrandName;


}
