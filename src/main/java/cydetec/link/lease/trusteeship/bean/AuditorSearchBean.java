/*
 * One page of auditor search results, with page index and size, a total, a flag for further pages,
 * and each user's ids, portrait and name.
 */
package cydetec.link.lease.trusteeship.bean;

import java.io.Serializable;
import java.util.List;

public class AuditorSearchBean {

    public int pageIndex;
    public int pageSize;
    public  int total;
    public boolean more;
    public List<UserInfo> list;


    /**
     * Serializable, unlike its outer class.
     */
    public static class UserInfo implements Serializable {

        public String ucId;
        public String userCode;
        public String portrait;
        public String userName;
    }
}
