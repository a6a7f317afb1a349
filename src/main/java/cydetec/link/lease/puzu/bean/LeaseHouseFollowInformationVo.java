/*
 * Adds no state: it exposes the follow-up fields inherited from HouseDetailFollowModel through
 * read-only getters that read them directly, so those fields must stay visible to this class.
 */
package cydetec.link.lease.puzu.bean;

import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailFollowModel;

/**
 * 房源跟进列表项（puzu/house/detail/detailFollow 的列表元素），字段与详情页的跟进模型相同。
 */
public class LeaseHouseFollowInformationVo extends HouseDetailFollowModel {

    public long getId() {
        return id;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getFollowUpContent() {
        return followUpContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isOnTop() {
        return onTop;
    }
}
