/*
 * Rental house detail model read by Gson from the detail response. It combines older flat fields,
 * such as price, roles, keys and permission booleans, with newer grouped models for the header,
 * showings, follow-ups, permissions and prospect images. Several fields use @SerializedName, so
 * the JSON key differs from the Java name, for example id to houseId and delGrade to houseGrade.
 * Nested classes describe roles, price changes, keys, bottom-bar permissions, focus texts and
 * outside-network state, and integer constants define the codes for survey conditions, price
 * trends, labels and permission states.
 */
package cydetec.link.lease.puzu.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.lease.common.model.house.CustomerTag;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import cydetec.link.lease.puzu.bean.hourseDetailConvert.HourseDetailAuthMapModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HourseDetailOptionModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailFollowModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailPriceChangeModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailShowingModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseProspectModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseRolesResultModel;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.ProxyModel;
import cydetec.link.lease.trusteeship.bean.HouseDetailFollowInfoBean;
import cydetec.link.lease.trusteeship.bean.HouseDetailShowingInfoBean;

/**
 * 租赁房源详情实体类
 */
public class HouseDetailVo {


    /**
     * Retained only in source, so the annotation is absent from the class files and cannot be read
     * by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SurveyCondition {
    }

    public static final int SURVEY_SHOP = 0;               // 门店
    public static final int SURVEY_TODAY = 1;              // 当日
    public static final int SURVEY_ARRANGED = 2;           // 非当日

    @Retention(RetentionPolicy.SOURCE)
    public @interface PriceTrend {
    }

    /**
     * Price trend codes are signed, so the sign gives the direction: rising is positive, flat is
     * zero and falling is negative, matching the values priceTrend carries.
     */
    public static final int PRICE_RISE = 1;         // 涨价
    public static final int PRICE_FLAT = 0;         // 持平
    public static final int PRICE_FALL = -1;        // 降价

    public @interface PermissionState {
        int ENABLE = 1;           // 可用
        int DISABLE = 2;        // 不可用
        int JUSTCLICK = 3; //  可点击
    }

    public static final boolean NOT_FOCUS = false; // 关注状态
    public static final boolean FOCUS = true; // 关注状态


    /**
     * Label codes run from 0 for no label up to 4.
     */
    public static final int LABEL_NONE = 0;     // 无标签
    public static final int LABEL_OUT = 1;      // 外推房源
    public static final int LABEL_HOST = 2;     // 主题房源
    public static final int LABEL_DEAL = 3;     // 急成交房源
    public static final int LABEL_OVERDUE = 4;  // 即将到期

    public static  final  int  CONVERT_ZIROOM_GRAY = 1; // 转自如  灰按钮
    public static final  int  CONVERT_ZIROOM = 2; // 转自如


    public static class Role implements Serializable {
        /**
         * A fixed serial version id keeps serialized Role data readable across builds as long as
         * the fields stay compatible; changing it makes previously serialized forms fail to load.
         */
        private static final long serialVersionUID = -8564152727059828465L;

        public String id;                                  // 用户UCID
        public String name;                                // 姓名
        public String mobile;                              // 电话
        public String role;                                // 角色图标 : 所有人/经纪人/维护经纪人
        public String orgName;                             // 所属组织(部门)名称
        public String avatar;                              // 头像地址
        public String source;                              // 维护经纪人来源
    }

    /**
     * 价格修改Vo实体类
     */
    public static class PriceChange implements Serializable {
        private static final long serialVersionUID = 1612492329739412238L;
        /**
         * Each text starts as an empty string, so a PriceChange built through its default
         * constructor holds null only if a field is later assigned null, and keys absent from the
         * JSON leave "".
         */
        public String color = "";                   // 价格修改，箭头颜色
        public String createTime = "";              // 价格修改时间
        public String adjustDescription = "";       // 价格修改，简短说明：发布后首次修改 涨价 200
    }

