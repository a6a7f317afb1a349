/*
 * Holds a list of followed communities, a list of hot ones and a hasMore flag.
 */
package cydetec.link.lease.house.bean;

import java.util.ArrayList;

public class FollowHotCommunityBean {

    public ArrayList<CommunityBean> focusResblcoks;

    public ArrayList<CommunityBean> hotFocusResblocks;

    public boolean hasMore;

    public static class CommunityBean {
        public String resblockName;
        public String resblockId;

        /**
         * Takes the id before the name, the reverse of the field order.
         */
        public CommunityBean(String resblockId, String resblockName) {
            this.resblockId = resblockId;
            this.resblockName = resblockName;
        }
    }
}
