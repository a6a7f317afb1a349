/*
 * Serializable data holder for one list row, with prices, layout counts, status codes and several
 * tag lists but no logic. Some values appear in two forms, such as haoFangScore with
 * haoFangScoreStr and delType with delTypeDesc. Each form is supplied separately and is not
 * derived from the other here.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import com.cydetec.lease.common.model.house.CustomerTag;

import java.io.Serializable;
import java.util.List;

public class TrusteeshipCrmPuZuListEntry implements Serializable {

    private static final long serialVersionUID = -3946873798965385228L;

    public long resblockId;
    public String resblockName;
    public String bizCircleName;
    public int price;
    public double houseArea;
    public List<String> orientation;
    public int bedroomAmount;
    public int livingroomAmount;
    public int bathroomAmount;
    public String titleImage;
    public int totalFloor;
    /**
     * Boxed Integer, so null marks a missing status; inviteStatus and pushTimes below follow the
     * same rule.
     */
    public Integer negotiateStatus;

    public String highProbDesc;
    public boolean extranetAppear;
    public double haoFangScore;
    public String createUcName;
    public String negotiateStatusDesc;
    public int kitchenAmount;
    /**
     * tagList4App, tagListForApp and tagListApp are three distinct fields of the same item type;
     * filling one leaves the others null.
     */
    public List<TagListForAppItem> tagList4App;
    public List<TagListForAppItem> tagListForApp;
    public Integer inviteStatus;   // 是否邀约
    public String inviteStatusDesc;
    public Integer pushTimes;
    public int delType;
    public String delTypeDesc;
    public int delStatus;
    public String appDetailUrl;
    public String checkinTimeDesc; // 带看时间录入
    public int isTgHouse; // 是否为对外通过录入房源
    public boolean enterDetailV3;  // 相对于APP3.0入口  盘中通过
    public String maintainUcId;       // 维护人ucid
    public int priceTrend; // 房源降价标签

    public String rentType;
    public String fitmentDesc;        // 装修情况

    public String sharePoolDayDesc;
    public int visitTime;  // 带看次数
    /**
     * A String here, whereas TrusteeshipCrmHouseListEntry holds delCode as a long and floorNum as
     * an int, so values moving between the two need conversion.
     */
    public String delCode;
    public String floorNum;  // 楼层


    /**
     * 盘中耗损时间描述
     */
    public String depreciateDays;
    public String createTime;
    public String createTimeDesc;
    public String checkinTime;

    public long standardHouseId;  // 标准房源id
    public String maintainUcName;
    public List<String> orgCodeMaintainAllianceList;
    public List<String> orgCodeMaintainList;
    public List<String> tgOrgCodes;      // 该房源参与的对外通过委托
    public boolean showNegotiateDetail;   // 是否显示协商详情

    /**
     * Uses CustomerTag, unlike the other tag lists here, which hold TagListForAppItem.
     */
    public List<CustomerTag> tagList;
    public List<TagListForAppItem> tagListApp;   // 灯塔房源



    /**
     * All five fields are strings, including type and colorType, so the codes listed below are
     * held as text, not numbers.
     */
    public static class TagListForAppItem {

        /**
         * desc : 深度查看
         * backgroundColor : #FFFFFF
         */
        public String desc;
        public String textColor;
        public String backgroundColor;

        public String border;
        // 2,3,5四种不同展示编号,2,3展示在标题右侧,5在标题下方
        public String type;

        // 1-1 默认
        // 3-1 灯塔标签
        public String colorType;

    }

    /* tagList4App 字段
     {
        "desc" : "4房2厅2卫",
        "backgroundColor" : "#FC7B00",
        "textColor" : "#FF6100",
        "type" : 9,
        "border" : "#FC7B00"
      }
     */

    /**
     * invitePushStatusDesc : 正在推送
     */

    public String invitePushStatusDesc;



    public int houseClassification;
    public String houseClassificationDesc;
    public String houseClassificationColor;

    public String surplusInventoryDesc;             // 出租剩余库存描述

    public boolean haveKey;  // 持钥匙标签
    public int vrStatus;  // vr看房状态，等于2为VR看房
    /**
     * Boxed, so null is possible alongside the two listed codes.
     */
    public Integer safeInventoryStatus;    // 房源安全库存标识 保持默认即可  1正常 2 低级安全库存
    public List<String> tags;
    public String haoFangScoreStr;
}
