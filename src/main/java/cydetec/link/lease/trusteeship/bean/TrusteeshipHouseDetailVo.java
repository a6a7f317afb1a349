/*
 * Full detail of one house as plain public fields, with no logic of its own. The top-level fields
 * cover location, rooms, contact, income, roles, showing and follow-up summaries, key holding,
 * prices and many feature flags. These flags often come in pairs with a button flag, such as
 * shareHouse and shareHouseBtn or writeFollow and writeFollowBtn. Nested types group related
 * parts: fire-day status, income, rooms, keys, extended marketing and fee data, report links,
 * entry points, tasks and rental cells. Several fields reuse beans from this package, and the
 * inventory labels reuse a tag type from the crm bean package.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;

public class TrusteeshipHouseDetailVo {

    public String houseName;                      // 房间名称
    public String resblockName;                   // 小区名称
    public String buildingName;                   // 所属楼栋
    public String unitName;                       // 所属单元
    public String floor;                          //房屋楼层
    public String orientation;                    //面朝

    /**
     * Both room lists use the nested RoomBean, whose status code is an int here, unlike the string
     * status code in HouseMoreRoomItemBean.Room.
     */
    public List<RoomBean> bedroom;
    public List<RoomBean> hallkitchen;

    public String area;                             // 面积
    /**
     * This is a single string, separate from the hallkitchen list above; the two names differ only
     * in case.
     */
    public String hallKitchen;                      // 厅厨
    public int roomCount;
    public String cellName;                         // 地址cellName
    public String cellCode;
    public boolean lookSeller;                      // 能否联系房东
    public boolean isHideImBtn;                      // 是否隐藏此端联系房东、委托时的联系房东按钮
    public String sellerName;                       // 联系人
    public String sellerPhone;                      // 手机号
    public String mobileUrl;                        // 联系开发商，点击跳向28端房源详情
    /**
     * Income text and fee figures are nested here, while displayIncome is a separate top-level
     * flag.
     */
    public IncomeBean income;
    public List<HouseDetailRoleBean> roleInfo;      // 角色相关信息
    public HouseDetailShowingInfoBean showingInfo;  // 带看信息
    /**
     * Uses HouseDetailFollowInfoBean, whose list field Gson can fill from either a list key or a
     * result key.
     */
    public HouseDetailFollowInfoBean followInfo;    // 跟进信息
    public List<NotLookReasonBean> notLookReason;   // 不可带看原因
    public KeyInfo keyInfo;
    public String rentType;                         // 长短期
    public String price;                            // 租金
    public String guidePrice;                       //收房价格
    public boolean onlineSignAuth;                  // 是否可以在线签约 true:可以，false：不可以
    public String createLeaseUrl;                    // 发起签约地址
    public String takeHousePrice;                   // 收房价
    public String sellerAspiration;                 // 业主期望收房周期
    public String sellerPeriod;                     // 可携带租期
    public String periodLeft;
    /**
     * assembleOrderBtn is a string, while assembleOrder just below is a boolean.
     */
    public String assembleOrderBtn;                 // 攒单按钮
    public boolean assembleOrder;                   // 攒单未点击，攒单成功
    public String communityServiceOrderH5Url;       // 装修维修H5地址

    public String shareHouseUrl;
    public String miniProgramKey;
    public String miniProgramPath;
    public boolean displayIncome;//收益信息是否显示

    /**
     * delCode and the later houseDelCode are two separate string fields.
     */
    public int delStatus;
    public String delCode;
    public int prospectCount;//房源被分享次数

    public String bizCode;
    public boolean updatePrice;                   // 可调价
    public boolean grantToSell;                   // 可授权卖房
    public boolean grantToSellBtn;
    public boolean lookSellerBtn;
    public boolean contactHouseManager;           //联系房管
    public boolean contactHouseManagerBtn;        //联系房管
    /**
     * This field has no -1 default, unlike the field of the same name in HouseListItemBean, so an
     * unset value reads as 0.
     */
    public int lookFlag;
    public String lookTime;

    public boolean writeFollow;                   //写跟进
    public boolean writeFollowBtn;                //写跟进
    public boolean shareHouse;
    public boolean shareHouseBtn;
    public boolean interestHouseBtn;
    public boolean invalidHouse;
    public boolean invalidHouseBtn;

    public boolean isInterestHouse;//已关注
    public int priceChangeType;

    public List<HouseDetailImageListBean> imageList;

    public List<OtherInfoBean> otherListInfo;

    public boolean inhouseEstimate;   //是否可以进行房源预估

    /**
     * Fire-day data is nested here, while isShowFire below stays a top-level int.
     */
    public FireDayInfoBean fireDayInfo;
    /**
     * These times are kept as strings, so ordering them or doing arithmetic on them needs parsing.
     */
    public String createTime;
    public String trusteeshipCreateTime;
    public String trusteeshipEndTime;//收房结束时间
    public boolean concernHouse;
    public boolean concernHouseBtn;
    public boolean updatePriceBtn;
    public boolean approvalReview;
    /**
     * An int, as in HouseListItemBean, rather than a boolean.
     */
    public int isShowFire;
    public String houseDelCode;                     // 房源委托编号
    public ExtInfo extInfo;                         // 营销、费用、盘点等扩展信息
    public ExtendInfo extendInfo;                   // 报告地址与智能钥匙权限
    public DecorationEntrance decorationEntrance;   // 装修入口
    public FamilyServiceEntrance familyServiceEntrance; // 家服入口
    /**
     * A field despite its name: the task title and the task rows.
     */
    public TaskDetail getTaskList;

    /**
     * Unlike the other nested types, this one is not static, so each instance holds a reference to
     * an enclosing TrusteeshipHouseDetailVo and needs one in order to be created.
     */
    public class ChangePriceBean {
        public int count;
    }

    /**
     * Fire-day status, with its texts and the list of possible statuses.
     */
    public static class FireDayInfoBean {

        public String fireDays;
        public int status;
        public String fireDaysDesc;
        /**
         * Each entry pairs a description with an int type code.
         */
        public List<StatusArrayBean> statusArray;

        public static class StatusArrayBean {
            public String desc;
            public int type;
        }
    }

    /**
     * Fee and income amounts are strings for display; distributeType is the only int field and
     * hasGuidePrice the only boolean.
     */
    public static class IncomeBean {
        public String text;//带文案（如：年收益、总收益XX%元）
        public boolean hasGuidePrice;//是否有指导价格 true/false
        public String receiptFee;//代收

        public String advanceReceiptFee;
        public String advanceReceiptFeeDetail;

        public int distributeType;

        public String feeItemName;
        public String feeItemAmount;

    }

    public static class RoomBean {
        public int roomStatusEnum;//房间状态
        public String roomName;
        public String roomStatus;

    }

    public static class NotLookReasonBean {
        public String reason;
    }

    /**
     * Holder and creator ids are longs, names and descriptions are strings, and keyStateEnum is an
     * int code.
     */
    public static class KeyInfo {
        public String detailKeyDesc;
        public String keyKeepingOrgName;
        public String keyHolderName;
        public long keyHolderId;
        public String keyCreatorName;
        public long keyCreatorId;
        public String keyPopInfo;//hover时展示的信息
        public int keyStateEnum;//钥匙状态1.无钥匙
    }

    /**
     * Mixes single objects and lists of the same bean types, such as one inMarketAreaDto beside
     * the marketLabelList list.
     */
    public static class ExtInfo {
        public HouseDetailAwardInfoBean inMarketAreaDto;          // 营销区
        public HouseDetailAwardInfoBean priceDiscountApplyAreaDto; // 调价申请
        public List<HouseDetailAwardInfoBean> marketLabelList;
        public List<HouseKongKanLabelListBean> kongkanLabelList;
        public HouseKongKanLabelListBean agentProspectLabelDto;
        public PriceManagerDtoBean priceManageDto;
        public HouseComment houseComment;
        public FeeInfo feeInfo;
        /**
         * Each proposal is a plain string; superiorInventoryNum is stored apart from this list.
         */
        public List<String> superiorProposals;                    // 盘点建议
        public int superiorInventoryNum;
        public String inventoryName;
        public String inventoryTime;
        public InventoryLabelInfo inventoryLabelInfo;
        public QKEntrance qkEntrance;
        public ViolateTenantInfo violateTenantInfo;
        public String violateRule;
        public SellingIndicator sellingIndicator;
    }

    /**
     * Its keyInfo is a SmartKeyInfo, a different type from the top-level keyInfo field.
     */
    public static class ExtendInfo {
        public String formaldehydeReportUrl;   // 甲醛检测报告
        public String reportUrl;               // 业主服务报告
        public SmartKeyInfo keyInfo;
    }

    public static class SmartKeyInfo {
        public boolean hasSmartKeyViewPerm;
    }

    public static class DecorationEntrance {
        public String jump2DecorationUrl;
        public String jump2DecorationDesc;
    }

    public static class FamilyServiceEntrance {
        public String entranceUrl;
        public String entranceDesc;
    }

    /**
     * Read through the getTaskList field of the enclosing class.
     */
    public static class TaskDetail {
        public String title;
        public List<TaskList> list;
    }

    public static class TaskList {
        public int taskType;                   // 1 打开 scheme
        public String taskTypeDesc;
        public String scheme;
    }

    /**
     * Comments held as pairs of a type value and a content string.
     */
    public static class HouseComment {
        public List<HouseCommentList> commentList;
    }

    public static class HouseCommentList {
        public String commentTypeValue;
        public String commentContent;
    }

    /**
     * A fee table, made of a title list and a list of data lists of FeeItem cells, plus discount
     * blocks.
     */
    public static class FeeInfo {
        public String shortRentalManageSpecialRatio;
        /**
         * The first three entries are the column titles.
         */
        public List<FeeItem> feeConfigTitleList;
        /**
         * Nested lists: each inner list is one group of FeeItem cells, so two groups of three
         * cells are two lists of three.
         */
        public List<List<FeeItem>> feeConfigDataList;
        public List<DiscountInfoDtoItem> discountInfoDtoList;
    }

    /**
     * Each cell carries two text variants, a label and an int maxRows value.
     */
    public static class FeeItem {
        public String desc;
        public String descV2;
        public String label;
        public int maxRows;
    }

    /**
     * A discount block: a description plus pairs of prefix and value strings.
     */
    public static class DiscountInfoDtoItem {
        public String desc;
        public List<DiscountInfoDataDtoItem> discountInfoDataDtoList;
    }

    public static class DiscountInfoDataDtoItem {
        public String prefix;
        public String value;
    }

    /**
     * Both label lists reuse TrusteeshipCrmHouseListEntry.TagItem and are split into immutable and
     * variable lists.
     */
    public static class InventoryLabelInfo {
        public List<TrusteeshipCrmHouseListEntry.TagItem> immutableInventoryLabelList;
        public List<TrusteeshipCrmHouseListEntry.TagItem> variableInventoryLabelList;
    }

    /**
     * Entry point data: a display flag, a title, a schema URL, an info count and a manager flag.
     */
    public static class QKEntrance {
        public boolean display;
        public String title;
        public String schemaUrl;
        public int infoCount;
        public boolean isHouseManager;
    }

    /**
     * lookNum is a boxed Integer, so it can be null, unlike the int fields here; unboxing a null
     * value throws a NullPointerException.
     */
    public static class ViolateTenantInfo {
        public String initiateTime;
        public Integer lookNum;
        public int subletInfo;                 // 1 是，0 否
    }

    public static class SellingIndicator {
        public String title;
        public String desc;
        public String sellingSchameUrl;
    }

    /**
     * Price management title, tip and cycle, plus operating buttons that each carry a type, a
     * title and an app jump URL.
     */
    public static class PriceManagerDtoBean {
        public String title;
        public String tip;
        public String cycle;
        public List<OperatingFieldsItem> operatingFields;
    }

    public static class OperatingFieldsItem {
        public int buttonType;
        public String buttonTitle;
        public String appJumpUrl;
    }

    /**
     * recGuidePriceReason is typed as Object, so its shape is not fixed here and a reader must
     * check its runtime type.
     */
    public static class PriceManageInfo {
        public String recGuidePrice;
        public Object recGuidePriceReason;
    }

    public static class SplitInfo {
        public String splitInPrice;
    }

    /**
     * Accompanied-look summary, with the last time as a string and the seven-day and total counts
     * as ints.
     */
    public static class AccompanyLookEntrance {
        public String lastAccompanyLookTime;
        public int sevenDayAccompanyLookNum;
        public int totalAccompanyLookNum;
    }

    /**
     * Same shape as AccompanyLookEntrance: the last time, today's count and the total count.
     */
    public static class KongKanEntranceVo {
        public String lastKongKanTime;
        public int todayKongKanNum;
        public int totalKongKanNum;
    }

    /**
     * cellCode is a long here, while the top-level cellCode is a string. cellStatus and lookStatus
     * are int codes, each paired with a description string.
     */
    public static class RentCellInfoBean {
        public long cellCode;
        public String cellName;
        public int cellStatus;                 // 1 待租，2 已租，3 其他
        public String cellStatusDesc;
        public int lookStatus;                 // 1 可带看
        public String lookStatusDesc;
        public String cellLayout;
        public String area;
        public List<String> cellDistribution;
    }
}
