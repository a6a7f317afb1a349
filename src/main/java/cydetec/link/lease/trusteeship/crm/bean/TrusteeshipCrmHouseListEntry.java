/*
 * Serializable data holder for one house row in a trusteeship list, with no logic of its own. Many
 * fields come in raw and display pairs, such as recordCreateTime with recordCreateTimeDesc, and
 * nothing here keeps the two in step. Nested types supply tag styling (TagItem, LabelList), a
 * status label and code pair, and a fire-day summary. SOURCE-retained annotation interfaces only
 * give names to int codes.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class TrusteeshipCrmHouseListEntry implements Serializable {

    /**
     * Holding this constant keeps stream compatibility when fields are added or removed. Changing
     * it makes streams written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6722702418352348338L;
    public String buildingName;                                     // 楼栋名称
    public String houseName;                                        // 房源名
    public int totalFloor;                                          // 总楼层
    public List<LabelList> labelList;                               // 标签列表
    public int livingroomAmount;                                    // 厅数量
    public double houseArea;                                        // 房源面积
    public int bathroomAmount;                                      // 卫室数量
    public double cellArea;
    public long bizCode;                                            // 业务id
    public long managerUcId;                                        // 房管ucid
    public String managerUcName;                                    // 房管姓名
    public String managerOrgCode;                                   // 房管组织code
    public String cityCode;                                         // 城市code
    public String buildingId;                                       // 楼栋id
    public String createrOrgCode;                                   // 创建人组织code
    public long createUcId;                                         // 创建人ucid
    public String guidePrice;                                       // 房源指导价
    public int kitchenAmount;                                       // 厨房数量
    public String floorType;                                        // 楼层类型
    public String cellCode;                                         // 楼栋code
    public int cellStatus;                                          // 楼栋状态
    public String highProbDesc;                                    // 可能需要付服务费时期描述
    public String visitAmount;                                     // 带看量
    public long latest7DayDkCount;                                 // 近7天带看量
    public int floorNum;                                           // 楼层
    public String houseClassificationDesc;                         // 房源等级描述
    /**
     * A primitive int defaults to 0, so data that omits this field reads the same as the A-level
     * code and cannot be told apart from it.
     */
    public int houseClassification;                                // 房源等级 0为A级,1为B级
    public String houseClassificationColor;                        // 房源等级描述颜色
    public long latest7DaySjCount;                                 // 近7天实勘量
    public int rentType;                                           // 租售类型（1租 2 售）
    public String puzuPrice;                                         // 租金价格
    public int bedroomAmount;                                      // 卧室数量
    public int vrStatus;                                           // vr看房状态，等于2为VR看房
    public int distributeType;                                     // 配租类型:1排他，2独家，3配租，4集团盘
    public long resblockId;                                        // 小区id
    public String resblockName;                                    // 小区名称
    public int coldResblock;
    public String parentCode;
    public String splitTypeName;
    public String titleImage;
    public int suiteType;                                          // 户型主要标签
    public boolean isCustomerManager;                              // 系统标签
    public int distributeMoney;                                    // 服务费
    public String cellName;                                        // 楼栋名称
    /**
     * As an int, an absent value reads as 0, which coincides with the none code in the comment.
     */
    public int sellerAspiration;                                   // 卖方意愿（0 无 1弱 2中 3强）
    public boolean assembleFlag;                                   // 是否打捆房源
    public int delStatus;                                          // 删除状态  1,正常 2,失效 3,空脏房 4,到期下架 5,测试房源 6,TD下架 7,已出售 8,已成交
    public long delCode;
    public String delStatusName;
    public String invalidTimeDesc;                                  // 失效自动删除时间
    public int lookFlag;                                            // 看房标志
    public int hasUploadKey;
    public String hasCheckCode;
    public String invalidTime;                                      // 失效自动删除时间
    public String process;                                          // 当前进度
    public String processDesc;
    public TagItem imageTag;
    public List<TagItem> tagList;                                   // 列表标签（标签图/文描述/标签色）
    public long recordCreateTime;                                  // 添加时间（时间戳）
    /**
     * Paired with the numeric timestamp above. The text is supplied alongside it and is not
     * derived from it here, so the two can disagree.
     */
    public String recordCreateTimeDesc;                            // 添加时间
    public String lastFollowTime;                                  // 最后跟进时间（具体时间）
    public String lastFollowTimeDesc;                              // 最后跟进描述（X天前）
    public String nextFollowTag;                                   // 下次跟进标签
    public int periodLeft;                                        // 跟进提醒标签
    public String periodLeftDesc;                                  // 描述
    public String configStartTime;

    // 签约功能相关添加
    public boolean estimatedRevenueIsShow;                             // 签约收益是否显示; false 不显示 ; true 显示
    /**
     * Boxed Integer, so null means no value was supplied. Unboxing it into an int while it is null
     * throws NullPointerException.
     */
    public Integer estimatedRevenue;                                    // 签约预估收益(元)

    /**
     * These four statuses are boxed Integers: null stands for an absent status, distinct from
     * every listed code, and must be checked before unboxing.
     */
    public Integer zgygjStatus;  // 专供委托状态 1 未提报 2 提报中 3 已提报 4 已申请 5 提报失败 6 委托审核中 7 委托待复核 8 委托复核不通过 9 委托成功
    public Integer zgydhStatus;  // 专供无问业务状态 1 空值 2 同质电话无问 3 一口价无问
    public Integer ymyxStatus;  // 预约类型 1 公开不可预约 2 公开预约 3 预约不公开 4 动态预约
    public Integer ysdpgStatus;

    public String latestOutEndTimeDesc;// 最近出租到期日期
    public String vacancyStartTimeDesc;// 空置开始时间
    /**
     * Holds the codes as Long values, while the matching orientationNameArr is a single String
     * rather than a list.
     */
    public List<Long> orientationArr;// 房源朝向key-value 数组,编码规则如下：<br>001东<br>002南<br>004西<br>008北
    public String orientationNameArr; // 房源朝向名称数组
    public String marketCostChange;// 委托成本变更: 自D1宣传成本，D2宣传成本，D2.5宣传成本，D3宣传成本；如37万
    public String sellerPrice;// 卖方预估价格


    // 标签
    public List<TagItem> tagListForNegotiation;       // 房源委托状态
    /**
     * Each state has its own independent TagItem list, as does tagListForNegotiation above. None
     * of them is initialized, so any of them is null until assigned.
     */
    public List<TagItem> tagListForWaitRentingV3;     // 等待出租状态
    public List<TagItem> tagListForRented;            // 已出租状态
    public List<TagItem> tagListForDelegation;        // 已委托状态
    public List<TagItem> tagListForInvalidOpportunity;// 无法产新状态

    // 协商状态
    public String negotiateEventDesc;

    // 信任点
    public boolean managerInterviewOpenStatus; // 是否开启预约面谈状态(信任点)
    /**
     * Boxed, so it can be null whatever managerInterviewOpenStatus holds; the two are separate
     * fields.
     */
    public Integer managerInterviewStatus;    // 预约面谈状态
    public String canLookTime;                // 可预约时间
    public String canLookTimDesc;             // 可预约时间文本
    public String customerCanLookTime4APP;
    /**
     * Unlike the boxed zgydhStatus, this is a primitive int, so missing data reads as 0, which is
     * outside the listed codes 1 to 3.
     */
    public int ydhStatus;                  //1:可无问 2:同质电话无问 3  一口价无问

    // 共享池
    public String trusteeshipCreateTime;        // 委托时间
    public String trusteeshipCreateTimeDesc;    // 委托时间文本
    public String trusteeshipRemainTime;

    // 专业提报标签
    public String houseFromDesc;               //房源来源文本(专业提报)
    public String sellerAspirationStr;         //卖方意愿(专业提报)

    // 共享池相关标签
    public String intention;                     // A:意向高;B:意向中;C:意向低;D:考虑周期
    public String intentionDesc;                 //意向度文本描述
    public String newIntentionDesc;              // 新意向度文本
    public String invalidTypeDesc;               // 空置类型
    public String createUcName;                  // 创建人
    public List<String> standardInvalidReasonDescs; // 失效原因
    public String unitName;                      // 单元
    public String floorTypeStr;                  // 楼层
    public String latestOutSignPriceDesc;       // 历代出租成交价

    public String sharePoolProgressManagerCountContent; // 待办进度 - 数据
    public String surplusInventoryDesc;                 // 出租剩余库存描述

    /**
     * Missing data leaves 0, which matches DEFAULT in VoiceDialogueResultsType below.
     */
    public int voiceDialogueResultsType;                // 录音通话结果 0: 空值 1: 未有效 2: 不合格 3: 合格

    public int sharedPoolCallTimes;                    // 今日已代打电次数
    public int sharedPoolWriteFollowTimes;             // 今日已代写跟进次数
    public int sharedPoolCheckHouseTimes;              // 今日已代看房次数
    public int sharedPoolInterviewTimes;               // 今日已代面谈次数
    public long sharePoolProgressManagerUcId;          // 共享池待办 - 当前维护房管 ucid
    public String sharePoolTodayCallDesc;              // 共享池历史待办代打电描述
    public String inSharedPoolTime;                    // 入共享池时间
    public String inSharedPoolReason;                  // 入共享池原因
    public String inSharedPoolWarningContent;          // 入共享池提醒内容
    public String invalidSharedPoolTime;               // 出共享池时间

    // 委托失败失效时间
    public String waitRentTime;

    /**
     * Boxed Integer, so null is possible and differs from both listed codes.
     */
    public Integer safeInventoryStatus;                // 房源安全库存标识 保持默认即可  1正常 2 低级安全库存

    /**
     * 协商状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NegotiationTagStatus {
        /**
         * Members of an annotation interface are implicitly public static final, so these act as
         * named int constants. SOURCE retention drops the annotation at compile time, so nothing
         * checks the values at runtime.
         */
        int DEFAULT = 0;      // 正常
        int TEXT_MAIN_COLOR = 1; // 主题色
        int SHARE_POOL_TAG_STYLE = 10001; // 共享池定制
        int SHARE_POOL_TAG_STYLE_GREY = 10002; // 共享池定制
    }

    /**
     * 协商状态-右侧文本内容状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NegotiationSuffixStatus {

        /**
         * DEFAULT shares the value 0 with the int default, so a NegotiationStatusBean whose
         * negotiationSuffixStatus is never set already reads as DEFAULT.
         */
        int DEFAULT = 0;                    // 默认灰色
        int GRAY_BRACKET_WITH_DESC_GRAY_COLOR = 1;             // 灰色
        int GRAY_BRACKET_WITH_DESC_MAIN_COLOR = 2;           // 主题色
        int GRAY_BRACKET_WITH_DESC_RED_COLOR = 3;         // 红色
    }

    /**
     * Names the same 0 to 3 codes that voiceDialogueResultsType carries. That field stays a plain
     * int and accepts any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceDialogueResultsType{
        int DEFAULT = 0;                // 空值
        int NOT_YET_QUALIFIED = 1;      // 未有效
        int DISQUALIFICATION = 2;       // 不合格
        int QUALIFIED = 3;              // 合格
    }


    /**
     * Pairs a display label with an int status code. The constructor does not set
     * negotiationSuffixStatus, so it stays 0 until assigned: new NegotiationStatusBean(name, 1)
     * yields status 1 and negotiationSuffixStatus 0.
     */
    public static class NegotiationStatusBean {

        public String statusName;
        public int status;
        public int negotiationSuffixStatus;

        public NegotiationStatusBean(String statusName, int status) {
            this.statusName = statusName;
            this.status = status;
        }
    }

    /**
     * Carries styling as plain strings; nothing here parses or validates the color values.
     */
    public static class TagItem {
        public String backgroundColor;
        public String border;
        public String desc;
        public String textColor;
    }

    public static class LabelList {
        public String desc;
        public String type;
    }
    /**
     * FireDaysInfo
     */
    public FireDayInfoBean fireDayInfo;
    /**
     * A String field separate from fireDayInfo.fireDays, which is an int; assigning one does not
     * affect the other.
     */
    public String fireDays;

    /**
     * Groups a fire-day count, its description and a status with the list of status options shown
     * in the sample.
     */
    public static class FireDayInfoBean {
        /**
         * fireDays : 0
         * fireDaysDesc : {}天
         * status : 2
         * statusArray : [{"desc":"1-2天","type":1},{"desc":"3天以上","type":2}]
         */

        public int fireDays;
        public String fireDaysDesc;
        public int status;
        public List<StatusArrayBean> statusArray;

        /**
         * One option of statusArray, holding a display text and an int type as in the sample
         * above.
         */
        public static class StatusArrayBean {
            /**
             * desc : 1-2天
             * type : 1
             */

            public String desc;
            public int type;
        }
    }
}
