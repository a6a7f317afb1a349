/*
 * Holds a list of approval configuration entries, each with app id, audit texts, a config-done
 * flag, several int codes and a schema string, plus two constants valued 1 and 2.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class ApprovalConfigurationBean {

    public static int NATIVE_PAGE = 1;
    public static int H5_PAGE = 2;

    public List<ListBean> list;

    public static class ListBean {
        public int appId;
        public String auditTips;
        public String auditTitle;
        public boolean auditorConfigDone;
        public int bpmType;

        public String desc;
        public String schema;
        public int type;
        public int workRange;
    }
}
