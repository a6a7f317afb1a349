/*
 * Serializable container that groups four ConfigVo lists (quick, price, bedroom and more) so one
 * object carries them all. Any list stays null until assigned.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;

public class MapFilterDataBean implements Serializable {

    private static final long serialVersionUID = -1802673439357887972L;
    public List<ConfigVo> quickOptions;
    public List<ConfigVo> priceOptions;
    public List<ConfigVo> bedroomOptions;
    public List<ConfigVo> moreOptions;
}
