/*
 * Turns a LeaseMoreHouseBean into titled sections of label/value rows. Each of the two public
 * builders creates a fresh list of HouseDetailMoreVo sections. Each section's rows come from one
 * private getter that reads bean fields in a fixed order and pairs each one with a Chinese label
 * through HouseDetailMoreVo.Item.getMyItem. No state is kept between calls, and the bean is only
 * read.
 */
package cydetec.link.lease.puzu.helpr;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.puzu.bean.HouseDetailMoreVo;
import cydetec.link.lease.puzu.bean.LeaseMoreHouseBean;

public class HouseMoreConvertHelpr {

    /**
     * Returns three sections in a fixed order: community, building, then life. The bean must be
     * non-null, because getCommunityData runs first and its first field read would throw
     * NullPointerException.
     */
    public static List<HouseDetailMoreVo> generateBaseData(LeaseMoreHouseBean bean) {
        // A new list is made on every call, so callers may change it without affecting later
        // results.
        List<HouseDetailMoreVo> houseDetailMoreVos = new ArrayList<>();
        houseDetailMoreVos.add(new HouseDetailMoreVo("小区信息", getCommunityData(bean)));
        houseDetailMoreVos.add(new HouseDetailMoreVo("建筑信息 ", getBuildingData(bean)));
        houseDetailMoreVos.add(new HouseDetailMoreVo("生活信息", getLifeData(bean)));

        return houseDetailMoreVos;
    }

