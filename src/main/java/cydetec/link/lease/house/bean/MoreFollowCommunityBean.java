/*
 * Wraps a further list of communities, reusing the CommunityBean type.
 */
package cydetec.link.lease.house.bean;

import java.util.ArrayList;

public class MoreFollowCommunityBean {
    public ArrayList<FollowHotCommunityBean.CommunityBean> resblockResp;
}
