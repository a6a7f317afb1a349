/*
 * Wraps the current user's publish item for one house together with their edit/delete permission.
 */
package cydetec.link.lease.puzu.bean;

import java.io.Serializable;

public class HousePublishVo implements Serializable {
    /**
     * Reuses HousePublishItemVo.PublishItem, so it has the same fields and type constants.
     */
    public HousePublishItemVo.PublishItem visitTimeInfo;//该房源对应我的发布信息

    /**
     * 是否有编辑或者删除时间的权限
     */
    public boolean permission;
}
