/*
 * Groups the filter selections for a map search. It holds city, role and group type, the area
 * choice, and lists of ConfigVo options for each filter category. A map from filter title type to
 * its options sits alongside lastFilterType.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;

public class MapHouseSearchRequest implements Serializable {

    private static final long serialVersionUID = 6227776442987568204L;
    public String cityName;
    public String cityCode;
    public String role;
    public String groupType;

    public ConfigVo mAreaRequest;
    /**
     * Unlike the fields around it, this list has package access, so only code in this package can
     * reach it.
     */
    List<ConfigVo> mQuickRequestList;
    public List<ConfigVo> mAreaBizCircleRequestList;
    // 按距离查找请求参数
    public List<ConfigVo> mDistanceRequestList;
    // 按租金查找请求参数
    public List<ConfigVo> mPriceRequestList;
    // 按户型查找请求参数
    public List<ConfigVo> mRoomRequestList;

    // 条件筛选查找请求参数
    public List<ConfigVo> mMoreRequestList;

    public MapFilterTitleBean.FilterTitleType lastFilterType;

    public Map<MapFilterTitleBean.FilterTitleType, List<ConfigVo>> mFilterRequestMap;
}
