/*
 * Serializable holder that pairs a list of ConfigVo entries with one separate ConfigVo kept in
 * subwayDistance. It has no behaviour of its own.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;

public class MapAreaFilterBean implements Serializable {

    private static final long serialVersionUID = 7586847613297509577L;
    public List<ConfigVo> list;

    public ConfigVo subwayDistance;
}