    public static class KeyInfo implements Serializable {
        private static final long serialVersionUID = 1612492329739412239L;
        /**
         * Gson accepts either "userId" or "keyHolderId" for this field, and the two fields below
         * work the same way, so two response shapes fill the same KeyInfo.
         */
        @SerializedName(value = "userId", alternate = {"keyHolderId"})
        public String userId;
        @SerializedName(value = "userName", alternate = {"keyHolderName"})
        public String userName;
        @SerializedName(value = "orgName", alternate = {"keyKeepingOrgName"})
        public String orgName;
        public String keyCreatorId;
        public String keyCreatorName;
    }

    /**
     * Holds one PermissionInfo per bottom-bar action; a key absent from the JSON leaves that entry
     * null.
     */
    public static class BottomPermission implements Serializable {
        public PermissionInfo more;
        public PermissionInfo attention;
        public PermissionInfo claim;
        public PermissionInfo follow;
        public PermissionInfo contact;
        public PermissionInfo share;
    }

    public static class PermissionInfo implements Serializable {
        public int enable;
        public String toast;
        public boolean display;

        /**
         * Maps a boolean to a state code: true gives ENABLE (1) with an empty toast, and false
         * gives DISABLE (2) with the toast "无权限". display is not set here and stays false. Because
         * the class has no no-arg constructor, Gson creates instances without running this code,
         * so parsed objects take enable and toast only from the JSON.
         */
        public PermissionInfo(boolean isable) {
            enable = isable ? PermissionState.ENABLE : PermissionState.DISABLE;
            toast = isable ? "" : "无权限";
        }

    }

    public static class FocusInfo implements Serializable {
        private static final long serialVersionUID = 6565002132598010093L;
        public String time; // “10月21日搜索天安门” “10月20日浏览天安门东房产” “10月2日浏览北京朝阳区房产” “11月2日收藏天安门房产” “11月10日南燕小镇租售行为” tip：点亮（取消点亮）后，返回的文案覆盖此处文案
        public String reason; // 最后一条是告警文案 "请及时处理延期空置原因" tip：针对第一条---告警文案： "24小时未产生租售行为，进入无效房源，是否确定延期，如果确定请在委托到期前处理"
        public String message; // 其他情况下弹出文案
    }

    public static class OutSideShow implements Serializable {
        private static final long serialVersionUID = 8962682298855524197L;
        public int status; //外网状态: 0-无, 1-审核中, 2-失败, 3-上架中
        public List<String> reason; // 渠道名称:
        public String url;
    }


    public String createDate;                // 创建时间,大于一个月显示年月日；小于等于一个月显示创建多少天前
    public String image;                     // 首页图片
    /**
     * The JSON key is "id"; houseId is only the Java name.
     */
    @SerializedName("id")
    public String houseId;                   // id
    public String name;                      // 小区+楼层+房号
    public long price;                       // 现价，元/月*10000
    public int priceTrend;                   // 0持平， 1涨价，-1降价
    public PriceChange priceChange;          // 价格修改信息
    public String comment;                   // 备注
    public String survey;                    // 看房时间描述（当天最近可供预约时间，非当天最后一次看房时间）
    public List<Survey> surveyList;          // 看房视频
    public int systemStart;                  // 排看条件（0看房及其他状态均不可显示(storeActions为null)，1当天可排看，2不可排看),
    public CommentHistoryVo comments;        // 点评
    public Double area;                      // 建筑面积
    public String floorInfo;                 //面积下措辞
    @SerializedName("delGrade")
    public String houseGrade;//房源等级
    @SerializedName("face")
    public String orientation;//主卧朝向
    public double totalPrice;//总价
    public int showingCount;//看房次数
    public int showingTotalCount;//看房总次数
    public String showingTime;//看房时间
    @SerializedName("role")
    public List<HouseRolesResultModel> rolesInfoList;//房源角色
    public List<Role> roleList;//角色列表
    public OutSideShow outsideShow;//外网状态
    public String invalidEntranceDesc; //  无效入口文案
    public String jingjirenBrand; //  经纪人品牌
    /**
     * These four counts come from the *Amount keys in the response and are renamed to *Count on
     * the Java side.
     */
    @SerializedName("parlorAmount")
    public int parlorCount;   //  几厅
    @SerializedName("toiletAmount")
    public int toiletCount;  //  几卫
    @SerializedName("bedroomAmount")
    public int bedroomCount;  //  几室
    @SerializedName("cookroomAmount")
    public int kitchenCount;  //  几厨
    @SerializedName("gradeReason")
    public String houseGradeReason;     // 等级卖点


