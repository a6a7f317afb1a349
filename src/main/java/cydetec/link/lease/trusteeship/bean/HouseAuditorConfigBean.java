/*
 * Lists approval tasks, each with its id and name, the chosen auditor's code and level, the
 * auditor kinds offered as desc and type pairs, and a suggested user.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseAuditorConfigBean {

    public List<ConfigBean> list;

    public static class ConfigBean {

        public String taskId;
        public String taskName;
        public String selectUserCode;
        public List<AuditorEnumsBean> auditorEnums;
        public String auditor;
        public int auditorLevel;
        public UserSugRespBean userSugResp;

        public static class AuditorEnumsBean {


            public String desc;

            public int type;
        }


        /**
         * It has the same four fields as AuditorSearchBean.UserInfo, but it is a separate type
         * that is not Serializable.
         */
        public static class UserSugRespBean {


            public String ucId;
            public String userCode;
            public String portrait;
            public String userName;
        }
    }
}
