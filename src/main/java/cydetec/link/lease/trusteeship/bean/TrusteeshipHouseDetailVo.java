package cydetec.link.lease.trusteeship.bean;

import java.util.List;

/**
 * No field has an initializer, so omitted objects and lists read as null, numbers as 0 and flags
 * as false.
 */
public class TrusteeshipHouseDetailVo {

    public String houseName;                      // 房间名称
    public String resblockName;                   // 小区名称
    public String buildingName;                   // 所属楼栋
    public String unitName;                       // 所属单元
    public String floor;                          //房屋楼层
    public String orientation;                    //面朝

    public List<RoomBean> bedroom;
    public List<RoomBean> hallkitchen;

    public String area;                             // 面积
    /**
     * Differs from the list hallkitchen only by case; they are separate fields and keys, so
     * renaming either changes the mapping.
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
    public IncomeBean income;
    public List<HouseDetailRoleBean> roleInfo;      // 角色相关信息
    public HouseDetailShowingInfoBean showingInfo;  // 带看信息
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
    public String assembleOrderBtn;                 // 攒单按钮
    public boolean assembleOrder;                   // 攒单未点击，攒单成功
    public String communityServiceOrderH5Url;       // 装修维修H5地址

    public String shareHouseUrl;
    public String miniProgramKey;
    public String miniProgramPath;
    public boolean displayIncome;//收益信息是否显示

    public int delStatus;
    public String delCode;
    public int prospectCount;//房源被分享次数

    public String bizCode;
    public boolean updatePrice;                   // 可调价
    public boolean grantToSell;                   // 可授权卖房
    /**
     * Each Btn flag is a separate field from its partner, such as grantToSell; neither is derived
     * from the other.
     */
    public boolean grantToSellBtn;
    public boolean lookSellerBtn;
    public boolean contactHouseManager;           //联系房管
    public boolean contactHouseManagerBtn;        //联系房管
    /**
     * Defaults to 0 here, while HouseListItemBean.lookFlag starts at -1, so an absent value looks
     * like not viewed.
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

    public FireDayInfoBean fireDayInfo;
    public String createTime;
    public String trusteeshipCreateTime;
    public String trusteeshipEndTime;//收房结束时间
    public boolean concernHouse;
    public boolean concernHouseBtn;
    public boolean updatePriceBtn;
    public boolean approvalReview;
    /**
     * An int, as in HouseListItemBean; 0 when absent.
     */
    public int isShowFire;

    /**
     * Not static, so every instance needs an enclosing TrusteeshipHouseDetailVo.
     */
    public class ChangePriceBean {
        public int count;
    }

    public static class FireDayInfoBean {

        public String fireDays;
        public int status;
        public String fireDaysDesc;
        public List<StatusArrayBean> statusArray;

        public static class StatusArrayBean {
            public String desc;
            public int type;
        }
    }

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
        /**
         * An int here, while HouseMoreRoomItemBean.Room.roomStatusEnum is a String, so values do
         * not copy across directly.
         */
        public int roomStatusEnum;//房间状态
        public String roomName;
        public String roomStatus;

    }

    public static class NotLookReasonBean {
        public String reason;
    }

    public static class KeyInfo {
        public String detailKeyDesc;
        public String keyKeepingOrgName;
        public String keyHolderName;
        /**
         * Ids are long, unlike the string ucId and creatorUid fields of the other beans.
         */
        public long keyHolderId;
        public String keyCreatorName;
        public long keyCreatorId;
        public String keyPopInfo;//hover时展示的信息
        public int keyStateEnum;//钥匙状态1.无钥匙
    }
}
