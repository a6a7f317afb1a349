/*
 * Carries filter settings whose options come as named ConfigVo slots in OptionMapBean rather than
 * as a list. It also holds sort choices, a subordinate-status flag and a selected ucid that starts
 * empty.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.io.Serializable;
import java.util.List;

public class TrusteeshipCrmPuZuFilterEntry  implements Serializable {
    private static final long serialVersionUID = -1836917475866526534L;
    public String selectedSubordinateUcid = "";
    public OptionMapBean optionMap;
    public List<TrusteeshipFilterSortEntry> sort;
    public boolean openNewSubordinatesStatus;

    public static class OptionMapBean {
        public ConfigVo moreSearch;
        public ConfigVo onRentTime;
        public ConfigVo price;
        public ConfigVo bedroomAmount;
        public ConfigVo xiaji;
        public ConfigVo area;


    }
}
