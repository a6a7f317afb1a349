/*
 * Plain holder for one filter option group: a key and name, three boolean flags, and its ConfigVo
 * options. Unlike its neighbours, it is not Serializable.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

public class MapFilterOptionBean {
    public String key;

    public String name;

    public boolean is_spread;

    public boolean is_multi;

    public boolean show_more;

    public List<ConfigVo> options;
}
