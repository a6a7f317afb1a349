/*
 * Holds one filter definition: its key, display name and type, plus either a min/max range or a
 * list of options.
 */
package cydetec.link.lease.puzu.map.bean.data;

import java.io.Serializable;
import java.util.List;

public class CheckFiltersEntity implements Serializable {

    private static final long serialVersionUID = 6483131754139590479L;
    public String key;

    public String name;

    public String type;

    public RangeEntity range;

    public List<OptionsEntity> options;
}