    /**
     * Builds 16 rows covering heating, electricity, water, gas, hot water, reclaimed water,
     * elevator, parking and kindergarten. The row order here is the order in the returned list.
     */
    private static List<HouseDetailMoreVo.Item> getLifeData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        // This method does no formatting or null checks of its own; each value is passed to
        // getMyItem exactly as the bean holds it.
        items.add(HouseDetailMoreVo.Item.getMyItem("供暖类型", bean.heatingTypeName));
        items.add(HouseDetailMoreVo.Item.getMyItem("供暖费用", bean.heatingFeeStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("用电类型", bean.electricTypeName));
        items.add(HouseDetailMoreVo.Item.getMyItem("用水类型", bean.waterTypeName));

        // Gas, hot water and reclaimed water each add a presence row followed by its fee row,
        // which keeps each pair adjacent.
        items.add(HouseDetailMoreVo.Item.getMyItem("是否有燃气", bean.gasStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("燃气费", bean.gasFeeStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("是否有热水", bean.hotWaterStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("热水费", bean.hotWaterFeeStr));

        items.add(HouseDetailMoreVo.Item.getMyItem("是否有中水", bean.middleWaterStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("中水费", bean.middleWaterFeeStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("是否有电梯", bean.elevatorCntStr));


        // Three parking rows follow in order: above-ground count, underground count, and ratio.
        items.add(HouseDetailMoreVo.Item.getMyItem("地上车位数", bean.carUpCntStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("地下车位数", bean.carDownCntStr));
        items.add(HouseDetailMoreVo.Item.getMyItem("车位配比", bean.carRatioStr));

        items.add(HouseDetailMoreVo.Item.getMyItem("停车服务费", bean.parkingFee));

        items.add(HouseDetailMoreVo.Item.getMyItem("小区幼儿园", bean.kindergarten));


        return items;
    }

    /**
     * Builds 9 rows of ownership, usage, structure, age and building-year details, ending with the
     * haunted-house and undesirable-facility descriptions.
     */
    private static List<HouseDetailMoreVo.Item> getBuildingData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        items.add(HouseDetailMoreVo.Item.getMyItem("交易权属", bean.dealPropertyName));
        items.add(HouseDetailMoreVo.Item.getMyItem("房屋用途", bean.statFunctionName));
        items.add(HouseDetailMoreVo.Item.getMyItem("梯户比例", bean.tiHuRatio));
        items.add(HouseDetailMoreVo.Item.getMyItem("建筑结构", bean.buildingStructureName));
        items.add(HouseDetailMoreVo.Item.getMyItem("建筑类型", bean.buildTypeName));
        items.add(HouseDetailMoreVo.Item.getMyItem("产权年限", bean.propertyAgeLimitName));
        items.add(HouseDetailMoreVo.Item.getMyItem("建成年代", bean.buildingYear));
        items.add(HouseDetailMoreVo.Item.getMyItem("凶宅信息", bean.hauntedDesc));


        items.add(HouseDetailMoreVo.Item.getMyItem("嫌恶设施", bean.disgustDesc));
        return items;
    }

    /**
     * Builds only 3 rows: district, business circle and property fee.
     */
    private static List<HouseDetailMoreVo.Item> getCommunityData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        items.add(HouseDetailMoreVo.Item.getMyItem("所在城区", bean.districtName));
        items.add(HouseDetailMoreVo.Item.getMyItem("所属商圈", bean.bizCircleName));
        items.add(HouseDetailMoreVo.Item.getMyItem("物业费", bean.tenementFeeStr));

        return items;
    }

    /**
     * Returns four sections in order: owner, payment and commission, decoration and furnishings,
     * and viewing time. Like generateBaseData, it needs a non-null bean.
     */
    public static List<HouseDetailMoreVo> generateMaintainData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo> houseDetailMoreVos = new ArrayList<>();
        houseDetailMoreVos.add(new HouseDetailMoreVo("业主相关", getOwnerData(bean)));
        houseDetailMoreVos.add(new HouseDetailMoreVo("付款付佣 ", getPayData(bean)));
        houseDetailMoreVos.add(new HouseDetailMoreVo("装修配套", getDecorateData(bean)));
        houseDetailMoreVos.add(new HouseDetailMoreVo("看房时间", getSeeHouseData(bean)));
        return houseDetailMoreVos;
    }

    /**
     * The first row reuses the section title as its label, and bean.remark fills the second row.
     */
    private static List<HouseDetailMoreVo.Item> getSeeHouseData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        items.add(HouseDetailMoreVo.Item.getMyItem("看房时间", bean.canLookTimeDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("备注", bean.remark));
        return items;
    }

    /**
     * Builds 6 rows: fit-out state, layout changes, existing furnishings, furnishings the owner
     * can supply, furniture clearing, and renovation.
     */
    private static List<HouseDetailMoreVo.Item> getDecorateData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        items.add(HouseDetailMoreVo.Item.getMyItem("装修情况", bean.fitmentStatusDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("房屋格局是否有变动", bean.housePatternChangeDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("已有配套", bean.haveFurnishedDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("业主可配", bean.ownerFurnishingDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("家具清空", bean.furnitureClearDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("装修改造", bean.fitmentModifyDesc));
        return items;
    }

    /**
     * Builds 3 rows: payment method, whether the owner bears commission, and the owner's share.
     */
    private static List<HouseDetailMoreVo.Item> getPayData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        items.add(HouseDetailMoreVo.Item.getMyItem("付款方式", bean.payMethodDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("业主承担佣金", bean.ownerUndertakeCommissionDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("承担比例", bean.ownerCommissionPercentDesc));


        return items;
    }

    /**
     * Builds 7 rows, from rent reason through tenant requirements. Every value except rentReason
     * comes from a field ending in Desc.
     */
    private static List<HouseDetailMoreVo.Item> getOwnerData(LeaseMoreHouseBean bean) {
        List<HouseDetailMoreVo.Item> items = new ArrayList<>();
        items.add(HouseDetailMoreVo.Item.getMyItem("出租原因", bean.rentReason));

        items.add(HouseDetailMoreVo.Item.getMyItem("房屋现状", bean.houseStatusDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("可入住日期", bean.checkInTimeDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("租赁方式", bean.leaseWayDesc));

        items.add(HouseDetailMoreVo.Item.getMyItem("租期", bean.leasePeriodDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("自带车位", bean.isCarringParkDesc));
        items.add(HouseDetailMoreVo.Item.getMyItem("租客要求", bean.tenantReqDesc));


        return items;
    }

}