    public String floor; // 楼层情况 示例 --- 高  ｜ 8/11
    public int ziroomPermission;                    // 转自如状态，0：不可变自如；1：可转自如；2：已转自如，默认为0
    public int status;                          // 房源状态
    public String delType;                          // 委托类型
    public String mUrl;                              // 房源分享链接
    public String totalFloor; // 楼层情况 示例 ---  8/11
    public String papers;                           // 房源证件
    public String follow;                           // 跟进
    public List<HouseFollowInfoVo> followList;      // 跟进列表

    public String standardHouseId; // 标准房源ID
    /**
     * Read from the key "keys", while keyList below is read from "keyList"; Gson fills the two
     * lists independently.
     */
    @SerializedName("keys")
    public List<KeyInfo> keys;                         // 最后持有钥匙门店信息
    public List<KeyInfo> keyList;                      // 最后持有钥匙门店信息

    public List<HouseDetailPriceChangeModel> priceChangeList;              // 价格修改Vo实体类集合
    @SerializedName("operationPermissions")
    public BottomPermission operationPermissions; //底部权限
    //房源有效性
    public boolean isFocus; // 关注状态
    public boolean isManager;
    //权限开关
    public boolean showingPermission;// 是否具有排看权限（status等于1020和1012时才有意义），true:有权限，false:无权限
    public boolean surveyPermission;// 是否具有看房视频上传权限权限（status等于1020和1012时才有意义，）true:有权限，false:无权限
    //修改权限
    public boolean modifyPricePermission;// 修改价格权限，true:可修改，false不可改
    public boolean modifyDetailPermission;// 修改房源信息权限，true:可修改，false不可修改
    public boolean historyDelegatePermission;// 历史委托权限，true:有，false:无
    public boolean gradePermission;
    public boolean recommendHolderPermission;
    public boolean registerKeyPermission;
    //查看权限
    public boolean pricePermission;// 查看房源价格权限，true:有权限，false无权限
    public boolean papersPermission;// 查看房源证件权限，true:没权限，false有权限
    public boolean followPermission;// 执行操作（报名、管继）或者使用钥匙（收钥匙、还钥匙）操作后，房源跟进才显示该项出错信息。true:可以新增，false：不可新增
    public boolean commentPermission;
    public boolean contactPermission;
    public boolean writeFollowPermission;// 写跟进权限，true:可写跟进，false无权限
    public boolean invalidPermission; // 失效入口权限，true:有，false：无
    public boolean sharePermission;
    public boolean addressPermission;

    /**
     * Uses the same HouseDetailAuthModel flag set as CommonHouseDetailModel.auth.
     */
    public HouseDetailAuthModel auth; //  新版 房源详情 权限

    public String resblockId; // 房源详情针对外网状态不同分享状态不同的小区ID

    public HourseDetailOptionModel option; // 房源详情配置文案

    @SerializedName("base")
    public HouseDetailHeadModel baseInfo; //  新房源详情 基本信息

    /**
     * Read from the JSON key "daikan".
     */
    @SerializedName("daikan")
    public ProxyModel<HouseDetailShowingModel> showingInfoList; //  新房源详情 预约带看记录

    public HourseDetailAuthMapModel authMap; //  新房源详情 权限集合

    @SerializedName("follows")
    public ProxyModel<HouseDetailFollowModel> followInfoList; //  新房源详情 代理 跟进记录


    /**
     * Read from the "imageList" key, which CommonHouseDetailModel reads as a List<Survey>, so the
     * two models expect different shapes under the same key.
     */
    @SerializedName("imageList")
    public HouseProspectModel prospectInfo; //  新房源详情 房源举报

    @SerializedName("tags")
    public List<CustomerTag> tags;//  标签

    /**
     * Read from the key "gradeMap" as a list of grade name/value pairs.
     */
    @SerializedName("gradeMap")
    public List<HouseGradeMap> gradeMapList;


    public HouseDetailShowingInfoBean showingInfo;////  新房源详情 排看信息 组装
    public HouseDetailFollowInfoBean followInfo;////  新房源详情 跟进信息 组装
}
