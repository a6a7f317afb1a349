/*
 * Carries one user's ucid and that user's subordinates, each with an id, display name, validity,
 * user code and a hasSelect flag.
 */
package cydetec.link.lease.trusteeship.crm.bean;

import java.io.Serializable;
import java.util.List;

public class TrusteeshipCrmXiaJiFilterEntry implements Serializable {
    private static final long serialVersionUID = -3061742958221472873L;
    public long ucid;
    public List<SubordinatBean> subordinates;

    public static class SubordinatBean implements Serializable {

        private static final long serialVersionUID = -5527034461488090657L;
        public long ucid;
        public String disPlayName;
        public boolean validStatus;
        public String userCode;
        /**
         * Starts false and, since it is not transient, is serialized along with the other fields.
         */
        public boolean hasSelect = false;
    }
}
