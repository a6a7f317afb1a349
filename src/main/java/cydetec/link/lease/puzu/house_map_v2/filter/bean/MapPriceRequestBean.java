/*
 * Pairs a key string with its list of ConfigVo entries.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

public class MapPriceRequestBean {
    public String key;
    public List<ConfigVo> mList;
}
