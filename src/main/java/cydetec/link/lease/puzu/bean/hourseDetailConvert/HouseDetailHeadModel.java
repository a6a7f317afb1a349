/*
 * Holds the data for the head section of a house detail view as public, mutable fields with no
 * logic of its own. The fields cover room and showing counts, floor and orientation text, price,
 * share links, key and store details, grading, and status codes. Two nested holders,
 * RealAppealBean and VRJsonResp, group the survey-and-bid entry and the VR links. The outer class
 * and both nested ones implement Serializable, so any object stored in a reference field must also
 * be serializable for Java serialization to succeed. Every field starts at its type default except
 * isSupportShare, which starts true.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;
import java.util.List;

import cydetec.link.lease.puzu.bean.CommonHouseDetailModel;
import cydetec.link.lease.puzu.bean.HouseReserveSurveyVo;

/**
 * 房源详情 - 头部模型
 */
public class HouseDetailHeadModel implements Serializable {

    /**
     * 房屋id
     */
    public String houseId;
    /**
     * 房间数量
     */
    public int bedroomAmount;
    /**
     * 厅个数
     */
    public int livingroomAmount;

    /**
     * 卫生间数量
     */
    public int bathroomAmount;

    /**
     * 厨房数量
     */
    public int kitchenAmount;

    /**
     * 最近带看时间
     */
    public String latestShowingTime;
    /**
     * Left null until assigned, so callers must null-check it before reading its status, url or
     * canBuy.
     */
    public RealAppealBean realAppealResp;

    /**
     * 小区名称
     */
    public String resblockName;

    /**
     * 楼层
     */
    public String floorNumber;
    /**
     * Floor values are kept as text, not numbers, so comparing this with floorNumber needs parsing
     * first.
     */
    public String totalFloor;
    public String floorDesc;
    /**
     * 朝向
     */
    public String oriented;

    public String titleImage;

    /**
     * 带看总量
     */
    public int showingTotal;

    /**
     * 近7天带看
     */
    public int showingNum7Days;

    /**
     * 共跟进次数
     */
    public int followTotal;
    /**
     * 近7天跟进
     */
    public String followNum7Days;
    public boolean haveFeed;

    /** 房屋标签 */
    public List<String> houseTags;
    /**
     * A second string list beside houseTags; nothing here links the two, so each is filled and
     * read on its own.
     */
    public List<String> labelNames;

    /** 分享房源标签 */
    public List<String> shareHouseTags;

    public boolean commissionBtn;
    /** 小程序 **/
    public String miniProgramKey;
    /** 小程序 **/
    public String miniProgramPath;
    //房屋钥匙
    public boolean haveKey;
    /** 房屋总价 */
    public long housePrice;

    /** 面积数据 */
    public String houseArea;

    /**
     * 解绑关系次数
     */
    public int historyDelCount;

    //分享链接
    public String mUrl;
    //分享 ke url
    public String keUrl;
    //分享 链家 url
    public String cydeTecUrl;
    //创建时间
    public String createTime;

    /** 优品房源身份证信息 */
    public String certificateScheme;

    /** 优品房源绑定钥匙 **/
    public String registerKeyScheme;

    /** 优品房源解绑钥匙 **/
    public String returnKeyScheme;

    /** 优品房源签约变更 **/
    public String commissionSignSchema;

    /** 优品房源签约查看 **/
    public String commissionViewSchema;

    /** 优品房源管控运营数量以及状态上报**/
    public int commissionOperation;

    /** 优品房源管控运营数量以及状态上报**/
    public String commissionOperationDesc;

    /** 房价变更类型（1：房价降低 2：房价提高）**/
    public int priceChangeType;
    /**
     * Set independently of priceChangeType; the model does nothing to keep the two consistent.
     */
    public boolean priceChangeFlag;


    /** 是否控制显示优品房源管控运营数量以及状态上报**/
    public int commissionControllByApi;

    /**
     * 房源入驻时间描述,如：8日
     */
    public String checkInTimeDesc;
    /**
     * 是否支持分享
     */
    public boolean isSupportShare = true;

    /**
     * 钥匙状态
     */
    public String status;

    /**
     * 持钥机构
     */
    public String keyOrgName;

    /**
     * 门店code
     */
    public String orgCode;

    /**
     * 门店名称
     */
    public String orgName;


    /**
     * 标准房源ID
     */
    public String standardHouseId;

    /**
     * 小区ID
     */
    public String cellCode;

    public String delCode;


    public String delResourceSub;

    public String delResourceSup;

    /**
     * 管理状态码
     */
    public int delStatus;

    /**
     * 管理状态
     */
    public String delStatusString;

    /**
     * An int kept beside delStatus and delStatusString; nothing here derives any one of them from
     * the others.
     */
    public int showDelStatus;
    //入伙天数
    public int alreadyCreateDays;
    //在线支付
    public String onlinePayUrl;
    //VR信息
    public VRJsonResp vrJsonResp;
    //房源评级
    public String houseGrade;
    //房源评级原因
    public String gradeReason;
    //是否拥有房源评级修改权限
    public int modifyProspectAuth;

    //房源修改评级原因
    public String modifyProspectReason;

    //城市经理运营实勘信息
    public HouseReserveSurveyVo houseReserveSurveyVo;
    //外部展示
    public CommonHouseDetailModel.OuterAppearListBean outerAppearList;

    /**
     * 实勘以及出价
     */
    public static class RealAppealBean implements Serializable {
        /**
         * Int code for this entry, separate from the outer model's String status field for the
         * key.
         */
        public int status;
        /**
         * 按钮文案
         */
        public String statusDesc;
        /**
         * 了解详情
         */
        public String knowDetail;
        /**
         *  实勘以及出价 h5地址
         */
        public String url;

        public boolean canBuy;
    }

    /**
     * VR json字段备注
     * vrUrl:VR链接
     * vrLivePermission:开启VR直播权限
     * pictureUrl:列表图片
     * titlePictureUrl:标题头部背景图
     * vrTagUrl:VR标签图标
     * vrVideoUrl:实景直播视频流
     * vrNavigationUrl:VR导航链接
     */
    public static class VRJsonResp implements Serializable {

        public String pictureUrl;
        public String titlePictureUrl;
        public String vrTagUrl;
        public String vrUrl;
        public String vrVideoUrl;
        /**
         * The only flag among the VR fields; it defaults to false, while the link fields default
         * to null.
         */
        public boolean vrLivePermission;
        public String vrNavigationUrl;

    }


}
